/*
 * Sets, reads and deletes a value at /v1/player_debug_time, using method codes 2, 0 and 3 on the
 * same path. Only the setter sends a body, and none of the three methods validates anything before
 * sending.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerDebugTimeApi {
    public static void postPlayerDebugTime(int adjust_sec, ResponseCallback callback) {
        StringBuilder url = new StringBuilder();

        url.append("/v1/player_debug_time");

        final JSONObject params = new JSONObject();
        try {
            // Any int is sent as given, including zero and negative values. For example, 3600
            // produces the body {"adjust_sec":3600}.
            params.put("adjust_sec", adjust_sec);
        } catch(JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 2;
        req.body = new CookedRequestBody(params.toString());
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getPlayerDebugTime(ResponseCallback callback) {
        StringBuilder url = new StringBuilder();

        url.append("/v1/player_debug_time");

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 0;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void deletePlayerDebugTime(ResponseCallback callback) {
        StringBuilder url = new StringBuilder();

        url.append("/v1/player_debug_time");

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 3;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
