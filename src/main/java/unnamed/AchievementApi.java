/*
 * Sends achievement requests to the server. Each public method first checks its arrays and strings
 * with Validators. If a check fails, it reports ErrorCode2.ILLEGAL_ARGUMENT through ErrorResponses
 * and returns without sending anything. Otherwise it builds a path and, for writes, a JSON body,
 * then passes a fresh SakashoRequest to sendWithRetry with a CookedResponseDelegate around the
 * caller's callback. The methods share no state, so they can be called in any order and from
 * separate calls without affecting one another.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementApi {

	/**
	 * The keys go in the path rather than in a body, joined with commas by
	 * EncodingHelper.joinUrlEncoded. req.method is never assigned here, so the request keeps
	 * whatever method value a new SakashoRequest starts with.
	 */
	public static void getAchievements(final String unique_key_list[], ResponseCallback callback) {
		try {
			Validators.validateStringArray(unique_key_list);
		} catch(IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		final String unique_keys = EncodingHelper.joinUrlEncoded(unique_key_list, ",");

		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/achievements/" + unique_keys;
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * Sends the keys as a JSON body of the form {"keys":[...]} with method code 1, keeping the
	 * order in which the caller passed them.
	 */
	public static void addAchievements(String unique_key_list[], ResponseCallback callback) {
		try {
			Validators.validateStringArray(unique_key_list);
		} catch(IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		// A JSONException while filling the body is reported with the text "Can't make JSON."
		// rather than an ErrorCode2 value, and no request is sent.
		final JSONObject params = new JSONObject();
		try {
			JSONArray json_ary = new JSONArray();
			for(int i = 0; i < unique_key_list.length; i++)
				json_ary.put(unique_key_list[i]);
			params.put("keys", json_ary);
		} catch(JSONException e) {
			ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/achievements";
		req.method = 1;
		req.body = new CookedRequestBody(params.toString());
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * Sends two arrays side by side in one body, keys under "keys" and exp under "exp". Each array
	 * is copied in index order, so a key and its exp value pair up only by position; for example,
	 * keys {"a","b"} with exp {10,5} give {"keys":["a","b"],"exp":[10,5]}.
	 */
	public static void updateAchievements(final String unique_key_list[], final int exp_list[], ResponseCallback callback) {
		try {
			Validators.validateStringArray(unique_key_list);
			Validators.validateIntArray(exp_list);
		} catch(IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		// No argument is added to this builder, so the path is always "/v1/achievements", the same
		// one addAchievements uses.
		final StringBuilder url = new StringBuilder();
		url.append( "/v1/achievements");

		final JSONObject params = new JSONObject();
		try {
			JSONArray json_ary = new JSONArray();
			for(int i = 0; i < unique_key_list.length; ++i)
				json_ary.put(unique_key_list[i]);
			params.put("keys", json_ary);
			json_ary = new JSONArray();
			for(int i = 0; i < exp_list.length; ++i)
				json_ary.put(exp_list[i]);
			params.put("exp", json_ary);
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

	/**
	 * Saves achievements for one or more players at once. The player ids go into the path, while
	 * the keys, the saved data and the as_received flag go into the body.
	 */
	public static void savePlayerAchievements(final String unique_key_list[],
                                              final String player_id_list[],
                                              final String player_saved_data,
                                              final boolean as_received,
                                              final boolean need_overwrite,
                                              ResponseCallback callback) {
		JSONObject pobj;
		try {
			Validators.validateStringArray(unique_key_list);
			Validators.validateStringArray(player_id_list);
			Validators.validateString(player_saved_data);
			// The saved data is parsed here so that it is sent as a nested JSON object rather than
			// as a quoted string. A parse failure is reported as ILLEGAL_ARGUMENT, the same code
			// as a failed validation.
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
		url.append('/');
		// The ids are joined with commas by EncodingHelper.joinUrlEncoded, which frames the path
		// as /v1/player/<ids>/achievements. The fixed dont_delete=true query follows and never
		// depends on an argument.
		url.append(EncodingHelper.joinUrlEncoded(player_id_list, ","));
		url.append('/');
		url.append("achievements");
		url.append("?dont_delete=true");

		final JSONObject params = new JSONObject();
		try {
			// uniq_key
			JSONArray json_ary = new JSONArray();
			for (int i = 0; i < unique_key_list.length; ++i) {
				json_ary.put(unique_key_list[i]);
			}
			params.put("keys", json_ary);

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
		// need_overwrite chooses method code 2 when true and 4 when false. The path and body are
		// built the same way in both cases.
		req.method = need_overwrite ? 2 : 4;

		req.body = new CookedRequestBody(params.toString());
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	// 実績保存経験値加算付き
	public static void savePlayerAchievementsWithExp(final String unique_key_list[],
                                                     final String player_id_list[],
                                                     final String player_saved_data,
                                                     final boolean as_received,
                                                     final boolean need_overwrite,
                                                     final int exp_list[],
                                                     ResponseCallback callback) {

		// player_saved_data is not passed to validateString here; only null is rejected, the rest
		// is checked by the JSON parse below.
		try {
			Validators.validateStringArray(unique_key_list);
			Validators.validateStringArray(player_id_list);
            Validators.validateIntArray(exp_list);
			if (player_saved_data == null) throw new IllegalArgumentException();
		} catch(IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		final StringBuilder url = new StringBuilder();
		url.append("/v1/player");
		url.append("/");
		url.append(EncodingHelper.joinUrlEncoded(player_id_list, ","));
		url.append("/");
		url.append("achievements");
		url.append("?dont_delete=true");

		JSONObject pobj;
		try {
			// Unlike savePlayerAchievements, malformed saved data is reported here as
			// INVALID_JSON_DATA, because the parse runs in its own try block after validation. A
			// null still yields ILLEGAL_ARGUMENT from the check above.
			pobj = new JSONObject(player_saved_data);
		} catch (JSONException e) {
			ErrorResponses.sendError(callback, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}
		final JSONObject params = new JSONObject();
		try {
			// uniq_key
			{
				JSONArray json_ary = new JSONArray();
				for (int i = 0; i < unique_key_list.length; ++i) {
					json_ary.put(unique_key_list[i]);
				}
				params.put("keys", json_ary);
			}

			// player_saved_data
			params.put("player_saved_data", pobj);

			// as_received
			params.put("as_received", as_received);

            // exp
            {
                // The exp values are appended in index order, so each one lines up with the key at
                // the same position in "keys".
                final JSONArray json_ary = new JSONArray();
                for (int i = 0; i < exp_list.length; ++i) {
                    json_ary.put(exp_list[i]);
                }
                params.put("exp", json_ary);
            }
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
			return;
		}

		final SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		// The body differs from savePlayerAchievements only by the extra "exp" array; the path and
		// the 2-or-4 method choice are the same.
		req.method = need_overwrite ? 2 : 4;
		req.body = new CookedRequestBody(params.toString());
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}
}
