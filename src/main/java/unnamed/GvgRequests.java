/*
 * Builds and sends the client's GvG server calls. Each public static method first validates its
 * string and array arguments; if any check throws IllegalArgumentException, it reports
 * ILLEGAL_ARGUMENT to the callback and returns without sending anything. It then URL-encodes the
 * string path parts, concatenates the endpoint path, and for the posting calls serialises the
 * arguments into a JSON body. Every request goes out on a new SakashoRequest wrapped in a
 * CookedResponseDelegate, so results reach the caller only through the callback. The methods share
 * no state and can be called in any order.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GvG関連API
 */
public final class GvgRequests {

    /**
     * イベント情報を取得します。<br>
     * - "/v1/straw/gvg/boss/event/{event_id}/guild/{guild_id}"<br>
     */
    public static void getBossGuild(String eventId, int guildId, ResponseCallback callback) {

        // eventId は文字列もあるので validate する
        try {
            // Only eventId is checked here: guildId is an int, so it always has a value and goes
            // into the path as decimal digits.
            Validators.validateString(eventId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The parameter is reused to hold the ready path segment, leading slash included, so the
        // concatenation below needs no separators of its own.
        eventId = "/" + EncodingHelper.urlEncode(eventId);
        String guildId_str = "/" + guildId;

        SakashoRequest req = new SakashoRequest();
        // For an eventId that encoding leaves unchanged, such as "e1", and guildId 5, this yields
        // "/v1/straw/gvg/boss/event/e1/guild/5".
        req.url = "/v1/straw/gvg/boss/event" + eventId + "/guild" + guildId_str;
        req.method = 0;
        // The method returns once the request is sent; success or failure arrives later through
        // the callback.
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * 対戦結果を送信します。<br>
     * - "/v1/straw/gvg/battle/event/{event_id}/enemy_guild/{guild_id}"<br>
     */
    public static void postBattleResult(String eventId, int enemyGuildId, boolean win, int[] guestIds, String yourBoss,  String yourDefence, int stage, ResponseCallback callback) {

        // eventId は文字列もあるので validate する
        try {
            Validators.validateString(eventId);
            // guestIds must be non-null because the JSON loop below reads its length; a null array
            // is turned into the ILLEGAL_ARGUMENT callback instead of a NullPointerException.
            Validators.checkIntArrayNotNull(guestIds);
            Validators.validateString(yourBoss);
            Validators.validateString(yourDefence);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Only eventId is encoded; enemyGuildId is an int and is appended as-is. For eventId "e1"
        // and enemyGuildId 9 the path is "/v1/straw/gvg/battle/event/e1/enemy_guild/9".
        sb.append("/v1/straw/gvg/battle/event")
          .append("/" + EncodingHelper.urlEncode(eventId))
          .append("/enemy_guild")
          .append("/" + enemyGuildId);

        //====== JSON作成==================================================
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("win", win);

                JSONArray guestArray = new JSONArray();
                // The ids are copied in array order, so the server sees them in the caller's
                // order; an empty array gives "guest_player_ids": [].
                for (int i=0; i<guestIds.length; i++) {
                    guestArray.put(guestIds[i]);
                }
                jsonObj.put("guest_player_ids", guestArray);

                jsonObj.put("boss_unique_key", yourBoss);
                jsonObj.put("matching_unique_key", yourDefence);
                jsonObj.put("defence_bonus_ratio", stage);

            } catch (JSONException e) {
                // A JSON failure is reported as a plain message rather than an error code, and no
                // request is sent.
                ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
                return;
            }
        // =====================================================================

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // Here method is 2, the same as in postBossProfile, while the GET-style lookups in this class
        // use 0.
        req.method = 2;
        // The body is the serialised object, for example {"win":true,"guest_player_ids":[1,2],...}
        // with the remaining three keys.
        req.body = new CookedRequestBody(jsonObj.toString());
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * GvG BossPlayer情報（レベル、経験値）を更新します。<br>
     * - "/v1/straw/gvg/boss/{event_id}/event/{guild_id}/status"<br>
     */
    public static void postBossStatus(String eventId, String guildId, int level, String exp, ResponseCallback callback) {

        // validate
        // IntはNot nullチェック不要
        try {
            // All three strings are checked because eventId and guildId go into the path and exp
            // goes into the body.
            Validators.validateString(eventId);
            Validators.validateString(guildId);
            Validators.validateString(exp);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // /v1/straw/gvg/boss/{event_id}/event/{guild_id}/status
        StringBuilder sb = new StringBuilder();
        // Here guildId is a string, so it is URL-encoded like eventId, unlike the int guild ids in
        // the lookup methods.
        sb.append("/v1/straw/gvg/boss")
          .append("/" + EncodingHelper.urlEncode(eventId))
          .append("/event")
          .append("/" + EncodingHelper.urlEncode(guildId))
          .append("/status");

        //====== JSON作成==================================================
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("exp", level);
                jsonObj.put("boss_data", exp);
            } catch (JSONException e) {
                ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
                return;
            }
        // =====================================================================

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // Here method is 4, which no other method in this class uses.
        req.method = 4;
        req.body = new CookedRequestBody(jsonObj.toString());
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * 選択中のボス情報を更新します。<br>
     * - "/v1/straw/gvg/boss/{event_id}/event/{guild_id}/profile"<br>
     */
    public static void postBossProfile(String eventId, String guildId, String profile, ResponseCallback callback) {

        // validate
        try {
            Validators.validateString(eventId);
            Validators.validateString(guildId);
            Validators.validateString(profile);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // /v1/straw/gvg/boss/{event_id}/event/{guild_id}/profile
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/straw/gvg/boss")
          .append("/" + EncodingHelper.urlEncode(eventId))
          .append("/event")
          .append("/" + EncodingHelper.urlEncode(guildId))
          .append("/profile");

        //====== JSON作成==================================================
            JSONObject jsonObj = new JSONObject();
            try {
                // The profile string is stored unchanged under a single "profile" key; it was
                // already checked by validateString above.
                jsonObj.put("profile", profile);
            } catch (JSONException e) {
                ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
                return;
            }
        // =====================================================================

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        req.method = 2;
        req.body = new CookedRequestBody(jsonObj.toString());
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * マッチングするギルドを取得します。<br>
     * - "/v1/straw/gvg/matching/{event_id}/event/{guild_id}/group/{group_id}?ignore_guild_ids={ids}"
     */
    public static void getMatchingGroup(String eventId, String guildId, String groupId, int[] anotherIds, ResponseCallback callback) {

        // eventId は文字列もあるので validate する
        try {
            Validators.validateString(eventId);
            Validators.validateString(groupId);
            Validators.validateString(guildId);
            // anotherIds must be non-null because it is joined into the query string below.
            Validators.checkIntArrayNotNull(anotherIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // パスとクエリを連結
        eventId = "/" + EncodingHelper.urlEncode(eventId);
        groupId = "/" + EncodingHelper.urlEncode(groupId);
        guildId = "/" + EncodingHelper.urlEncode(guildId);
        // The ids are ints, so they are joined with "," and not URL-encoded; {3, 7} becomes "3,7".
        String anotherIds_str = ArrayJoiner.join(anotherIds, ",");

        SakashoRequest req = new SakashoRequest();
        // The path segments appear in the order event, guild, group, whatever order they were
        // validated in; the joined ids follow as the ignore_guild_ids query value.
        req.url = "/v1/straw/gvg/matching" + eventId + "/event" + guildId + "/group" + groupId + "?ignore_guild_ids=" + anotherIds_str;
        req.method = 0;
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * リソースの公開情報を取得します。<br>
     * - "/v1/straw/gvg/boss/event/{event_id}/guilds/{guild_ids}"<br>
     */
    public static void getBossGuilds(String eventId, int[] Ids, ResponseCallback callback) {

        // eventId は文字列もあるので validate する
        try {
            Validators.validateString(eventId);
            // This uses validateIntArray rather than the null-only checkIntArrayNotNull used
            // elsewhere in this class, since these ids form a path segment.
            Validators.validateIntArray(Ids);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        eventId = "/" + EncodingHelper.urlEncode(eventId);
        String Ids_str = ArrayJoiner.join(Ids, ",");

        SakashoRequest req = new SakashoRequest();
        // Ids_str has no leading slash, so the literal "/guilds/" supplies one. Ids {3, 7} with
        // eventId "e1" give "/v1/straw/gvg/boss/event/e1/guilds/3,7".
        req.url = "/v1/straw/gvg/boss/event" + eventId + "/guilds/" + Ids_str;
        req.method = 0;
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * GvG戦の防衛履歴を取得します。<br>
     * - "/v1/straw/gvg/battle/defence_history/event/{event_id}/guild/{guild_id}"<br>
     */
    public static void getDefenceHistory(String eventId, int guildId, ResponseCallback callback) {

        // eventId は文字列もあるので validate する
        try {
            Validators.validateString(eventId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        eventId = "/" + EncodingHelper.urlEncode(eventId);
        String guildId_str = "/" + guildId;

        SakashoRequest req = new SakashoRequest();
        // This request and the one in getOffenseHistory are built the same way and differ only in
        // the "defence_history" or "offense_history" path segment.
        req.url = "/v1/straw/gvg/battle/defence_history/event" + eventId + "/guild" + guildId_str;
        req.method = 0;
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * GvG戦の攻撃履歴を取得します。<br>
     * - "/v1/straw/gvg/battle/offense_history/event/{event_id}/guild/{guild_id}"<br>
     */
    public static void getOffenseHistory(String eventId, int guildId, ResponseCallback callback) {
        // eventId は文字列もあるので validate する
        try {
            Validators.validateString(eventId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        eventId = "/" + EncodingHelper.urlEncode(eventId);
        String guildId_str = "/" + guildId;

        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/straw/gvg/battle/offense_history/event" + eventId + "/guild" + guildId_str;
        req.method = 0;
        req.send(new CookedResponseDelegate(callback));
    }
}
