/*
 * Reads rankings and posts scores under /v1/rankings, /v1/ranking_masters and /v1/multi_rankings.
 * Integer ids and paging values go straight into the path or query. String key arrays are
 * validated first, reporting ILLEGAL_ARGUMENT on failure. The two rank queries accept only type 0
 * or 1 and report any other value with an error message instead of sending. Methods that leave
 * req.method unset send with the default a new SakashoRequest starts with.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingApi {

	public static void getRankings(ResponseCallback callback) {
		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/rankings";
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void getRanking(int ranking_id, ResponseCallback callback) {
		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/rankings/" + ranking_id;
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

    public static void getRankingRewards(int ranking_id, ResponseCallback callback) {
        SakashoRequest req = new SakashoRequest();
        // Uses method code 2 with no body. For example, ranking 5 gives "/v1/rankings/5/rewards".
        req.url = "/v1/rankings/" + ranking_id + "/rewards";
        req.method = 2;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

	public static void postScore(int id, final double score, final String extra, ResponseCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append("/v1/rankings/" + id);

		final JSONObject params = new JSONObject();
		try {
            // org.json rejects a NaN or infinite double with a JSONException. That lands in the
            // catch below as "System error", and nothing is sent.
            params.put("score", score);
			// When extra is null, the key is left out of the body entirely, so the body is only
			// {"score":...}.
			if(extra != null)
				params.put("extra", extra);
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(callback, "System error");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.method = 1;
		req.body = new CookedRequestBody(params.toString());
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void getTopRanking(int ranking_id, int type, int page, int item_per_page, ResponseCallback callback) {
		StringBuilder url = new StringBuilder();

		url.append("/v1/rankings/" + ranking_id + "/rank");

		// Type 0 selects /top and type 1 selects /friend_top. For example, ranking 5, type 1, page
		// 2 and 20 per page give "/v1/rankings/5/rank/friend_top?page=2&ipp=20".
		switch(type) {
		case 0:
			url.append("/top");
			break;
		case 1:
			url.append("/friend_top");
			break;
		default:
			ErrorResponses.sendErrorMessage(callback, "Type is not allowed: " + type);
			return;
		}

		url.append("?page=" + page + "&ipp=" + item_per_page);

		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void getAroundRanking(int ranking_id, int type, int from, int to, ResponseCallback callback) {
		StringBuilder url = new StringBuilder();

		url.append("/v1/rankings/" + ranking_id + "/rank");

		// Type 0 selects /around and type 1 selects /friend_around. For example, ranking 5, type
		// 0, from 10 and to 20 give "/v1/rankings/5/rank/around?from=10&to=20".
		switch(type) {
		case 0:
			url.append("/around");
			break;
		case 1:
			url.append("/friend_around");
			break;
		default:
			ErrorResponses.sendErrorMessage(callback, "Type is not allowed: " + type);
			return;
		}

		url.append("?from=" + from + "&to=" + to);

		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

    public static void getRankingMasters(final String[] unique_key_list, ResponseCallback callback) {
        SakashoSystem.getPlatform();
        try {
            Validators.validateStringArray(unique_key_list);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // The keys are joined with commas by EncodingHelper.joinUrlEncoded and appended as a path
        // segment after "/v1/ranking_masters/".
        final String unique_keys = EncodingHelper.joinUrlEncoded(unique_key_list, ",");

        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/ranking_masters/" + unique_keys;
        req.sendWithRetry( new CookedResponseDelegate(callback));
    }

    public static void getSelfRankings(final String[] unique_key_list, ResponseCallback callback) {
        try {
            Validators.validateStringArray(unique_key_list);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final String unique_keys = EncodingHelper.joinUrlEncoded(unique_key_list, ",");

        SakashoRequest req = new SakashoRequest();
        // Here the joined keys go into the unique_keys query parameter rather than the path, and
        // the request is sent with method code 0.
        req.url = "/v1/multi_rankings/rank/self?unique_keys=" +unique_keys;
        req.method = 0;
        req.sendWithRetry( new CookedResponseDelegate(callback) );
    }
}
