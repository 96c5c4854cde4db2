package jp.obtarel.sakasho.core;

import android.app.Activity;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.LineLinkage;
import unnamed.JsonUtils;
import unnamed.SignInHelper;
import unnamed.TokenManager;
import unnamed.ErrorResponses;
import unnamed.VgrMoRaidbossApi;
import unnamed.FacebookLinkage;
import unnamed.ColosseumBattleApi;
import unnamed.LeagueGradeApi;
import unnamed.PreferredFormationApi;
import unnamed.GoogleLinkApi;

/*
 * Static entry points for the game side.
 *
 * Each call takes a platform id and a JSON parameter string, parses it and
 * forwards to the matching Sakasho API call. Malformed JSON is reported back
 * through the delegate as an error.
 */
class PlatformBridge {

    /**
     * Used only as a log tag; none of the shown methods log.
     */
    private final static String TAG = "PlatformBridge";

    /**
     * Holds only static entry points, so it is never instantiated.
     */
    private PlatformBridge() {}

    /**
     * Hands back the client state held by SakashoRequest rather than a new request object.
     */
    public static Object createRequest() {
        return SakashoRequest.getClientState();
    }

    /**
     * The platform id and parameter are ignored here. These OAuth follow-up calls run
     * synchronously and always report request id 0.
     */
    public static int sakashoAppleWithBrowserCallCreatePlayerFromAppleWithBrowserAfterOauth(final int platformId, final String parameter) {
        SignInHelper.syncOtherDevices();
        return 0;
    }

    public static int sakashoAppleWithBrowserCallLinkWithAppleAfterOauth(final int platformId, final String parameter) {
        SignInHelper.linkWithBrowser();
        return 0;
    }

    public static int sakashoFacebookWithBrowserCancelLinkWithFacebookBeforeOauth(final int platformId, final String parameter) {
        FacebookLinkage.init();
        return 0;
    }

    public static int sakashoFacebookWithBrowserClearCallback(final int platformId, final String parameter) {
        FacebookLinkage.cancel();
        return 0;
    }

    public static int sakashoLineCallCreatePlayerFromLineAfterOAuth(final int platformId, final String parameter) {
        LineLinkage.confirmLinkage();
        return 0;
    }

    public static int sakashoLineCallLinkWithLineAfterOAuth(final int platformId, final String parameter) {
        LineLinkage.overwriteLinkage();
        return 0;
    }

    public static int sakashoLineCancelLinkWithLineBeforeOauth(final int platformId, final String parameter) {
        LineLinkage.init();
        return 0;
    }

    public static int sakashoLineClearCallback(final int platformId, final String parameter) {
        LineLinkage.reset();
        return 0;
    }

    /***************************************************************************
     * SakashoSystem Delegation
     **************************************************************************/
    public static void sakashoSystemCancelAPICall(final int requestId) {
        // The request id is handed to SakashoSystem as it is. Nothing is checked here, so unknown
        // or already finished ids are passed through too.
        SakashoSystem.addPendingRequest(requestId);
    }

    public static void sakashoSystemFinish() {
        SakashoSystem.shutdown();
    }

    public static String sakashoSystemGetConnectingGameId() {
        return SakashoSystem.getUserId();
    }

    /**
     * Returns SakashoSystem's result unchanged, so the caller must check it before making any
     * other bridge call.
     */
    public static boolean sakashoSystemInitialize(final Activity activity, final String gameId,
            final String gameSecret, final int client, final String version,
            final String target, final int flags) {
        return SakashoSystem.initialize(activity, gameId, gameSecret,
                client, version, target, flags);
    }

    /**
     * Pause and resume are expected to be called in pairs from the activity lifecycle.
     */
    public static void sakashoSystemPause() {
        SakashoSystem.disable();
    }

    public static void sakashoSystemResume() {
        SakashoSystem.enable();
    }

    /**
     * Passed through unchanged. A null or empty id is not rejected here.
     */
    public static void sakashoSystemSetActiveGameId(final String gameId) {
        SakashoSystem.setLoginUserId(gameId);
    }

    /**
     * As with the other OAuth callbacks, the parameter is not parsed and the return value is
     * always 0.
     */
    public static int sakashoTwitterCallCreatePlayerFromTwitterAfterOAuth(final int platformId, final String parameter) {
        GoogleLinkApi.callCreatePlayerAfterOAuth();
        return 0;
    }

    public static int sakashoTwitterCallLinkWithTwitterAfterOAuth(final int platformId, final String parameter) {
        GoogleLinkApi.callLinkWithAfterOAuth();
        return 0;
    }

    public static int sakashoTwitterCancelLinkWithTwitterBeforeOauth(final int platformId, final String parameter) {
        GoogleLinkApi.cancelLinkBeforeOauth();
        return 0;
    }

    public static int sakashoTwitterClearCallback(final int platformId, final String parameter) {
        GoogleLinkApi.clearCallback();
        return 0;
    }

    /**
     * These cancel and clear calls take no parameter and finish synchronously, so they always
     * return 0 and no delegate callback follows.
     */
    public static int sakashoUserTokenCancelCreatePlayerFromFacebookBeforeOauth(final int platformId, final String parameter) {
        TokenManager.clearCache();
        return 0;
    }

    public static int sakashoUserTokenCancelCreatePlayerFromLineBeforeOauth(final int platformId, final String parameter) {
        TokenManager.resetAll();
        return 0;
    }

    public static int sakashoUserTokenCancelCreatePlayerFromTwitterBeforeOauth(final int platformId, final String parameter) {
        TokenManager.prepareLogin();
        return 0;
    }

    public static int sakashoUserTokenClearDeviceLoginData(final int platformId, final String parameter) {
        TokenManager.clearLogin();
        return 0;
    }

    /**
     * A request id is drawn only when platformId is positive. For zero or negative ids the
     * delegate gets 0, so callers cannot match the response to a specific call. The same rule
     * holds in every async method below.
     */
    public static int sakashoUserTokenCreatePlayerSession(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // No parameter is parsed, so this call has no "Invalid JSON" path.
        TokenManager.loginWithSession(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    /**
     * The sequence number is drawn before the debug check. On a non-debug build a fresh id is
     * returned but no delegate is ever called for it, so a caller waiting on that id gets no
     * response.
     */
    public static int sakashoUserTokenGetDeviceName(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                // A missing "gameId" becomes null rather than an error. Only unparsable JSON
                // reaches the catch block.
                TokenManager.getDeviceName(JsonUtils.optStringOrDefault(json, "gameId", null), new PlatformDelegate(platformId, requestId));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    public static int sakashoUserTokenGetFacebookAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // The parameter must be a JSON object string. A null or malformed string throws inside the
        // try and becomes an error response.
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            // getBoolean throws when "keepOtherPlayerDevices" is absent or not boolean-like. The
            // login is then never started, and the error goes to the same request id that is
            // returned.
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithFacebookLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoUserTokenGetLineAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithLineLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    /**
     * Takes no parameter, so any string, even null, is accepted.
     */
    public static int sakashoUserTokenGetPlayerStatus(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        TokenManager.checkStatus(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    public static int sakashoUserTokenGetTwitterAuthenticateUrl(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            boolean keepOtherDevices = jsonParams.getBoolean("keepOtherPlayerDevices");
            TokenManager.loginWithGoogleLink(keepOtherDevices, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoUserTokenGetUserToken(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                TokenManager.getUserToken(JsonUtils.optStringOrDefault(json, "gameId", null), new PlatformDelegate(platformId, requestId));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    /**
     * No sequence number is drawn here, so the request id is always 0. A parse error is delivered
     * with request id 0 and cannot be told apart from other zero-id calls.
     */
    public static int sakashoUserTokenSetDeviceName(final int platformId, final String parameter) {
        int requestId = 0;
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                // Both values may be null when the keys are missing. The store call receives them
                // as they are.
                TokenManager.storeDeviceName(JsonUtils.optStringOrDefault(json, "deviceName", null),
                        JsonUtils.optStringOrDefault(json, "gameId", null));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    public static int sakashoUserTokenSetUserToken(final int platformId, final String parameter) {
        // As with SetDeviceName, the result is always 0. On a non-debug build the call does
        // nothing at all.
        int requestId = 0;
        // Only available in debug builds
        if(SakashoSystem.isDebugBuild()) {
            try {
                JSONObject json = new JSONObject(parameter);
                TokenManager.storeUserToken(JsonUtils.optStringOrDefault(json, "userToken", null),
                        JsonUtils.optStringOrDefault(json, "gameId", null));
            } catch(Exception ex) {
                SakashoSystem.getPlatform();
                ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
            }
        }
        return requestId;
    }

    /**
     * Unlike the other token calls, this switch is not wrapped in the debug-build check.
     */
    public static int sakashoUserTokenSwitchPlayer(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonParams = new JSONObject(parameter);
            // "originalPlayerId" must be present and numeric, otherwise getInt throws and the
            // error path is taken.
            int playerId = jsonParams.getInt("originalPlayerId");
            TokenManager.debugSwitchPlayer(playerId, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossAttackMoRaidbossAndSave(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // Optional string fields become null when absent. The numeric and boolean fields are
            // mandatory, and any one missing aborts the whole call.
            String entityId = JsonUtils.optStringOrDefault(json, "entityId", null);
            int damage = json.getInt("damage");
            int attackPlayerCount = json.getInt("attackPlayerCount");
            String effectDatas = JsonUtils.optStringOrDefault(json, "effectDatas", null);
            // An absent or non-array "namespacesForResponse" gives a null array, not an empty one.
            // A present but empty JSON array gives a zero-length array. The API may treat these
            // two cases differently.
            JSONArray namespacesForResponse = json.optJSONArray("namespacesForResponse");
            String[] japForResponse = null;
            if (namespacesForResponse != null) {
                int len = namespacesForResponse.length();
                japForResponse = new String[len];
                // Elements are read with getString. An element that cannot be read as a string
                // throws, and the whole request fails as "Invalid JSON".
                for (int i = 0; i < len; ++i) japForResponse[i] = namespacesForResponse.getString(i);
            }
            JSONArray namespacesForSave = json.optJSONArray("namespacesForSave");
            String[] japForSave = null;
            if (namespacesForSave != null) {
                int len = namespacesForSave.length();
                japForSave = new String[len];
                for (int i = 0; i < len; ++i) japForSave[i] = namespacesForSave.getString(i);
            }
            String playerData = JsonUtils.optStringOrDefault(json, "playerData", null);
            String multiplayData = JsonUtils.optStringOrDefault(json, "multiplayData", null);
            // "replace" is read after all the optional fields. A missing "replace" still aborts
            // before any API call, so the earlier reads have no effect.
            boolean replace = json.getBoolean("replace");
            VgrMoRaidbossApi.attackMoRaidbossAndSave(entityId, damage, attackPlayerCount, effectDatas, japForResponse, japForSave, playerData, multiplayData, replace, new PlatformDelegate(platformId, requestId));
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }

        return requestId;
    }

    public static int sakashoVgrMoRaidbossEncounterMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // Either list may be absent, and null is passed on for it.
            JSONArray uniqueKeys = json.optJSONArray("uniqueKeys");
            String[] uniqueKeysStr = null;
            if(uniqueKeys != null) {
                int len = uniqueKeys.length();
                uniqueKeysStr = new String[len];
                for(int i = 0; i < len; ++i) uniqueKeysStr[i] = uniqueKeys.getString(i);
            }
            JSONArray guestIds = json.optJSONArray("guestPlayerIds");
            int[] guestIdsInt = null;
            if(guestIds != null) {
                int len = guestIds.length();
                guestIdsInt = new int[len];
                // Guest ids must be numeric. getInt throws on a non-numeric element, and then no
                // encounter request is sent.
                for(int i = 0; i < len; ++i) guestIdsInt[i] = guestIds.getInt(i);
            }
            VgrMoRaidbossApi.encounterMoRaidbosses(uniqueKeysStr, guestIdsInt, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossFinishMoRaidbossAndSave(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // This method reads the namespaces from the key "names", unlike the
            // "namespacesForSave" key used by attackMoRaidbossAndSave.
            JSONArray namespacesForSave = json.optJSONArray("names");
            String[] namespacesForSavestr = null;
            if(namespacesForSave != null) {
                int len = namespacesForSave.length();
                namespacesForSavestr = new String[len];
                for(int i = 0; i < len; ++i) namespacesForSavestr[i] = namespacesForSave.getString(i);
            }
            String playerData = JsonUtils.optStringOrDefault(json, "playerData", null);
            boolean replace = json.getBoolean("replace");
            String clientResult = JsonUtils.optStringOrDefault(json, "clientResult", null);
            // The argument order differs from the JSON read order: replace comes before
            // clientResult.
            VgrMoRaidbossApi.finishMoRaidbossAndSave(namespacesForSavestr, playerData, replace, clientResult, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossFixResult(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // The key is "multiplay_id" with an underscore. A camel-case key is not found and the
            // call fails.
            int id = json.getInt("multiplay_id");
            VgrMoRaidbossApi.fixResult(id, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossGetMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            JSONArray entityIds = json.optJSONArray("entityIds");
            String[] entityIdsStr = null;
            if(entityIds != null) {
                int len = entityIds.length();
                entityIdsStr = new String[len];
                for(int i = 0; i < len; ++i) entityIdsStr[i] = entityIds.getString(i);
            }
            JSONArray namespaces = json.optJSONArray("namespaces");
            String[] namespacesStr = null;
            if(namespaces != null) {
                int len = namespaces.length();
                namespacesStr = new String[len];
                for(int i = 0; i < len; ++i) namespacesStr[i] = namespaces.getString(i);
            }
            VgrMoRaidbossApi.getMoRaidbosses(entityIdsStr, namespacesStr, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoVgrMoRaidbossGetMyMoRaidbosses(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        // Takes no parameter, so there is no JSON error path.
        VgrMoRaidbossApi.getMyMoRaidbosses(new PlatformDelegate(platformId, requestId));
        return requestId;
    }

    public static int sakashoVgrMoRaidbossSetMultiplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int multiplayId = json.getInt("multiplay_id");
            // "multiplayData" is optional and passed as null when absent. "multiplay_id" is
            // mandatory.
            String multiplayData = JsonUtils.optStringOrDefault(json, "multiplayData", null);
            VgrMoRaidbossApi.setMultiplayData(multiplayId, multiplayData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiColosseumBattleSaveReplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // "version" is required. The formation and replay strings are optional and may reach
            // postBattle as null.
            int version = json.getInt("version");
            String formationData = JsonUtils.optStringOrDefault(json, "formationData", null);
            String replayData = JsonUtils.optStringOrDefault(json, "replayData", null);
            ColosseumBattleApi.postBattle(version, formationData, replayData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiColosseumBattleSearchReplayData(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int version = json.getInt("version");
            // The date bounds are read as int, so they must fit in 32 bits. They are passed on
            // unchecked, and from greater than to is not rejected here.
            int dateTimeFrom = json.getInt("dateTimeFrom");
            int dateTimeTo = json.getInt("dateTimeTo");
            // The limit is passed through without range checking. Zero or negative values go to
            // the server as they are.
            int limit = json.getInt("limit");
            ColosseumBattleApi.searchBattles(version, dateTimeFrom, dateTimeTo, limit, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueGetGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // A missing "leagueUniqueKey" becomes null and is sent rather than rejected.
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            LeagueGradeApi.getGradeGroup(leagueUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueJoinGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            String gradeUniqueKey = JsonUtils.optStringOrDefault(json, "gradeUniqueKey", null);
            // Both keys are optional here, and each becomes null when absent.
            LeagueGradeApi.postGroupPlayers(leagueUniqueKey, gradeUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiLeagueLeaveGroup(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            String leagueUniqueKey = JsonUtils.optStringOrDefault(json, "leagueUniqueKey", null);
            LeagueGradeApi.getGroupPlayers(leagueUniqueKey, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiPreferedFormationSavePreferedFormation(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            // All five scalar fields are mandatory. The three id lists and formationData are
            // optional and become null when absent.
            int stageId = json.getInt("stageId");
            int version = json.getInt("version");
            int clearDateTime = json.getInt("clearDateTime");
            int playerLevel = json.getInt("playerLevel");
            boolean isClearComplete = json.getBoolean("isClearComplete");
            JSONArray megiddoIds = json.optJSONArray("megiddoList");
            String[] strMegiddoIds = null;
            if(megiddoIds != null) {
                int len = megiddoIds.length();
                strMegiddoIds = new String[len];
                for(int i = 0; i < len; ++i) strMegiddoIds[i] = megiddoIds.getString(i);
            }
            JSONArray orbIds = json.optJSONArray("orbList");
            String[] strOrbIds = null;
            if(orbIds != null) {
                int len = orbIds.length();
                strOrbIds = new String[len];
                for(int i = 0; i < len; ++i) strOrbIds[i] = orbIds.getString(i);
            }
            // Missing lists become null arrays, and empty JSON arrays become zero-length arrays.
            // The three lists are read independently, so any combination may be null.
            JSONArray reihoIds = json.optJSONArray("exclusiveReihoList");
            String[] strReihoIds = null;
            if(reihoIds != null) {
                int len = reihoIds.length();
                strReihoIds = new String[len];
                for(int i = 0; i < len; ++i) strReihoIds[i] = reihoIds.getString(i);
            }
            String formationData = JsonUtils.optStringOrDefault(json, "formationData", null);
            PreferredFormationApi.postPreferredFormation(stageId, version, clearDateTime, playerLevel, isClearComplete, strMegiddoIds, strOrbIds, strReihoIds, formationData, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }

    public static int sakashoYamiPreferedFormationSearchPreferedFormation(final int platformId, final String parameter) {
        int requestId = 0;
        if(platformId > 0) {
            requestId = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject json = new JSONObject(parameter);
            int stageId = json.getInt("stageId");
            int version = json.getInt("version");
            // The level and date ranges are forwarded without checking that from is no greater
            // than to.
            int levelFrom = json.getInt("playerLevelRangeFrom");
            int levelTo = json.getInt("playerLevelRangeTo");
            int dtFrom = json.getInt("clearDateTimeFrom");
            int dtTo = json.getInt("clearDateTimeTo");
            boolean isComplete = json.getBoolean("isClearComplete");
            JSONArray megiddos = json.optJSONArray("megiddoList");
            String[] megiddoList = null;
            if(megiddos != null) {
                int len = megiddos.length();
                megiddoList = new String[len];
                for(int i = 0; i < len; ++i) megiddoList[i] = megiddos.getString(i);
            }
            JSONArray orbs = json.optJSONArray("orbList");
            String[] orbList = null;
            if(orbs != null) {
                int len = orbs.length();
                orbList = new String[len];
                for(int i = 0; i < len; ++i) orbList[i] = orbs.getString(i);
            }
            JSONArray reihos = json.optJSONArray("exclusiveReihoList");
            String[] reiho = null;
            if(reihos != null) {
                int len = reihos.length();
                reiho = new String[len];
                for(int i = 0; i < len; ++i) reiho[i] = reihos.getString(i);
            }
            // "limit" is read last. If it is missing, all the list parsing above is discarded and
            // an error is sent instead of a search.
            int limit = json.getInt("limit");
            PreferredFormationApi.searchPreferredFormations(stageId, version, levelFrom, levelTo, dtFrom, dtTo, isComplete, megiddoList, orbList, reiho, limit, new PlatformDelegate(platformId, requestId));
        } catch(Exception e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendErrorMessage(new PlatformDelegate(platformId, requestId), "System error: Invalid JSON");
        }
        return requestId;
    }
}
