package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ChatMessageApi2;
import unnamed.ErrorResponses;
import unnamed.GuildApi;
import unnamed.GuildChatApi;
import unnamed.GuildRankingApi2;
import unnamed.GuildUnionApi;
import unnamed.JsonUtils;

/**
 * Static entry points that turn a JSON request string into a call on the guild, ranking, chat or
 * union APIs. Every method returns the request id it allocated, and every reply, success or error,
 * is routed through a PlatformDelegate built from the same playerId and requestId, so the caller
 * can match the asynchronous answer to the id it got back.
 */
class PlatformBridge {

    /**
     * Parses a guild chat message and forwards it to ChatMessageApi2. The argument order passed on
     * is type before message, unlike sakashoStrawGuildUnionChatSaveChatMessage, which passes
     * message before type; keep each call matched to its own API signature when editing.
     */
    public static int sakashoStrawGuildChatSaveChatMessage(int playerId, String jsonRequest) {
        // Stays 0 when playerId is 0 or negative, so such calls never consume an id from
        // SakashoSystem; the delegate and the return value then both carry 0.
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            // A null or malformed string makes this constructor throw, which lands in the catch
            // below instead of escaping to the caller.
            JSONObject json = new JSONObject(jsonRequest);
            // Text fields go through JsonUtils.optString with a null default, so a missing key is
            // passed on as null, while the getInt and getBoolean reads below throw when their key
            // is absent or not convertible and turn the whole request into the error path.
            String messageId = JsonUtils.optString(json, "message_id", null);
            int type = json.getInt("type");
            String message = JsonUtils.optString(json, "message", null);
            int recvPlayerId = json.getInt("recv_player_id");
            int senderGuildRelationship = json.getInt("sender_guild_relationship");
            boolean supportRichText = json.getBoolean("support_rich_text");
            int senderGuildId = json.getInt("sender_guild_id");
            // The JSON keys use "send_player_", not "sender_player_"; the caller must send exactly
            // these names.
            String senderPlayerName = JsonUtils.optString(json, "send_player_name", null);
            int senderPlayerAvatarId = json.getInt("send_player_avatar_id");
            ChatMessageApi2.saveChatMessage(
                messageId,
                type,
                message,
                recvPlayerId,
                senderGuildRelationship,
                supportRichText,
                senderGuildId,
                senderPlayerName,
                senderPlayerAvatarId,
                new PlatformDelegate(playerId, requestId)
            );
        } catch (Exception e) {
            // The catch also covers exceptions thrown by the API call itself, not only parse
            // errors, yet the caller always receives the message "System error: Invalid JSON". In
            // that case no API request is made, but the requestId is still returned, so the caller
            // waits for the error callback sent through the delegate.
            SakashoSystem.reportInternalError();
            // A fresh delegate with the same playerId and requestId is built so the error reaches
            // the same listener that a success reply would.
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Accepts a guild request for the player given by the "player_id" key in the JSON. That id is
     * separate from the playerId argument, which only addresses the reply.
     */
    public static int sakashoStrawGuildMinaraiAcceptGuildRequest(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);

            GuildApi.acceptGuildRequest(json.getInt("player_id"), new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * The keys in this request are camelCase ("policyId", "autoAccept"), while several other
     * methods read snake_case keys such as "guild_id"; each method's key spelling has to match
     * what its caller sends.
     */
    public static int sakashoStrawGuildMinaraiCreateGuild(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            
            GuildApi.createGuild(
                JsonUtils.optString(json, "name", null),
                JsonUtils.optString(json, "description", null),
                json.getInt("policyId"),
                json.getBoolean("autoAccept"),
                new PlatformDelegate(playerId, requestId)
            );
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Takes no parameters from JSON, so jsonRequest is ignored and this method has no try block.
     * Nothing here reports an invalid JSON string, and any exception from the API call reaches the
     * caller.
     */
    public static int sakashoStrawGuildMinaraiDeleteGuild(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.deleteGuild(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiDeleteGuildMinaraiMember(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Uses the key "playerId" here, not the "player_id" used by the accept and
            // battle-point requests.
            int targetPlayerId = json.getInt("playerId");
            GuildApi.deleteGuildMinaraiMember(targetPlayerId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildMembers(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getGuildMembers(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildMinaraiGraduates(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The key "ipp" holds the page size.
            int page = json.getInt("page");
            int perPage = json.getInt("ipp");
            int guildId = json.getInt("guildId");
            // The argument order is guildId first, then page and perPage, which is not the order
            // the keys are read in.
            GuildApi.getGuildMinaraiGraduates(guildId, page, perPage, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Reads "guild_id", while the sibling member and record methods read "guildId".
     */
    public static int sakashoStrawGuildMinaraiGetGuildMinaraiMembers(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.getGuildMinaraiMembers(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored; see sakashoStrawGuildMinaraiDeleteGuild for what that means for
     * errors.
     */
    public static int sakashoStrawGuildMinaraiGetGuildRecommend(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getGuildRecommend(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildRecord(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getGuildRecord(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetGuildRecords(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Stays null when "guildIds" is missing or is not an array, so the API receives null,
            // not an empty array. An empty JSON array gives a zero-length int[].
            int[] guildIds = null;
            JSONArray guildIdsArray = json.optJSONArray("guildIds");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    // getInt throws on an element that is not a number, which fails the whole
                    // request; there is no partial list.
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildApi.getGuildRecords(guildIds, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildMinaraiGetMyGuildMembers(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyGuildMembers(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetMyGuildRecord(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyGuildRecord(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetMyGuildStatus(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.getMyGuildStatus(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetPlateType(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guildId");
            GuildApi.getPlateType(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGetPlateTypes(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Same array handling as in sakashoStrawGuildMinaraiGetGuildRecords: a missing key
            // passes null, an empty array passes length 0, and one bad element fails the request.
            int[] guildIds = null;
            JSONArray guildIdsArray = json.optJSONArray("guildIds");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildApi.getPlateTypes(guildIds, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiGuildMinaraiGraduate(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            // Both keys are required; a missing "is_minarai" throws instead of defaulting to
            // false.
            boolean isMinarai = json.getBoolean("is_minarai");
            GuildApi.guildMinaraiGraduate(guildId, isMinarai, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiJoinGuild(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.joinGuild(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiJoinGuildMinarai(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.joinGuildMinarai(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildMinaraiLeaveGuildMinarai(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildApi.leaveGuildMinarai(new PlatformDelegate(playerId, requestId));
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiPostCooperativeBattlePoint(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // This player id comes from the request body and is distinct from the playerId
            // argument, which only addresses the reply.
            int targetPlayerId = json.getInt("player_id");
            int guildId = json.getInt("guild_id");
            // "request_at" is read with getInt, so the value has to fit in a 32-bit int; getInt
            // throws on a value it cannot convert, which fails the request.
            int requestAt = json.getInt("request_at");
            int questId = json.getInt("quest_id");
            int point = json.getInt("point");
            GuildApi.postCooperativeBattlePoint(targetPlayerId, guildId, requestAt, questId, point, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiPostGuildRankPoint(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            // Only "give_type_key" may be missing (it becomes null). "give_type_value" and "point"
            // are required.
            String giveTypeKey = JsonUtils.optString(json, "give_type_key", null);
            int giveTypeValue = json.getInt("give_type_value");
            int point = json.getInt("point");
            GuildApi.postGuildRankPoint(guildId, giveTypeKey, giveTypeValue, point, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSaveGuildMemberData(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The JSON key "name" maps to the key argument, and "guildMemberData" maps to the
            // value argument.
            String key = JsonUtils.optString(json, "name", null);
            String value = JsonUtils.optString(json, "guildMemberData", null);
            GuildApi.saveGuildMemberData(key, value, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSearchGuilds(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The search text is taken from the key "name".
            String query = JsonUtils.optString(json, "name", null);
            // Optional filters are read as Integer, so an absent key can reach searchGuilds as
            // something other than a number, while "page" and "ipp" are mandatory. Note that
            // "autoAccept" is read as an Integer here but as a boolean in create and update.
            Integer guildPolicyId = JsonUtils.optInteger(json, "guildPolicyId");
            Integer masterPlayerId = JsonUtils.optInteger(json, "masterPlayerId");
            Integer autoAccept = JsonUtils.optInteger(json, "autoAccept");
            Integer isRecruiting = JsonUtils.optInteger(json, "isRecruitingMinarai");
            // The keys carry a "Minarai" suffix ("isRecruitingMinarai", "updatedAtMinarai"),
            // unlike the parameter names.
            Integer updatedAt = JsonUtils.optInteger(json, "updatedAtMinarai");
            Integer sortOrder = JsonUtils.optInteger(json, "sortOrder");
            int page = json.getInt("page");
            int perPage = json.getInt("ipp");
            GuildApi.searchGuilds(query, guildPolicyId, masterPlayerId, autoAccept, isRecruiting, updatedAt, sortOrder, page, perPage, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiSendGuildRequest(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildApi.sendGuildRequest(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiUpdateGuild(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // name and description may be absent and are passed on as null. policyId, autoAccept
            // and isRecruiting are required.
            String name = JsonUtils.optString(json, "name", null);
            String description = JsonUtils.optString(json, "description", null);
            int policyId = json.getInt("policyId");
            boolean autoAccept = json.getBoolean("autoAccept");
            boolean isRecruiting = json.getBoolean("isRecruiting");
            GuildApi.updateGuild(name, description, policyId, autoAccept, isRecruiting, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildMinaraiUpdateGuildMinarai(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // The key "description" is passed on as the first argument, under the local name key.
            String key = JsonUtils.optString(json, "description", null);
            boolean isRecruiting = json.getBoolean("isRecruiting");
            GuildApi.updateGuildMinarai(key, isRecruiting, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetGuildRankingScores(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int[] guildIds = null;
            // Reads the array key "guild_ids" in snake_case, unlike "guildIds" in the minarai
            // methods. A missing array passes null.
            String key = JsonUtils.optString(json, "guild_ranking_unique_key", null);
            JSONArray guildIdsArray = json.optJSONArray("guild_ids");
            if (guildIdsArray != null) {
                guildIds = new int[guildIdsArray.length()];
                for (int i = 0; i < guildIds.length; i++) {
                    guildIds[i] = guildIdsArray.getInt(i);
                }
            }
            GuildRankingApi2.getGuildRankingScores(key, guildIds, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetMembersScore(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int[] playerIds = null;
            String key = JsonUtils.optString(json, "guild_ranking_unique_key", null);
            // Reads the array key "playerIds" in camelCase, while the ranking key next to it is
            // snake_case.
            JSONArray playerIdsArray = json.optJSONArray("playerIds");
            if (playerIdsArray != null) {
                playerIds = new int[playerIdsArray.length()];
                for (int i = 0; i < playerIds.length; i++) {
                    playerIds[i] = playerIdsArray.getInt(i);
                }
            }
            GuildRankingApi2.getMembersScore(key, playerIds, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetRankingAroundMyGuild(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String key = JsonUtils.optString(json, "guild_ranking_unique_key", null);
            GuildRankingApi2.getRankingAroundMyGuild(key, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildRankingGetTopGuildRanking(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String key = JsonUtils.optString(json, "guild_ranking_unique_key", null);
            GuildRankingApi2.getTopGuildRanking(key, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Mixes key styles: "guild_ranking_unique_key" together with "myGuildScoreUniqueKey",
     * "myGuildScore", "names" and "playerData". "score", "myGuildScore" and "replace" are
     * required; all the others may be missing.
     */
    public static int sakashoStrawGuildRankingUpdateAllMemberRankingScoreAndSave(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String scoreKey = JsonUtils.optString(json, "guild_ranking_unique_key", null);
            int score = json.getInt("score");
            String myGuildScoreKey = JsonUtils.optString(json, "myGuildScoreUniqueKey", null);
            int myGuildScore = json.getInt("myGuildScore");
            // Stays null when "names" is missing or not an array. getString throws on a null
            // element, failing the whole request.
            String[] playerNames = null;
            JSONArray playerNamesArray = json.optJSONArray("names");
            if (playerNamesArray != null) {
                playerNames = new String[playerNamesArray.length()];
                for (int i = 0; i < playerNames.length; i++) {
                    playerNames[i] = playerNamesArray.getString(i);
                }
            }
            String playerData = JsonUtils.optString(json, "playerData", null);
            boolean replace = json.getBoolean("replace");
            GuildRankingApi2.updateAllMemberRankingScoreAndSave(scoreKey, score, myGuildScoreKey, myGuildScore, playerNames, playerData, replace, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionChatDeleteChatMessage(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            // Reads "messageId" in camelCase, while the get and save chat calls use "message_id".
            String messageId = JsonUtils.optString(json, "messageId", null);
            GuildChatApi.deleteChatMessage(messageId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionChatGetChatMessage(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String messageId = JsonUtils.optString(json, "message_id", null);
            // "ipp" is required, but "message_id" may be missing and is passed on as null.
            int perPage = json.getInt("ipp");
            GuildChatApi.getChatMessage(messageId, perPage, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Like sakashoStrawGuildChatSaveChatMessage, but it also requires "sender_guild_union_id" and
     * passes message before type.
     */
    public static int sakashoStrawGuildUnionChatSaveChatMessage(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            String messageId = JsonUtils.optString(json, "message_id", null);
            String message = JsonUtils.optString(json, "message", null);
            int type = json.getInt("type");
            int recvPlayerId = json.getInt("recv_player_id");
            int senderGuildRelationship = json.getInt("sender_guild_relationship");
            boolean supportRichText = json.getBoolean("support_rich_text");
            int senderGuildId = json.getInt("sender_guild_id");
            int senderGuildUnionId = json.getInt("sender_guild_union_id");
            String senderPlayerName = JsonUtils.optString(json, "send_player_name", null);
            int senderPlayerAvatarId = json.getInt("send_player_avatar_id");
            GuildChatApi.saveChatMessage(
                messageId,
                message,
                type,
                recvPlayerId,
                senderGuildRelationship,
                supportRichText,
                senderGuildId,
                senderGuildUnionId,
                senderPlayerName,
                senderPlayerAvatarId,
                new PlatformDelegate(playerId, requestId)
            );
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionGetId(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildId = json.getInt("guild_id");
            GuildUnionApi.getId(guildId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoStrawGuildUnionGetMemberIds(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(jsonRequest);
            int guildUnionId = json.getInt("guild_union_id");
            GuildUnionApi.getMemberIds(guildUnionId, new PlatformDelegate(playerId, requestId));
        } catch (Exception e) {
            SakashoSystem.reportInternalError();
            ErrorResponses.notifyError(new PlatformDelegate(playerId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * jsonRequest is ignored, as in the other parameterless calls.
     */
    public static int sakashoStrawGuildUnionGetMissionProgress(int playerId, String jsonRequest) {
        int requestId = 0;
        if (playerId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        GuildUnionApi.getMissionProgress(new PlatformDelegate(playerId, requestId));
        return requestId;
    }
}
