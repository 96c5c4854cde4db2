/*
 * Wraps the birthday endpoints: each static method checks its arguments, builds a path and, for
 * setBirthday, a JSON body, then sends one SakashoRequest whose CookedResponseDelegate reports to
 * the callback. Validation failures go to the same callback and stop before any request is made.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayApi
{
	/**
	 * Birthday API v1
	 */

	//誕生日の登録・上書き
	public static void setBirthday(int year, int month, ResponseCallback cb)
	{
		//年と月の範囲チェック
		if ( year <= 0 ||  month <= 0 || month > 12)
		{
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		JSONObject json = new JSONObject();
		try
		{
			// The body sent is {"year":y,"month":m}.
			json.put("year", year);
			json.put("month", month);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, e.getMessage());
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/birthday";
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//年齢区分情報を取得
	public static void getAgeZone(ResponseCallback cb)
	{
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/birthday/age_zone");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//年齢マッチング用
	public static void getAgeMatching(int[] player_ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// An invalid id array ends with ILLEGAL_ARGUMENT and no request; otherwise the ids
				// are passed to ArrayJoiner.join with "," and appended as the last path segment.
				Validators.validateIntArray(player_ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String player_idsStr = ArrayJoiner.join(player_ids, ",");
			url = "/v1/birthday/age_matching/" + player_idsStr;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

}
