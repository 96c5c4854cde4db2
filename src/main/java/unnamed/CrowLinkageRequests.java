/*
 * Sends the three crow-linkage API calls. requestLinkage sends method 1 with a JSON body,
 * requestPlayerKeys sends a player-key token request through TokenManager, and searchLinkage sends
 * method 0 with its parameters in the query string. Each call first requires a non-empty udkey,
 * and a non-empty gdkey where one is used, and reports ILLEGAL_ARGUMENT to the callback otherwise.
 * Each describes the device as type "Android" plus manufacturer and model. The request-based calls
 * wrap the callback in CookedResponseDelegate and send with retry.
 */
package unnamed;

import android.os.Build;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrowLinkageRequests {
	public static void requestLinkage(String udkey, String gdkey, ResponseCallback callback){
		try {
			Validators.validateString(udkey);
			Validators.validateString(gdkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}
		StringBuilder path = new StringBuilder();
		path.append("/v1/crow_linkage");
		JSONObject json = new JSONObject();
		// The device code is the manufacturer and model joined by a single space.
		String device_cd = Build.MANUFACTURER + " " + Build.MODEL;
		try {
			json.put("udkey", udkey);
			json.put("gdkey", gdkey);
			json.put("device_type_cd", "Android");
			json.put("device_cd", device_cd);
		} catch (JSONException e) {
			// If the body cannot be built, the callback gets an internal client error and no
			// request is sent.
			ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
			return;
		}
		SakashoRequest request = new SakashoRequest();
		request.url = path.toString();
		request.method = 1;
		request.body = new CookedRequestBody( json.toString());
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void requestPlayerKeys(
		String udkey, String gdkey, boolean keepOtherPlayerDevices, ResponseCallback callback) {
		try {
			Validators.validateString(udkey);
			Validators.validateString(gdkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		JSONObject json = new JSONObject();
		String device_cd = Build.MANUFACTURER + " " + Build.MODEL;
		try {
			json.put("udkey", udkey);
			json.put("gdkey", gdkey);
			json.put("device_type_cd", "Android");
			json.put("device_cd", device_cd);
			json.put("keep_other_player_devices", keepOtherPlayerDevices);
			// The path and the finished body go to TokenManager, which receives the raw callback
			// rather than a CookedResponseDelegate.
			TokenManager.postLoginWithPath(json,  "/v1/token/crow_player_keys", callback);
			return;
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
			return;
		}
	}

	public static void searchLinkage(String udkey, String[] namespaces, ResponseCallback callback){
		try {
			Validators.validateString(udkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		StringBuilder query = new StringBuilder();
		String device_cd = Build.MANUFACTURER + " " + Build.MODEL;

		query.append("/v1/crow_linkage/search");
		query.append("?udkey=");
		// The udkey and the device code are URL-encoded so that spaces and reserved characters
		// cannot break the query string.
		query.append(EncodingHelper.urlEncode(udkey));
		// A null or empty namespaces array omits the parameter. Otherwise each name is encoded and
		// the names are joined with commas, and the elements themselves are not validated.
		if(namespaces != null && namespaces.length > 0) {
			query.append("&namespaces=");
			query.append(EncodingHelper.joinUrlEncoded(namespaces, ","));
		}
		query.append("&device_type_cd=Android");
		query.append("&device_cd=");
		query.append(EncodingHelper.urlEncode(device_cd));
		SakashoRequest request = new SakashoRequest();
		request.url = query.toString();
		request.method = 0;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}
}
