/*
 * Reads, creates and removes a Facebook linkage at /v1/facebook_linkage, choosing the action only
 * by the request's method code. Linking validates the token, sends it with the overwrite flag in a
 * JSON body, and marks the request cacheable under the name "facebook". Unlinking passes that same
 * name to Analytics.instance.remove before it sends its request.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLinkageApi {

	public static void getFacebookLinkage(ResponseCallback callback) {
		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/facebook_linkage";
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void linkFacebook(String access_token, boolean is_overwritable, ResponseCallback callback) {
		JSONObject params = new JSONObject();
		try {
			Validators.validateString(access_token);
		} catch(IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}
		try {
			params.put("access_token", access_token);
			params.put("is_overwritable", is_overwritable);
		} catch(JSONException e) {
			// The error text here is "Can't create JSON", which differs from the "Can't make
			// JSON." used by the other request classes.
			ErrorResponses.sendErrorMessage(callback, "Can't create JSON");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = "/v1/facebook_linkage";
		req.method = 1;
		req.body = new CookedRequestBody(params.toString());
		// The cache name "facebook" is the same string unlinkFacebook passes to
		// Analytics.instance.remove, so the two literals have to be changed together.
		req.cacheable = true;
		req.cacheName = "facebook";
		// Only this method wraps the callback in CallbackWrapper and passes true as the delegate's
		// second argument.
		req.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(callback), true));
	}

	public static void unlinkFacebook(ResponseCallback callback) {
		Analytics.instance.remove("facebook");
		final SakashoRequest req = new SakashoRequest();
		req.url = "/v1/facebook_linkage";
		req.method = 3;
		req.sendWithRetry(new CookedResponseDelegate(callback));
	}
}
