package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.BbsApi;
import unnamed.BirthdayApi;
import unnamed.CommonTemplateApi;
import unnamed.CrowApi;
import unnamed.DailyAchievementApi;
import unnamed.DebugApi;
import unnamed.DelegateNotifier;
import unnamed.FacebookApi;
import unnamed.FacebookBrowserApi;
import unnamed.FcmPushNotificationApi;
import unnamed.FriendApi;
import unnamed.JsonUtil;

/**
 * Static entry points that unpack a JSON argument string, call the matching API and return a
 * request id. Each call is tied to its caller by a PlatformDelegate built from the caller's
 * delegateHash and that id.
 */
class PlatformBridge {

    /**
     * A request id is drawn only when delegateHash is positive. For zero or a negative value, 0 is
     * returned and the delegate still carries 0. Required keys read with getInt or getBoolean
     * throw when absent or of the wrong type. Text fields read through optString fall back to null
     * when absent.
     */
    public static int sakashoBbsUpdateThread(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            // The id is taken before parsing, so a parse failure still reports against the same id
            // the caller gets back.
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int threadId = jsonObject.getInt("threadId");
            String title = JsonUtil.optString(jsonObject, "title", null);
            String detail = JsonUtil.optString(jsonObject, "detail", null);
            String threadGroup = JsonUtil.optString(jsonObject, "threadGroup", null);
            String extra = JsonUtil.optString(jsonObject, "extra", null);
            int minCommentBytes = jsonObject.getInt("minCommentBytes");
            int maxCommentBytes = jsonObject.getInt("maxCommentBytes");
            int maxComments = jsonObject.getInt("maxComments");
            int expireDays = jsonObject.getInt("expireDays");
            int threadScore = jsonObject.getInt("threadScore");
            // Each player-id list stays null when its key is absent. An empty JSON array gives a
            // zero-length array instead, so callees can tell "not sent" from "sent empty".
            int[] readPlayerIds = null;
            JSONArray readPlayerIdsObj = jsonObject.optJSONArray("readPlayerIds");
            if (readPlayerIdsObj != null) {
                int len = readPlayerIdsObj.length();
                readPlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    // A single non-integer element throws and fails the whole update, not just
                    // this list.
                    readPlayerIds[i] = readPlayerIdsObj.getInt(i);
                }
            }
            int[] writePlayerIds = null;
            JSONArray writePlayerIdsObj = jsonObject.optJSONArray("writePlayerIds");
            if (writePlayerIdsObj != null) {
                int len = writePlayerIdsObj.length();
                writePlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    writePlayerIds[i] = writePlayerIdsObj.getInt(i);
                }
            }
            int[] updatePlayerIds = null;
            JSONArray updatePlayerIdsObj = jsonObject.optJSONArray("updatePlayerIds");
            if (updatePlayerIdsObj != null) {
                int len = updatePlayerIdsObj.length();
                updatePlayerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    updatePlayerIds[i] = updatePlayerIdsObj.getInt(i);
                }
            }
            // This is read after the arrays, so its absence is reported only once the lists have
            // parsed.
            int applyOwnerBlacklist = jsonObject.getInt("applyOwnerBlacklist");
            // The catch below also covers any exception thrown from inside this call. Such a
            // failure is then reported as invalid JSON too.
            BbsApi.updateThread(
                threadId,
                title,
                detail,
                threadGroup,
                extra,
                minCommentBytes,
                maxCommentBytes,
                maxComments,
                expireDays,
                threadScore,
                readPlayerIds,
                writePlayerIds,
                updatePlayerIds,
                applyOwnerBlacklist,
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            // The failure is logged first and then sent to the delegate. The caller still receives
            // requestHash on return, so it can match the error it gets.
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * threadId, commentIndex, replyTo and sage are all required. content, nickname and extra may
     * be absent and are then passed as null.
     */
    public static int sakashoBbsUpdateThreadComment(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int threadId = jsonObject.getInt("threadId");
            int commentIndex = jsonObject.getInt("commentIndex");
            String content = JsonUtil.optString(jsonObject, "content", null);
            String nickname = JsonUtil.optString(jsonObject, "nickname", null);
            String extra = JsonUtil.optString(jsonObject, "extra", null);
            int replyTo = jsonObject.getInt("replyTo");
            boolean sage = jsonObject.getBoolean("sage");
            BbsApi.updateThreadComment(
                threadId,
                commentIndex,
                content,
                nickname,
                extra,
                replyTo,
                sage,
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments. args is never parsed, so a malformed string cannot fail here.
     */
    public static int sakashoBirthdayGetAgeZone(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        BirthdayApi.getAgeZone(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * Note the snake_case key "player_ids". An absent key passes null, while an empty array passes
     * a zero-length array.
     */
    public static int sakashoBirthdayJudgeAgeMatching(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int[] playerIds = null;
            JSONArray playerIdsObj = jsonObject.optJSONArray("player_ids");
            if (playerIdsObj != null) {
                int len = playerIdsObj.length();
                playerIds = new int[len];
                for (int i = 0; i < len; i++) {
                    playerIds[i] = playerIdsObj.getInt(i);
                }
            }
            BirthdayApi.judgeAgeMatching(playerIds, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * year and month are both required integers. The shown code checks no range.
     */
    public static int sakashoBirthdaySetBirthday(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int year = jsonObject.getInt("year");
            int month = jsonObject.getInt("month");
            BirthdayApi.setBirthday(year, month, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * An absent "name" passes null rather than failing.
     */
    public static int sakashoCommonTemplateGetCommonTemplate(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String name = JsonUtil.optString(jsonObject, "name", null);
            CommonTemplateApi.getCommonTemplate(name, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * keepOtherPlayerDevices is required, while both keys may be absent and pass as null.
     */
    public static int sakashoCrowCreatePlayerFromCrowPlayerKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtil.optString(jsonObject, "udkey", null);
            String gdkey = JsonUtil.optString(jsonObject, "gdkey", null);
            boolean keepOtherPlayerDevices = jsonObject.getBoolean("keepOtherPlayerDevices");
            CrowApi.createPlayerFromCrowPlayerKeys(udkey, gdkey, keepOtherPlayerDevices, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoCrowLinkWithCrowPlayerKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtil.optString(jsonObject, "udkey", null);
            String gdkey = JsonUtil.optString(jsonObject, "gdkey", null);
            CrowApi.linkWithCrowPlayerKeys(udkey, gdkey, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * An absent "namespaces" passes null. getString throws on a null element, which fails the
     * whole call.
     */
    public static int sakashoCrowSearchLinkedPlayers(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String udkey = JsonUtil.optString(jsonObject, "udkey", null);
            String[] namespaces = null;
            JSONArray namespacesObj = jsonObject.optJSONArray("namespaces");
            if (namespacesObj != null) {
                int len = namespacesObj.length();
                namespaces = new String[len];
                for (int i = 0; i < len; i++) {
                    namespaces[i] = namespacesObj.getString(i);
                }
            }
            CrowApi.searchLinkedPlayers(udkey, namespaces, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * The keys come from "unique_keys" in snake_case, unlike most camelCase fields in this class.
     */
    public static int sakashoDailyAchievementClaimDailyAchievementPrizes(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            DailyAchievementApi.claimPrizes(uniqueKeys, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * uniqueKeys and names are each null when absent. asReceived and replace are required, so
     * omitting either fails the call before anything is claimed.
     */
    public static int sakashoDailyAchievementClaimDailyAchievementPrizesAndSave(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            String[] names = null;
            JSONArray namesObj = jsonObject.optJSONArray("names");
            if (namesObj != null) {
                int len = namesObj.length();
                names = new String[len];
                for (int i = 0; i < len; i++) {
                    names[i] = namesObj.getString(i);
                }
            }
            String playerData = JsonUtil.optString(jsonObject, "playerData", null);
            boolean asReceived = jsonObject.getBoolean("asReceived");
            boolean replace = jsonObject.getBoolean("replace");
            DailyAchievementApi.claimPrizesAndSave(uniqueKeys, names, playerData, asReceived, replace, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoDailyAchievementGetDailyAchievementRecords(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        DailyAchievementApi.getRecords(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoDailyAchievementGetDailyAchievementRecordsByUniqueKeys(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String[] uniqueKeys = null;
            JSONArray uniqueKeysObj = jsonObject.optJSONArray("unique_keys");
            if (uniqueKeysObj != null) {
                int len = uniqueKeysObj.length();
                uniqueKeys = new String[len];
                for (int i = 0; i < len; i++) {
                    uniqueKeys[i] = uniqueKeysObj.getString(i);
                }
            }
            DailyAchievementApi.getRecordsByUniqueKeys(uniqueKeys, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoDebugDeletePlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        DebugApi.deletePlayerDebugTime(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoDebugGetPlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        DebugApi.getPlayerDebugTime(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * adjustSec is a required integer, passed through unchanged with any sign.
     */
    public static int sakashoDebugUpdatePlayerDebugTime(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int adjustSec = jsonObject.getInt("adjustSec");
            DebugApi.updatePlayerDebugTime(adjustSec, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This reads the snake_case key "fcm_token".
     */
    public static int sakashoFCMPushNotificationAcceptPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtil.optString(jsonObject, "fcm_token", null);
            FcmPushNotificationApi.acceptPushNotification(fcmToken, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFCMPushNotificationAcceptPushNotificationWithTimeZoneAndLocale(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtil.optString(jsonObject, "fcm_token", null);
            String timeZone = JsonUtil.optString(jsonObject, "time_zone", null);
            String locale = JsonUtil.optString(jsonObject, "locale", null);
            FcmPushNotificationApi.acceptPushNotificationWithTimeZoneAndLocale(fcmToken, timeZone, locale, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This reads "fcmToken" in camelCase, not the "fcm_token" used by the accept calls. A caller
     * that sends the snake_case key gets null here.
     */
    public static int sakashoFCMPushNotificationBlockPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String fcmToken = JsonUtil.optString(jsonObject, "fcmToken", null);
            FcmPushNotificationApi.blockPushNotification(fcmToken, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFCMPushNotificationGetFCMTokens(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FcmPushNotificationApi.getFcmTokens(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * Absent numeric options are read with optInteger, so they stay boxed Integer values instead
     * of being forced to a default int. recipientIds is null when absent.
     */
    public static int sakashoFCMPushNotificationSendPushNotification(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int[] recipientIds = null;
            JSONArray recipientIdsObj = jsonObject.optJSONArray("recipientIds");
            if (recipientIdsObj != null) {
                int len = recipientIdsObj.length();
                recipientIds = new int[len];
                for (int i = 0; i < len; i++) {
                    recipientIds[i] = recipientIdsObj.getInt(i);
                }
            }
            String message = JsonUtil.optString(jsonObject, "message", null);
            // The value is kept as an Integer, so the callee receives a boxed value rather than a
            // primitive.
            Integer timeToLive = JsonUtil.optInteger(jsonObject, "timeToLive");
            String iOSCategory = JsonUtil.optString(jsonObject, "iOSCategory", null);
            Integer iOSBadgeNumber = JsonUtil.optInteger(jsonObject, "iOSBadgeNumber");
            String iOSSoundPath = JsonUtil.optString(jsonObject, "iOSSoundPath", null);
            String iOSMediaAttachment = JsonUtil.optString(jsonObject, "iOSMediaAttachment", null);
            String androidMessageTitle = JsonUtil.optString(jsonObject, "androidMessageTitle", null);
            String androidCollapseKey = JsonUtil.optString(jsonObject, "androidCollapseKey", null);
            String androidIconName = JsonUtil.optString(jsonObject, "androidIconName", null);
            String androidChannelId = JsonUtil.optString(jsonObject, "androidChannelId", null);
            String extras = JsonUtil.optString(jsonObject, "extras", null);
            FcmPushNotificationApi.sendPushNotification(
                recipientIds,
                message,
                timeToLive,
                iOSCategory,
                iOSBadgeNumber,
                iOSSoundPath,
                iOSMediaAttachment,
                androidMessageTitle,
                androidCollapseKey,
                androidIconName,
                androidChannelId,
                extras,
                new PlatformDelegate(delegateHash, requestHash)
            );
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookGetFacebookLinkageStatus(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookApi.getLinkageStatus(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoFacebookLinkWithFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            String accessToken = JsonUtil.optString(jsonObject, "accessToken", null);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookApi.linkWithFacebook(accessToken, isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookUnlinkFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookApi.unlinkFacebook(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * No request id is ever drawn here, so this always returns 0. Any error delegate is built with
     * id 0 whatever delegateHash is. The result of this call is not routed through a delegate.
     */
    public static int sakashoFacebookWithBrowserCallCreatePlayerFromFacebookAfterOAuth(int delegateHash, String args) {
        int requestHash = 0;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String codeHash = JsonUtil.optString(jsonObject, "codeHash", null);
            FacebookBrowserApi.createPlayerAfterOAuth(codeHash);
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * A request id is drawn as usual. The callee gets only the delegate.
     */
    public static int sakashoFacebookWithBrowserCallCreatePlayerFromFacebookAfterOauthWithCallback(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JsonUtil.optString(jsonObject, "codeHash", null);
            FacebookBrowserApi.createPlayerAfterOAuthWithCallback(new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * As with the create variant, this always returns 0 and reports errors with id 0, because no
     * id is drawn.
     */
    public static int sakashoFacebookWithBrowserCallLinkWithFacebookAfterOAuth(int delegateHash, String args) {
        int requestHash = 0;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String codeHash = JsonUtil.optString(jsonObject, "codeHash", null);
            FacebookBrowserApi.linkAfterOAuth(codeHash);
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserCallLinkWithFacebookAfterOauthWithCallback(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JsonUtil.optString(jsonObject, "codeHash", null);
            FacebookBrowserApi.linkAfterOAuthWithCallback(new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * isOverwritable is required. Omitting it fails the call through the delegate, not with a
     * default.
     */
    public static int sakashoFacebookWithBrowserGetAuthenticateUrl(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookBrowserApi.getAuthenticateUrl(isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoFacebookWithBrowserGetFacebookLinkageStatus(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookBrowserApi.getLinkageStatus(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserLinkWithFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            boolean isOverwritable = jsonObject.getBoolean("isOverwritable");
            FacebookBrowserApi.linkWithFacebook(isOverwritable, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFacebookWithBrowserUnlinkFacebook(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FacebookBrowserApi.unlinkFacebook(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * "id" is required. A missing or non-integer value fails before FriendApi is reached.
     */
    public static int sakashoFriendAcceptFriendRequest(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.acceptFriendRequest(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFriendDeleteFriend(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.deleteFriend(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    public static int sakashoFriendDeleteFriendRequest(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int id = jsonObject.getInt("id");
            FriendApi.deleteFriendRequest(id, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * page and ipp are both required integers, forwarded without range checks.
     */
    public static int sakashoFriendGetFriends(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");
            FriendApi.getFriends(page, ipp, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

    /**
     * This call takes no arguments, and args is ignored.
     */
    public static int sakashoFriendGetFriendsLimit(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        FriendApi.getFriendsLimit(new PlatformDelegate(delegateHash, requestHash));
        return requestHash;
    }

    /**
     * This uses the same paging keys as getFriends. Both are required.
     */
    public static int sakashoFriendGetReceivedRequests(int delegateHash, String args) {
        int requestHash = 0;
        if (delegateHash > 0) {
            requestHash = SakashoSystem.nextSequenceNumber();
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            int page = jsonObject.getInt("page");
            int ipp = jsonObject.getInt("ipp");
            FriendApi.getReceivedRequests(page, ipp, new PlatformDelegate(delegateHash, requestHash));
        } catch (Exception e) {
            SakashoSystem.reportError();
            DelegateNotifier.onError(new PlatformDelegate(delegateHash, requestHash), "System error: Invalid JSON");
        }
        return requestHash;
    }

}
