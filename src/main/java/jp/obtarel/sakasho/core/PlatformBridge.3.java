package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ErrorCode;
import unnamed.ErrorResponses;
import unnamed.FriendApi;
import unnamed.GameServerLinkageApi;
import unnamed.GoogleLinkage;
import unnamed.GuildApi;
import unnamed.JsonUtils;

/**
 * Static entry points that take a callback id and a JSON argument string, forward the parsed
 * values to the feature APIs and return the request id that the eventual response will carry.
 */
class PlatformBridge {
  public static int sakashoFriendGetSentRequests(int callbackId, String args) {
    int reqId = 0;
    // A request id is drawn only when the caller supplied a positive callback id; with zero or a
    // negative id the method returns 0 and the response is still routed through a delegate built
    // with reqId 0.
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.getSentFriendRequests(
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      // The returned platform is not used; the call is kept ahead of the error report in every
      // handler, so removing it changes any side effect that getPlatform may have.
      SakashoSystem.getPlatform();
      // Any exception, including one thrown synchronously by the API call itself, is reported as
      // invalid JSON, so the message does not prove the arguments were malformed.
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendRefuseFriendRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.refuseFriendRequest(jsArgs.getInt("id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendRefuseFriendsRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // A missing "player_ids" key leaves playerIds null rather than empty, and null is what
        // reaches refuseFriendRequests; this method uses the snake_case key while the others in
        // this class use "playerIds".
        JSONArray playerIdsJson = jsArgs.optJSONArray("player_ids");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            // getInt throws on a non-numeric element, which aborts the whole request into the
            // invalid JSON path; no partial array is sent.
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        FriendApi.refuseFriendRequests(playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSendFriendRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Despite the method name this forwards to acceptFriendRequestAuto; "autoAcception" is
      // required and a missing or non-boolean value ends in the error path.
      FriendApi.acceptFriendRequestAuto(
        jsArgs.getInt("id"),
        jsArgs.getBoolean("autoAcception"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsFavoriteValue(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // An absent array passes null to setFavoriteFriends, while an empty JSON array passes a
        // zero-length int array; the two cases reach the API differently.
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        FriendApi.setFavoriteFriends(
          playerIds,
          jsArgs.getInt("favorite"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsLimit(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      FriendApi.setFriendLimit(jsArgs.getInt("friendLimit"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoFriendSetFriendsLimitAndSave(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Names are read with getString, so a non-string element throws and the request is
        // reported as invalid JSON.
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        FriendApi.updatePlayerFriendsLimit(
          names,
          JsonUtils.optStringOrDefault(jsArgs, "playerData", null),
          jsArgs.getBoolean("replace"),
          jsArgs.getInt("limit"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGameCenterGetGameCenterLinkageStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    // This platform answers every Game Center call with UNSUPPORTED_API_CALLED and never parses
    // the arguments.
    ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    return reqId;
  }

  public static int sakashoGameCenterLinkWithGameCenter(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // The flag is read only so that malformed arguments are reported.
      jsArgs.getBoolean("isOverwritable");
      // Reached only after the flag parsed, so callers with bad arguments get the JSON error while
      // valid ones get the unsupported error.
      ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGameCenterUnlinkGameCenter(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    ErrorResponses.sendError(new PlatformDelegate(callbackId, reqId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
    return reqId;
  }

  public static int sakashoGameServerLinkageGetLinkagePlayerToken(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    // Calls without arguments skip JSON parsing entirely, so args may be null or malformed here
    // without producing an error.
    GameServerLinkageApi.getLinkagePlayerToken(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGoogleGetGoogleLinkageStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GoogleLinkage.getLinkage(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGoogleLinkWithGoogle(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GoogleLinkage.startLinking(
        jsArgs.getBoolean("isOverwritable"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  /**
   * No request id is ever drawn: the method always returns 0 and only stores a value, so there is
   * no success callback.
   */
  public static int sakashoGoogleSetClientId(int callbackId, String args) {
    try {
      JSONObject jsArgs = new JSONObject(args);
      // A missing "clientId" resets the stored client id to null rather than leaving the previous
      // value.
      GoogleLinkage.clientId = JsonUtils.optStringOrDefault(jsArgs, "clientId", null);
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      // The error delegate is built with reqId 0 even when callbackId is positive, matching the 0
      // that this method returns.
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, 0), "System error: Invalid JSON");
    }
    return 0;
  }

  public static int sakashoGoogleUnlinkGoogle(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GoogleLinkage.unlink(
        jsArgs.getBoolean("signOutFromDevice"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildAcceptGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Guild request handlers use the key "player_id" here and in reject, while member deletion
      // below uses "playerId".
      GuildApi.acceptGuildRequest(jsArgs.getInt("player_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildArrangeGuildMemberOrder(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Missing "memberPlayerIds" reaches arrangeGuildMemberOrder as null; "index" is read only
        // after the array is converted, so an error in either is reported identically.
        JSONArray memberPlayerIdsJson = jsArgs.optJSONArray("memberPlayerIds");
        int[] memberPlayerIds = null;
        if (memberPlayerIdsJson != null) {
          int length = memberPlayerIdsJson.length();
          memberPlayerIds = new int[length];
          for (int i = 0; i < length; i++) {
            memberPlayerIds[i] = memberPlayerIdsJson.getInt(i);
          }
        }
        GuildApi.arrangeGuildMemberOrder(
          memberPlayerIds,
          jsArgs.getInt("index"),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildClaimGuildPoint(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.claimGuildPoint(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildCreateGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.createGuild(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "description", null),
        jsArgs.getInt("policyId"),
        jsArgs.getBoolean("autoAccept"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildDeleteGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.deleteGuild(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildDeleteGuildMember(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.deleteGuildMember(
        jsArgs.getInt("playerId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildDeleteGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.deleteGuildRequest(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildDonateGuildPoint(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.donateGuildPoint(
        jsArgs.getInt("point"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // The guild id is read before the names array, so a missing "guildId" fails before any
        // array conversion.
        int guildId = jsArgs.getInt("guildId");
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        GuildApi.getGuildData(
          guildId,
          names,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildMemberData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getGuildMemberData(
        jsArgs.getInt("guildId"),
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildMembers(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getGuildMembers(
        jsArgs.getInt("guildId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildPolicyRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getGuildPolicyRecords(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetGuildRecord(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.getGuildRecord(
        jsArgs.getInt("guildId"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Absent "guildIds" becomes null, an empty array becomes a zero-length int array.
        JSONArray guildIdsJson = jsArgs.optJSONArray("guildIds");
        int[] guildIds = null;
        if (guildIdsJson != null) {
          int length = guildIdsJson.length();
          guildIds = new int[length];
          for (int i = 0; i < length; i++) {
            guildIds[i] = guildIdsJson.getInt(i);
          }
        }
        GuildApi.getGuildRecords(
          guildIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetGuildRequests(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // All three paging and sort values are required integers; none has a default.
      GuildApi.getGuildRequests(
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        jsArgs.getInt("sortOrder"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildGetMyGuildMembers(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuildMembers(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetMyGuildRecord(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuildRecord(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetMyGuildStatus(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.getMyGuildStatus(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildGetPlayerGuildRecords(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        GuildApi.getPlayerGuildRecords(
          playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildJoinGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Joining uses the snake_case key "guild_id" while the other guild methods read "guildId".
      GuildApi.joinGuild(jsArgs.getInt("guild_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildLeaveGuild(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.leaveGuild(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildRejectGuildRequest(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.rejectGuildRequest(jsArgs.getInt("player_id"), new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildRejectGuildRequests(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Same conversion as the friend variant but keyed "playerIds"; a null array is forwarded
        // unchanged.
        JSONArray playerIdsJson = jsArgs.optJSONArray("playerIds");
        int[] playerIds = null;
        if (playerIdsJson != null) {
          int length = playerIdsJson.length();
          playerIds = new int[length];
          for (int i = 0; i < length; i++) {
            playerIds[i] = playerIdsJson.getInt(i);
          }
        }
        GuildApi.rejectGuildRequests(
          playerIds,
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildResignGuildMaster(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    GuildApi.resignGuildMaster(new PlatformDelegate(callbackId, reqId));
    return reqId;
  }

  public static int sakashoGuildSaveGuildData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.saveGuildData(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "guildData", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSaveGuildDataBulk(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      {
        // Missing "names" forwards null together with the guild data string.
        JSONArray namesJson = jsArgs.optJSONArray("names");
        String[] names = null;
        if (namesJson != null) {
          int length = namesJson.length();
          names = new String[length];
          for (int i = 0; i < length; i++) {
            names[i] = namesJson.getString(i);
          }
        }
        GuildApi.saveGuildDataBulk(
          names,
          JsonUtils.optStringOrDefault(jsArgs, "guildData", null),
          new PlatformDelegate(callbackId, reqId));
      }
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSaveGuildMemberData(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      GuildApi.saveGuildMemberData(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.optStringOrDefault(jsArgs, "guildMemberData", null),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }

  public static int sakashoGuildSearchGuilds(int callbackId, String args) {
    int reqId = 0;
    if (callbackId > 0) reqId = SakashoSystem.nextSequenceNumber();
    try {
      JSONObject jsArgs = new JSONObject(args);
      // Filters go through getIntegerOrNull so each can be omitted and arrive as null;
      // "autoAccept" is an integer filter here, unlike the boolean in createGuild.
      GuildApi.searchGuilds(
        JsonUtils.optStringOrDefault(jsArgs, "name", null),
        JsonUtils.getIntegerOrNull(jsArgs, "pointFrom"),
        JsonUtils.getIntegerOrNull(jsArgs, "pointTo"),
        JsonUtils.getIntegerOrNull(jsArgs, "guildPolicyId"),
        JsonUtils.getIntegerOrNull(jsArgs, "masterPlayerId"),
        JsonUtils.getIntegerOrNull(jsArgs, "autoAccept"),
        JsonUtils.getIntegerOrNull(jsArgs, "sortKey"),
        JsonUtils.getIntegerOrNull(jsArgs, "sortOrder"),
        jsArgs.getInt("page"),
        jsArgs.getInt("ipp"),
        new PlatformDelegate(callbackId, reqId));
    } catch (Exception e) {
      SakashoSystem.getPlatform();
      ErrorResponses.sendErrorMessage(new PlatformDelegate(callbackId, reqId), "System error: Invalid JSON");
    }
    return reqId;
  }
}
