/*
 * Client calls for the stationary raidboss endpoints, one static method per call with no shared
 * state. Each method checks its arguments, builds a path (some with path segments or a query
 * string) and, for write calls, a JSON body, then fills a SakashoRequest and sends it with a
 * CookedResponseDelegate wrapping the callback. Argument, JSON parsing and JSON building failures
 * are reported to that same callback with an error code or message, and the method returns without
 * creating a request. The numeric req.method values are passed through as given; the attack and
 * receive calls choose between 2 and 4 from a boolean flag.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RaidbossApi2
{
	/**
	 * StationaryRaidboss API v1
	 */

	//Entity攻撃
	public static void attackEntity(int entity_id, int damage, int attack_player_count, int effect_id, int number_of_times, int duration_seconds, String[] namespaces_for_response, String[] namespaces_for_save, String player_saved_data, String attack_data, boolean should_use_post_method, ResponseCallback cb)
	{
		String url;
		int reqMethod;
		{
			// Argument checks run before JSON parsing, so a bad namespace array is reported as
			// ILLEGAL_ARGUMENT even when the JSON strings are also invalid.
			try
			{
				Validators.checkStringArrayNotNull(namespaces_for_response);
				Validators.validateStringArray(namespaces_for_save);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			// Negative damage is rejected here, so the damage key written later is always present
			// in the body.
			if (damage < 0) { ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null); return; }
			appendPath.append("/v1/stationary_raidboss/entity");
			url = appendPath.toString();
			// Method code is 2 when should_use_post_method is true and 4 otherwise; the path is
			// the same either way.
			reqMethod = 2;
			if (!should_use_post_method)
			{
				reqMethod = 4;
			}
		}

		JSONObject jsonPlayerSavedData;
		JSONObject jsonAttackData;
		// Both strings must parse as JSON object text; either failing yields INVALID_JSON_DATA and
		// no request. The parsed objects are nested in the body as objects, not as strings.
		try
		{
			jsonPlayerSavedData = new JSONObject(player_saved_data);
			jsonAttackData = new JSONObject(attack_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}

		final String KEY_entity_id = "entity_id";
		final String KEY_damage = "damage";
		final String KEY_attack_player_count = "attack_player_count";
		final String KEY_effect_id = "effect_id";
		final String KEY_number_of_times = "number_of_times";
		final String KEY_duration_seconds = "duration_seconds";
		final String KEY_namespaces_for_response = "namespaces_for_response";
		final String KEY_namespaces_for_save = "namespaces_for_save";
		final String KEY_player_saved_data = "player_saved_data";
		final String KEY_attack_data = "attack_data";
		JSONObject json = new JSONObject();
		try
		{
			json.put(KEY_entity_id, entity_id);
			// Holds for every value reaching this point, because negative damage returned earlier.
			if (damage >= 0) json.put(KEY_damage, damage);
			json.put(KEY_attack_player_count, attack_player_count);
			json.put(KEY_effect_id, effect_id);
			json.put(KEY_number_of_times, number_of_times);
			json.put(KEY_duration_seconds, duration_seconds);
			// Order is preserved: namespaces_for_response[i] becomes element i of the JSON array,
			// and an empty array that passes the check gives [].
			JSONArray jsonNamespacesForResponse = new JSONArray();
			for (int i = 0; i < namespaces_for_response.length; i++)
			{
				jsonNamespacesForResponse.put(namespaces_for_response[i]);
			}
			json.put(KEY_namespaces_for_response, jsonNamespacesForResponse);
			JSONArray jsonNamespacesForSave = new JSONArray();
			for (int i = 0; i < namespaces_for_save.length; i++)
			{
				jsonNamespacesForSave.put(namespaces_for_save[i]);
			}
			json.put(KEY_namespaces_for_save, jsonNamespacesForSave);
			json.put(KEY_player_saved_data, jsonPlayerSavedData);
			json.put(KEY_attack_data, jsonAttackData);
		}
		catch (JSONException e)
		{
			// Any JSONException while building the body is reported as the fixed message "Can't
			// make JSON." rather than the exception text.
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = reqMethod;
		// The body is the string form of the assembled object.
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//その他レイドボス取得
	public static void listRaidbosses(int sector_id, int player_count, String[] namespaces, ResponseCallback cb)
	{
		String url;
		{
			// namespaces must pass checkStringArrayNotNull because it is always written into the
			// query below.
			try
			{
				Validators.checkStringArrayNotNull(namespaces);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss");
			// sector_id is appended without validation, so a negative id yields a segment such as
			// "/-3".
			appendPath.append("/" + sector_id);
			// A negative player_count omits the parameter: sector 5 with player_count 2 gives
			// "/v1/stationary_raidboss/5?player_count=2&namespaces=…", while player_count -1 gives
			// "/v1/stationary_raidboss/5?namespaces=…"; the namespaces go through
			// EncodingHelper.joinUrlEncoded with ",".
			if (player_count >= 0) { appendPath.append("?player_count="); appendPath.append(player_count); }
			// player_count が無い場合は namespaces がクエリの先頭になる
			appendPath.append(player_count >= 0 ? "&namespaces=" : "?namespaces="); appendPath.append(EncodingHelper.joinUrlEncoded(namespaces, ","));
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//Entity参加
	public static void joinEntity(int entity_id, ResponseCallback cb)
	{
		// entity_id becomes the last path segment, e.g. 42 gives
		// "/v1/stationary_raidboss/entity/join/42"; no body is sent and no argument is checked.
		String entity_idStr = "/" + entity_id;
		String url = "/v1/stationary_raidboss/entity/join" + entity_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーと遭遇が近しいレイドボスを取得
	public static void getRecentRaidbosses(int count, boolean auto_join, ResponseCallback cb)
	{
		String url;
		{
			// auto_join is encoded as "1" or "0" in the path, so count 10 with auto_join true
			// gives "/v1/stationary_raidboss/me/recent/10/1".
			String auto_joinStr = auto_join ? "1" : "0";
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/me/recent");
			appendPath.append("/" + count);
			appendPath.append("/" + auto_joinStr);
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//Entity報酬取得
	public static void receiveEntity(int entity_id, String[] names, String player_saved_data, boolean should_use_put_method, ResponseCallback cb)
	{
		String url;
		int reqMethod;
		{
			// names is checked with validateStringArray before player_saved_data is parsed, so an
			// argument error is reported first.
			try
			{
				Validators.validateStringArray(names);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/entity/received");
			url = appendPath.toString();
			// Method code is 2 when should_use_put_method is true and 4 otherwise.
			reqMethod = 2;
			if (!should_use_put_method)
			{
				reqMethod = 4;
			}
		}

		JSONObject jsonPlayerSavedData;
		try
		{
			// player_saved_data must be JSON object text; it is nested as an object under
			// "player_saved_data", and a parse failure yields INVALID_JSON_DATA.
			jsonPlayerSavedData = new JSONObject(player_saved_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}

		final String KEY_entity_id = "entity_id";
		final String KEY_names = "names";
		final String KEY_player_saved_data = "player_saved_data";
		JSONObject json = new JSONObject();
		try
		{
			json.put(KEY_entity_id, entity_id);
			// Each name is copied in order into the "names" JSON array.
			JSONArray jsonNames = new JSONArray();
			for (int i = 0; i < names.length; i++)
			{
				jsonNames.put(names[i]);
			}
			json.put(KEY_names, jsonNames);
			json.put(KEY_player_saved_data, jsonPlayerSavedData);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = reqMethod;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーのレイドボスに関するカウントを取得
	public static void getCounts(ResponseCallback cb)
	{
		String url;
		{
			// Fixed path with no arguments, query or body; only the callback varies.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/me/counts");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//累計討伐数取得
	public static void getTotalKilledCount(String namespace, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// namespace must pass validateString and is passed through
				// EncodingHelper.urlEncode before becoming the last path segment.
				Validators.validateString(namespace);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/total_killed_count");
			appendPath.append("/" + EncodingHelper.urlEncode(namespace));
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getJoinPlayerCount(int[] sector_ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// An invalid sector id array yields ILLEGAL_ARGUMENT; otherwise the ids are passed
				// to ArrayJoiner.join with "," and appended as the last segment.
				Validators.validateIntArray(sector_ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String sector_idsStr = ArrayJoiner.join(sector_ids, ",");
			url = "/v1/stationary_raidboss/join_player_count/" + sector_idsStr;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//助け合い申請
	public static void requestHelp(int entity_id, int player_count, String[] namespaces, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.checkStringArrayNotNull(namespaces);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			// This call uses a v2 path, while every other call in the class uses v1.
			appendPath.append("/v2/stationary_raidboss/entity/help");
			url = appendPath.toString();
		}

		final String KEY_entity_id = "entity_id";
		final String KEY_player_count = "player_count";
		final String KEY_namespaces = "namespaces";
		JSONObject json = new JSONObject();
		try
		{
			json.put(KEY_entity_id, entity_id);
			// A negative player_count leaves the key out of the body, like the query handling in
			// listRaidbosses; entity_id and namespaces are always written.
			if (player_count >= 0) json.put(KEY_player_count, player_count);
			JSONArray jsonNamespaces = new JSONArray();
			for (int i = 0; i < namespaces.length; i++)
			{
				jsonNamespaces.put(namespaces[i]);
			}
			json.put(KEY_namespaces, jsonNamespaces);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//Entity離脱
	public static void leaveEntity(int entity_id, ResponseCallback cb)
	{
		// Same path shape as joinEntity, but sent with method code 3 and no body.
		String entity_idStr = "/" + entity_id;
		String url = "/v1/stationary_raidboss/entity/leave" + entity_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 3;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーのレイドボス情報を取得
	public static void getMe(ResponseCallback cb)
	{
		String url;
		{
			// The path "/v1/stationary_raidboss/me" is also the prefix used by getCounts and
			// getRecentRaidbosses.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/me");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//Entity登録
	public static void registerRaidboss(String unique_key, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// unique_key must pass validateString and is sent as the only field,
				// {"unique_key": key}, to the base path with method code 1.
				Validators.validateString(unique_key);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss");
			url = appendPath.toString();
		}

		final String KEY_unique_key = "unique_key";
		JSONObject json = new JSONObject();
		try
		{
			json.put(KEY_unique_key, unique_key);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//複数世界指定
	public static void getMultipleRaidbosses(int[] sector_ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Same id handling as getJoinPlayerCount: the joined ids form the last segment
				// after "/v1/stationary_raidboss/multiple/".
				Validators.validateIntArray(sector_ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String sector_idsStr = ArrayJoiner.join(sector_ids, ",");
			url = "/v1/stationary_raidboss/multiple/" + sector_idsStr;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//攻撃停止
	public static void interruptRaidboss(String unique_key, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Body and validation match registerRaidboss; only the path differs, ending in
				// "/interrupt".
				Validators.validateString(unique_key);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/stationary_raidboss/interrupt");
			url = appendPath.toString();
		}

		final String KEY_unique_key = "unique_key";
		JSONObject json = new JSONObject();
		try
		{
			json.put(KEY_unique_key, unique_key);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

}
