/*
 * Builds voting requests and sends each with a CookedResponseDelegate that hands the answer to the
 * caller's ResponseCallback. Methods that take keys check them with Validators first, and return
 * before any request exists when a check throws. Keys placed in the path are escaped with
 * EncodingHelper.urlEncode. The three reads go through sendWithRetry, while vote posts a JSON body
 * through send. The class keeps no state and has no instances.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voting requests (written from the calls of SakashoVoting); argument errors are reported through
 * the callback as ILLEGAL_ARGUMENT and no request is sent.
 */
public final class VotingApi {
    private VotingApi() {
    }

    /**
     * Takes no arguments, so nothing is checked; the request keeps SakashoRequest's default method
     * and goes out through sendWithRetry.
     */
    public static void getActiveSchedules(ResponseCallback callback) {
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/voting/schedules/active";
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getActiveSchedules(String[] keys, ResponseCallback callback) {
        try {
            Validators.validateStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        // Every key passes through EncodingHelper.joinUrlEncoded with a comma separator, so all
        // keys travel in the single keys query parameter.
        req.url = "/v1/voting/schedules/active?keys=" + EncodingHelper.joinUrlEncoded(keys, ",");
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getMyVoteCounts(String scheduleKey, ResponseCallback callback) {
        try {
            Validators.validateString(scheduleKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/voting/schedules/" + EncodingHelper.urlEncode(scheduleKey) + "/vote_counts/me";
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * offset and limit are not checked and go into the query as decimal text; scheduleKey s1,
     * offset 20 and limit 10 give /v1/voting/schedules/s1/vote_counts?offset=20&limit=10.
     */
    public static void getVoteCounts(String scheduleKey, int offset, int limit, ResponseCallback callback) {
        try {
            Validators.validateString(scheduleKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/voting/schedules/" + EncodingHelper.urlEncode(scheduleKey) + "/vote_counts?offset=" + offset
                + "&limit=" + limit;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void vote(String scheduleKey, String candidateKey, int value, int count, ResponseCallback callback) {
        try {
            Validators.validateString(scheduleKey);
            // Both keys are checked before the body is built, so a bad candidate key sends nothing
            // either.
            Validators.validateString(candidateKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("candidate_key", candidateKey);
            body.put("value", value);
            body.put("count", count);
        } catch (JSONException e) {
            // A failure to build the body is reported with a message rather than with
            // ErrorCode2.ILLEGAL_ARGUMENT.
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/voting/schedules/" + EncodingHelper.urlEncode(scheduleKey) + "/votes";
        // The method is set to 1 here, while the reads leave it at the SakashoRequest default.
        req.method = 1;
        req.body = new CookedRequestBody(body.toString());
        // Unlike the reads, the vote goes through send rather than sendWithRetry.
        req.send(new CookedResponseDelegate(callback));
    }
}
