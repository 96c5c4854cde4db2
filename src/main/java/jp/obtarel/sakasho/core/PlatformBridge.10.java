package jp.obtarel.sakasho.core;

import jp.obtarel.sakasho.core.delegate.PlatformDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.NativeLoader;
import unnamed.SupportSiteApi;
import unnamed.JSONUtil;
import unnamed.UserTokenApi;
import unnamed.ErrorResponses;
import unnamed.GuildUnionRequests;
import unnamed.GvgRequests;
import unnamed.SaSsoAndTwitterLinkApi;

/**
 * Static entry points for the native side: each takes a caller serial and an optional JSON
 * argument string, starts one request, and returns the state id that the request's delegate
 * carries. Every method that parses JSON follows one rule: any exception while parsing or starting
 * the request is reported through the same delegate as "System error: Invalid JSON", so the caller
 * always gets a callback for the returned id.
 */
class PlatformBridge {

    public static int sakashoStrawGuildUnionPostMissionProgress(int serial, String arg) {
        // A serial of zero or less means the caller wants no tracking, so no sequence number is
        // consumed and the id is 0; only positive serials advance the shared counter.
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            // A missing or non-array "mission_ids" leaves intIds null rather than empty, so the
            // request layer sees null and an empty list as different inputs. An element that is
            // not an int makes getInt throw and ends in the error path.
            JSONArray ids = new JSONObject(arg).optJSONArray("mission_ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GuildUnionRequests.postMissionProgress(intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            // onRequestError is called before the error is sent, so the system has recorded the
            // failure before the delegate hears of it.
            SakashoSystem.onRequestError();
            // The delegate is built anew with the same serial and stateId, so the error reaches
            // the caller under the id this method returns.
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        // The id is returned whether or not the request started; a failed parse still yields a
        // valid id whose callback carries the error.
        return stateId;
    }

    public static int sakashoStrawGvgFinishBattle(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The key strings are optional and fall back to null, while the getInt and getBoolean
            // fields below are required: if "enemy_guild_id", "win" or "defenceBonusRatio" is
            // absent or of the wrong type, no battle result is posted.
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            int enemyGuildId = json.getInt("enemy_guild_id");
            boolean win = json.getBoolean("win");
            // Unlike the other keys in this payload, "guestPlayerIds", "bossUniqueKey" and
            // "matchingUniqueKey" are camelCase, so the sender must use exactly these spellings.
            // An absent array gives null, not an empty array.
            JSONArray ids = json.optJSONArray("guestPlayerIds");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            String bossUniqueKey = JSONUtil.optStringOrDefault(json, "bossUniqueKey", null);
            String matchingUniqueKey = JSONUtil.optStringOrDefault(json, "matchingUniqueKey", null);
            // The bonus ratio is read after the guest list is converted, so a bad ratio still
            // fails the whole call; no partial result is sent.
            int defenceBonusRatio = json.getInt("defenceBonusRatio");
            GvgRequests.postBattleResult(eventUniqueKey, enemyGuildId, win, intIds, bossUniqueKey, matchingUniqueKey, defenceBonusRatio, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBattleHistory(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            // "guild_id" is required; only the event key may be left out.
            int guildId = json.getInt("guild_id");
            GvgRequests.getOffenseHistory(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBossDetail(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            int guildId = json.getInt("guild_id");
            GvgRequests.getBossGuild(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetBossesSummary(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            // With no "guild_ids" the request gets null; with [] it gets a zero-length array.
            JSONArray ids = json.optJSONArray("guild_ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GvgRequests.getBossGuilds(eventUniqueKey, intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetDefenceHistory(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            int guildId = json.getInt("guild_id");
            GvgRequests.getDefenceHistory(eventUniqueKey, guildId, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgGetEventMatch(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String matchingUniqueKey = JSONUtil.optStringOrDefault(json, "matching_unique_key", null);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            String groupUniqueKey = JSONUtil.optStringOrDefault(json, "group_unique_key", null);
            // "ignoreGuildIds" is optional. All three unique keys may be null, and the request
            // layer receives whatever is present.
            JSONArray ids = json.optJSONArray("ignoreGuildIds");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            GvgRequests.getMatchingGroup(matchingUniqueKey, eventUniqueKey, groupUniqueKey, intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgUpdateBoss(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String bossUniqueKey = JSONUtil.optStringOrDefault(json, "boss_unique_key", null);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            // "exp" is required as an int, while the boss data string is optional and passed
            // through unparsed.
            int exp = json.getInt("exp");
            String bossData = JSONUtil.optStringOrDefault(json, "bossData", null);
            GvgRequests.postBossStatus(bossUniqueKey, eventUniqueKey, exp, bossData, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoStrawGvgUpdateBossProfile(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String bossUniqueKey = JSONUtil.optStringOrDefault(json, "boss_unique_key", null);
            String eventUniqueKey = JSONUtil.optStringOrDefault(json, "event_unique_key", null);
            String profile = JSONUtil.optStringOrDefault(json, "profile", null);
            GvgRequests.postBossProfile(bossUniqueKey, eventUniqueKey, profile, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteBuildUrl(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String path = JSONUtil.optStringOrDefault(json, "path", null);
            String lang = JSONUtil.optStringOrDefault(json, "lang", null);
            // Both path and lang may be null when absent from the JSON.
            SupportSiteApi.getWithLocale(path, lang, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetCommonTemplateURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String name = JSONUtil.optStringOrDefault(json, "name", null);
            SupportSiteApi.getTemplate(name, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetConstrainedPlayerDataEditURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String label = JSONUtil.optStringOrDefault(json, "label", null);
            SupportSiteApi.editPlayerSavedData(label, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * Methods with no JSON fields ignore arg entirely and have no error path here, so a malformed
     * or null arg cannot fail them.
     */
    public static int sakashoSupportSiteGetConstrainedPlayerDataURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getPlayerSavedData(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetGuildBbsThreadURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getGuildThreads(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationDetailURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String keyName = JSONUtil.optStringOrDefault(json, "keyName", null);
            SupportSiteApi.getInformationDetail(keyName, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationTopURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getInformationTop(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInformationURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getInformation(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetInquiryURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getInquiries(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetLocaleAndTimeZone(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getLocalization(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetOpinionURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getNewOpinion(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetOriginalTemplateURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String name = JSONUtil.optStringOrDefault(json, "name", null);
            SupportSiteApi.getOriginalTemplate(name, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetRemainingForCurrencyIdsURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The key here is the plain "ids". Null and empty arrays are kept distinct, as in the
            // other list conversions.
            JSONArray ids = json.optJSONArray("ids");
            int[] intIds = null;
            if (ids != null) {
                int length = ids.length();
                intIds = new int[length];
                for (int i = 0; i < length; i++) {
                    intIds[i] = ids.getInt(i);
                }
            }
            SupportSiteApi.getVirtualCurrencyBalances(intIds, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteGetToken(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SupportSiteApi.getTemporaryToken(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoSupportSiteGetViolationReportURL(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The offender id is required. Name and extra text may be null.
            int offenderPlayerId = json.getInt("offenderPlayerId");
            String offenderPlayerName = JSONUtil.optStringOrDefault(json, "offenderPlayerName", null);
            String violationContentExtra = JSONUtil.optStringOrDefault(json, "violationContentExtra", null);
            SupportSiteApi.reportViolation(offenderPlayerId, offenderPlayerName, violationContentExtra, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoSupportSiteSetLocaleAndTimeZone(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String locale = JSONUtil.optStringOrDefault(json, "locale", null);
            String timeZone = JSONUtil.optStringOrDefault(json, "timeZone", null);
            SupportSiteApi.setLocalization(locale, timeZone, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * Logging is on only while a NativeLoader is installed; passing false clears the logger with
     * null.
     */
    public static void sakashoSystemSetLogger(boolean state) {
        SakashoSystem.setPlatform(state ? new NativeLoader() : null);
    }

    public static int sakashoTwitterCallCreatePlayerFromTwitterAfterOauthWithCallback(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SaSsoAndTwitterLinkApi.createPlayerFromTwitterCallback(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterCallLinkWithTwitterAfterOauthWithCallback(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SaSsoAndTwitterLinkApi.linkTwitterCallback(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterGetAuthenticateUrl(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // "isOverwritable" is required; a missing or non-boolean value sends the JSON error
            // instead of an authenticate URL request.
            boolean isOverwritable = json.getBoolean("isOverwritable");
            SaSsoAndTwitterLinkApi.getTwitterAuthenticateUrl(isOverwritable, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoTwitterGetTwitterLinkageStatus(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SaSsoAndTwitterLinkApi.getTwitterLinkageStatus(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoTwitterLinkWithTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean isOverwritable = json.getBoolean("isOverwritable");
            SaSsoAndTwitterLinkApi.linkWithTwitter(isOverwritable, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoTwitterUnlinkTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        SaSsoAndTwitterLinkApi.unlinkTwitter(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoUserTokenActivateDevice(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        UserTokenApi.activateDevice(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    /**
     * The method name and the UserTokenApi call differ; what the call does is whatever
     * fetchPlayerToken does.
     */
    public static int sakashoUserTokenClearDeviceLoginDataWithLog(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        UserTokenApi.fetchPlayerToken(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayer(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        UserTokenApi.requestPlayerToken(new PlatformDelegate(serial, stateId));
        return stateId;
    }

    /**
     * The flag must still parse as a boolean, so a bad payload gets the JSON error rather than the
     * result of failUnsupportedB.
     */
    public static int sakashoUserTokenCreatePlayerFromApple(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The field is only validated; its value is not passed on.
            json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.failUnsupportedB(new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to a browser flow, but the call goes to loginWithDeviceLink with the
     * parsed flag.
     */
    public static int sakashoUserTokenCreatePlayerFromAppleWithBrowser(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.loginWithDeviceLink(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromFacebook(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.loginWithFacebookSession(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * A missing "accessToken" is passed on as null, while a missing "keepOtherPlayerDevices" fails
     * the whole call.
     */
    public static int sakashoUserTokenCreatePlayerFromFacebookToken(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            String accessToken = JSONUtil.optStringOrDefault(json, "accessToken", null);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.facebookLogin(accessToken, keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * As with the Apple variant, the flag is checked but only failUnsupportedA is called.
     */
    public static int sakashoUserTokenCreatePlayerFromGameCenter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The field is only validated; its value is not passed on.
            json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.failUnsupportedA(new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to Google, but the call goes to UserTokenApi.createPlayer.
     */
    public static int sakashoUserTokenCreatePlayerFromGoogle(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.createPlayer(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromLine(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.loginWithLineSession(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    public static int sakashoUserTokenCreatePlayerFromPassphraseWithPlayerId(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            // The JSON key is "originalPlayerId", not "playerId". It is required, and the
            // passphrase may be null.
            int playerId = json.getInt("originalPlayerId");
            String passphrase = JSONUtil.optStringOrDefault(json, "passphrase", null);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.passphraseLogin(playerId, passphrase, keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }

    /**
     * The method name refers to Twitter, but the call goes to loginWithGoogle.
     */
    public static int sakashoUserTokenCreatePlayerFromTwitter(int serial, String arg) {
        int stateId = serial > 0 ? SakashoSystem.nextSequenceNumber() : 0;
        try {
            JSONObject json = new JSONObject(arg);
            boolean keepOtherPlayerDevices = json.getBoolean("keepOtherPlayerDevices");
            UserTokenApi.loginWithGoogle(keepOtherPlayerDevices, new PlatformDelegate(serial, stateId));
        } catch (Exception e) {
            SakashoSystem.onRequestError();
            ErrorResponses.sendError(new PlatformDelegate(serial, stateId), "System error: Invalid JSON");
        }
        return stateId;
    }
}
