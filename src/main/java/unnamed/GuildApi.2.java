package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildApi
{
	/**
	 * Guild API v1
	 */

	//コンテンツ集計結果を反映
	public static void addCooperativeBattlePoint(int player_id, int guild_id, int request_at, int quest_id, int point, ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/cooperative_battle_point");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("player_id", player_id);
			json.put("guild_id", guild_id);
			json.put("request_at", request_at);
			json.put("quest_id", quest_id);
			json.put("point", point);
		}
		catch (JSONException e)
		{
			// Validation and JSON failures report through cb and return, so no request is sent and
			// cb gets exactly one error.
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		// Fields a, b and c take the path, a numeric method code and the JSON body; a(...)
		// dispatches with the callback as delegate.
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//卒業生一覧
	public static void listGraduates(int guild_id, int page, int ipp, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		// Values are appended unencoded; page 2, ipp 20 on guild 7 gives
		// "/v1/straw/guild/graduate/7?page=2&ipp=20".
		String url = "/v1/straw/guild/graduate" + guild_idStr + "?page=" + page + "&ipp=" + ipp;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//申請を受理
	public static void acceptRequest(int request_at, ResponseCallback cb)
	{
		String request_atStr = "/" + request_at;
		String url = "/v1/straw/guild/request" + request_atStr + "/acceptance";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//ポイント付与
	public static void giveGuildRankPoint(int guild_id, String give_type_key, int give_type_value, int point, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// A key rejected by validateString is reported as ILLEGAL_ARGUMENT before any body
				// is built.
				Validators.validateString(give_type_key);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/guild_rank_point");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("guild_id", guild_id);
			json.put("give_type_key", give_type_key);
			json.put("give_type_value", give_type_value);
			json.put("point", point);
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

	//メンバーを卒業させる
	public static void graduateMember(int guild_id, boolean is_minarai, ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/graduate");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("guild_id", guild_id);
			json.put("is_minarai", is_minarai);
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

	//ギルド解散
	public static void deleteGuild(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/delete");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//階層化されたギルド検索
	public static void searchGuildsWithRank(String name, Integer guild_policy_id, Integer master_player_id, Integer auto_accept, Integer is_recruiting_minarai, Integer updated_at_minarai, Integer sort_order, int page, int ipp, ResponseCallback cb)
	{
		StringBuilder url = new StringBuilder();
		{
			// page and ipp are always present, so each optional filter can safely start with "&".
			url.append("/v1/straw/guild/search/guild_with_rank");
			url.append("?page=");
			url.append(page);
			url.append("&ipp=");
			url.append(ipp);

			// Only name is URL-encoded; the other filters are integers and need no escaping. A
			// null filter is left out of the query entirely.
			if (name != null) { url.append("&name="); url.append(EncodingHelper.urlEncode(name)); }
			if (guild_policy_id != null) { url.append("&guild_policy_id="); url.append(guild_policy_id); }
			if (master_player_id != null) { url.append("&master_player_id="); url.append(master_player_id); }
			if (auto_accept != null) { url.append("&auto_accept="); url.append(auto_accept); }
			// updated_at_minarai is appended before is_recruiting_minarai, the reverse of the
			// parameter order; query order does not change meaning.
			if (updated_at_minarai != null) { url.append("&updated_at_minarai="); url.append(updated_at_minarai); }
			if (is_recruiting_minarai != null) { url.append("&is_recruiting_minarai="); url.append(is_recruiting_minarai); }
			if (sort_order != null) { url.append("&sort_order="); url.append(sort_order); }
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルド作成
	public static void createGuild(String name, String description, int guild_policy_id, boolean auto_accept, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.validateString(name);
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("name", name);
			json.put("description", description);
			// The guild_policy_id argument is sent under the key "policy_id".
			json.put("policy_id", guild_policy_id);
			json.put("auto_accept", auto_accept);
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

	//ギルド変更
	public static void updateGuild(String name, String description, int policy_id, boolean auto_accept, boolean is_recruiting, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.validateString(name);
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("name", name);
			json.put("description", description);
			json.put("policy_id", policy_id);
			json.put("auto_accept", auto_accept);
			json.put("is_recruiting", is_recruiting);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//メンバーデータ一括書き込み
	public static void updateMemberData(String key, String guild_member_data, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.validateString(key);
				Validators.validateString(guild_member_data);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/member_data");
			// The key becomes a path segment, so it is encoded; a "/" inside it cannot split the
			// path.
			appendPath.append("/" + EncodingHelper.urlEncode(key));
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("guild_member_data", guild_member_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドを作成
	public static void createMinarai(String description, boolean is_recruiting, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/minarai");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("description", description);
			json.put("is_recruiting", is_recruiting);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//複数ID指定で複数ランクギルドを取得
	public static void getMultipleWithRank(int[] ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Arrays rejected by validateIntArray never reach the join below.
				Validators.validateIntArray(ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			// ids {3, 8} give "/v1/straw/guild/multiple/3,8/with_rank".
			String idsStr = ArrayJoiner.join(ids, ",");
			url = "/v1/straw/guild/multiple/" + idsStr + "/with_rank";
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドのメンバーを指定したリクエスト
	public static void getMinaraiMember(int me, ResponseCallback cb)
	{
		String meStr = "/" + me;
		String url = "/v1/straw/guild/minarai/member" + meStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		// Method code 3 is used only here and in leaveEntity, both path-only requests with no
		// body.
		req.method = 3;
		req.send(new CookedResponseDelegate(cb));
	}

	//所属ギルドのメンバー情報を取得
	public static void getMyMembers(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/members");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//複数ID指定でPlateTypeを取得
	public static void getMultiplePlateType(int[] ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				Validators.validateIntArray(ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String idsStr = ArrayJoiner.join(ids, ",");
			url = "/v1/straw/guild/multiple/" + idsStr + "/plate_type";
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドメンバー情報を取得
	public static void getGuildMembers(int me, ResponseCallback cb)
	{
		String meStr = "/" + me;
		// Unlike getMinaraiMember, this path has the id between "guild" and "/members".
		String url = "/v1/straw/guild" + meStr + "/members";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーの所属ギルド情報を取得（階層付き）
	public static void getMyWithRank(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/with_rank");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドのメンバー情報を取得
	public static void getMinaraiMembers(int minarai_id, ResponseCallback cb)
	{
		String minarai_idStr = "/" + minarai_id;
		String url = "/v1/straw/guild/minarai" + minarai_idStr + "/members";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーの所属ギルドと見習いギルドの状況を取得
	public static void getMyStatus(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/status");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドに参加
	public static void joinGuild(int guild_id, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/join" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドを離脱
	public static void leaveMinarai(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/minarai/leave");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドに参加
	public static void joinMinarai(int guild_id, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/minarai/join" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getCooperativeRankRecommend(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/cooperative_rank/recommend");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドに参加申請
	public static void requestGuild(int guild_id, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/request" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getGuildWithRank(int guild_id, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild" + guild_idStr + "/with_rank";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドPlateType取得
	public static void getGuildPlateType(int guild_id, ResponseCallback cb)
	{
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild" + guild_idStr + "/plate_type";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

}
