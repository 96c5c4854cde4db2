/*
 * Lists, fetches, saves and acquires daily achievements. Each method builds a path, adds a JSON
 * body for saves and acquires, and sends it with sendWithRetry through a CookedResponseDelegate. A
 * failed argument check reports ILLEGAL_ARGUMENT and returns before any request is built. The key
 * array travels in bodies under "unique_keys", not under the "keys" name AchievementApi uses.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyAchievementApi {
    /**
     * Takes no arguments, so there is nothing to check; it always requests the whole list with
     * method code 0.
     */
    public static void getDailyAchievements(ResponseCallback callback) {
        StringBuilder url = new StringBuilder();

        url.append("/v1/daily_achievements");

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 0;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * The keys are joined with commas by EncodingHelper.joinUrlEncoded and appended to the path
     * after "/v1/daily_achievements/".
     */
    public static void getDailyAchievementsByKeys(final String unique_keys[], ResponseCallback callback) {
        try {
            Validators.validateStringArray(unique_keys);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final String unique_keys_str = EncodingHelper.joinUrlEncoded(unique_keys, ",");

        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/daily_achievements/" + unique_keys_str;
        req.method = 0;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Follows AchievementApi.savePlayerAchievements step for step, but targets daily_achievements
     * and names the key array "unique_keys".
     */
    public static void savePlayerDailyAchievements(final String unique_keys[],
                                               final String player_ids[],
                                               final String player_saved_data,
                                               final boolean as_received,
                                               final boolean need_overwrite,
                                               ResponseCallback callback) {
        JSONObject pobj;
        try {
            Validators.validateStringArray(unique_keys);
            Validators.validateStringArray(player_ids);
            Validators.validateString(player_saved_data);
            // Parsing here keeps the saved data as a nested JSON object in the body. Malformed
            // JSON is reported as ILLEGAL_ARGUMENT, like a failed validation.
            pobj = new JSONObject(player_saved_data);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        } catch(JSONException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        url.append("/v1/player");
        url.append("/");
        url.append(EncodingHelper.joinUrlEncoded(player_ids, ","));
        url.append("/");
        url.append("daily_achievements");
        // The resulting path is /v1/player/<joined ids>/daily_achievements?dont_delete=true. The
        // query flag is fixed and does not depend on any argument.
        url.append("?dont_delete=true");

        final JSONObject params = new JSONObject();
        try {
            // uniq_key
            JSONArray json_ary = new JSONArray();
            for (int i = 0; i < unique_keys.length; ++i) {
                json_ary.put(unique_keys[i]);
            }
            params.put("unique_keys", json_ary);

            // player_saved_data
            params.put("player_saved_data", pobj);

            // as_received
            params.put("as_received", as_received);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        // need_overwrite chooses method code 2, otherwise code 4; nothing else changes between the
        // two.
        req.method = need_overwrite ? 2 : 4;
        req.body = new CookedRequestBody(params.toString());
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Uses the same path as getDailyAchievements, but with method code 1 and a body of
     * {"unique_keys":[...]}. Only the method code and the body tell the two requests apart.
     */
    public static void acquireDailyAchievements(final String unique_keys[], ResponseCallback callback) {
        try {
            Validators.validateStringArray(unique_keys);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        url.append( "/v1/daily_achievements");

        final JSONObject params = new JSONObject();
        try {
            JSONArray json_ary = new JSONArray();
            for(int i = 0; i < unique_keys.length; ++i)
                json_ary.put(unique_keys[i]);
            params.put("unique_keys", json_ary);
        } catch(JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 1;
        req.body = new CookedRequestBody(params.toString());
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
