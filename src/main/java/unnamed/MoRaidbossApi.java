/*
 * Builds the MO raid boss requests under /v1/vgr/mo_raidboss; each one is sent with send and
 * answered through CookedResponseDelegate. Methods that take input check it with Validators first,
 * then parse any JSON text the caller passes, then assemble the body. A failure at any stage
 * reports ILLEGAL_ARGUMENT, INVALID_JSON_DATA or "Can't make JSON." to the callback and returns
 * before a SakashoRequest exists. attack and finish pick the request method from replace.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MO raid boss requests (written from the calls of SakashoVgrMoRaidboss and the engine bridge);
 * like RaidbossApi2, every failure is reported through the callback and no request is sent.
 */
public final class MoRaidbossApi
{
	/**
	 * This is the shared path prefix: encounter uses it as it is, and the other methods append
	 * their own suffix.
	 */
	private static final String BASE = "/v1/vgr/mo_raidboss";

	//攻撃して保存
	public static void attack(String entity_id, int damage, int attack_player_count, String effect_datas, String[] namespaces_for_response, String[] namespaces_for_save, String player_saved_data, String multiplay_data, boolean replace, ResponseCallback cb)
	{
		try
		{
			Validators.validateString(entity_id);
			// namespaces_for_response only goes through the not-null check, while
			// namespaces_for_save gets validateStringArray; a throw from any of the three calls
			// ends as ILLEGAL_ARGUMENT.
			Validators.checkStringArrayNotNull(namespaces_for_response);
			Validators.validateStringArray(namespaces_for_save);
		}
		catch (IllegalArgumentException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}
		// Only damage is range-checked, and zero passes; attack_player_count is sent as given.
		if (damage < 0) { ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null); return; }

		JSONObject jsonPlayerSavedData;
		JSONArray jsonEffectDatas = null;
		try
		{
			// player_saved_data must be JSON object text; effect_datas is optional, but when given
			// it must be a JSON array. Either failing, including a null the parser can't take,
			// ends as INVALID_JSON_DATA.
			jsonPlayerSavedData = new JSONObject(player_saved_data);
			if (effect_datas != null) jsonEffectDatas = new JSONArray(effect_datas);
		}
		catch (JSONException | NullPointerException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("entity_id", entity_id);
			json.put("damage", damage);
			json.put("attack_player_count", attack_player_count);
			if (jsonEffectDatas != null) json.put("effect_datas", jsonEffectDatas);
			json.put("namespaces_for_response", new JSONArray(namespaces_for_response));
			json.put("namespaces_for_save", new JSONArray(namespaces_for_save));
			json.put("player_saved_data", jsonPlayerSavedData);
			// Sent as a plain string and not parsed, unlike player_saved_data; it is left out when
			// null.
			if (multiplay_data != null) json.put("multiplay_data", multiplay_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = BASE + "/entity";
		// Method 2 when replace is true, otherwise 4; finish uses the same rule.
		req.method = replace ? 2 : 4;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//出現
	public static void encounter(String[] unique_keys, int[] guest_player_ids, ResponseCallback cb)
	{
		try
		{
			Validators.validateStringArray(unique_keys);
		}
		catch (IllegalArgumentException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}
		// A null list becomes empty, so guest_player_ids is always in the body, e.g.
		// {"unique_keys":["k"],"guest_player_ids":[]}.
		if (guest_player_ids == null) guest_player_ids = new int[0];

		JSONObject json = new JSONObject();
		try
		{
			json.put("unique_keys", new JSONArray(unique_keys));
			JSONArray guests = new JSONArray();
			for (int id : guest_player_ids) guests.put(id);
			json.put("guest_player_ids", guests);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = BASE;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//終了して保存
	public static void finish(String[] names, String player_saved_data, boolean replace, String client_result, ResponseCallback cb)
	{
		try
		{
			Validators.validateStringArray(names);
		}
		catch (IllegalArgumentException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		JSONObject json = new JSONObject();
		try
		{
			// Both texts must parse as JSON objects, and names goes in as an array. Unlike attack,
			// a JSONException from any put here also reports INVALID_JSON_DATA rather than "Can't
			// make JSON.".
			JSONObject jsonPlayerSavedData = new JSONObject(player_saved_data);
			JSONObject jsonClientResult = new JSONObject(client_result);
			json.put("names", new JSONArray(names));
			json.put("player_saved_data", jsonPlayerSavedData);
			json.put("client_result", jsonClientResult);
		}
		catch (JSONException | NullPointerException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = BASE + "/finish";
		req.method = replace ? 2 : 4;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//戦闘結果確定
	public static void fixResult(int multiplay_id, ResponseCallback cb)
	{
		// There is no validation and no body; the id goes straight into the path, so 42 gives
		// /v1/vgr/mo_raidboss/multiplay/42/fix_result.
		SakashoRequest req = new SakashoRequest();
		req.url = BASE + "/multiplay/" + multiplay_id + "/fix_result";
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getMoRaidbosses(String[] entity_ids, String[] namespaces, ResponseCallback cb)
	{
		try
		{
			Validators.validateStringArray(entity_ids);
			Validators.checkStringArrayNotNull(namespaces);
		}
		catch (IllegalArgumentException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		SakashoRequest req = new SakashoRequest();
		// Ids form a path segment and namespaces a query value, with each item URL-encoded and the
		// commas kept raw: ids {"a","b"} and namespaces {"x y"} give
		// .../multiple/a,b?namespaces=x%20y.
		req.url = BASE + "/multiple/" + EncodingHelper.joinUrlEncoded(entity_ids, ",")
				+ "?namespaces=" + EncodingHelper.joinUrlEncoded(namespaces, ",");
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//自分のMOレイドボス
	public static void getMyMoRaidbosses(ResponseCallback cb)
	{
		SakashoRequest req = new SakashoRequest();
		req.url = BASE + "/me";
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//マルチプレイデータ登録
	public static void setMultiplayData(int multiplay_id, String multiplay_data, ResponseCallback cb)
	{
		try
		{
			// multiplay_data is sent as a string value in the body, so it only has to pass
			// validateString and does not have to parse as JSON.
			Validators.validateString(multiplay_data);
		}
		catch (IllegalArgumentException e)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("multiplay_data", multiplay_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = BASE + "/multiplay/" + multiplay_id;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}
}
