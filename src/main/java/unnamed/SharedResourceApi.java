package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the shared resource endpoints. Every method builds one request and hands
 * it to sendWithRetry. Argument errors are reported through the callback, not thrown.
 */
public final class SharedResourceApi {
	/**
	 * Lists messages of one shared resource with GET. No argument is validated, so any int values
	 * go into the query string as they are.
	 */
	public static void listMessages(int resourceId, int searchOrder, int page,
			int ipp, ResponseCallback responseCallback) {
		StringBuilder stringBuilder;

		stringBuilder = new StringBuilder("/" + resourceId);

		SakashoRequest sakashoRequest = new SakashoRequest();

		// Example: resourceId 5, searchOrder 1, page 2, ipp 20 gives
		// "/v1/shared_resources/5/messages?search_order=1&page=2&ipp=20".
		String url = "/v1/shared_resources" + stringBuilder.toString()
				+ "/messages?" + "search_order=" + searchOrder + "&page=" + page
				+ "&ipp=" + ipp;

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Search shared resources by resource value.
	 *
	 *
	 * @param typeNum the type number
	 * @param resourceValue shared resource value
	 * @param searchOp the number which specifies value search option
	 * @param searchOrder the number which specifies sort option
	 * @param page result page number
	 * @param ipp result count per page
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void searchSharedResources(int typeNum, String resourceValue, int searchOp,
			int searchOrder, int page, int ipp, ResponseCallback responseCallback) {
		// On validation failure the callback gets ILLEGAL_ARGUMENT and no request is sent.
		try {
			Validators.validateString(resourceValue);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		// resourceValue is URL-encoded, like the keys in getByUniqueKeys.
		String url = "/v1/shared_resources/search" + "?" + "type="
				+ typeNum + "&" + "resource_value=" + EncodingHelper.urlEncode(resourceValue) + "&"
				+ "search_op=" + searchOp + "&" + "search_order=" + searchOrder + "&"
				+ "page=" + page + "&" + "ipp=" + ipp;

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Create shared resource.
	 *
	 * @param typeNum the type number
	 * @param resourceValue shared resource value
	 * @param effectiveSeconds the number of seconds the shared resource is effective
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void createSharedResource(int typeNum, String resourceValue,
			int effectiveSeconds, ResponseCallback responseCallback) {
		// Creates a shared resource by POSTing a JSON body of type, value and lifetime.
		StringBuilder stringBuilder;

		try {
			Validators.validateString(resourceValue);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder = new StringBuilder();

		stringBuilder.append("/v1/shared_resources");

		JSONObject jsonObject = new JSONObject();

		// A JSONException here ends the call with a plain error message on the callback, and
		// nothing is sent.
		try {
			jsonObject.put("type", typeNum);
			jsonObject.put("resource_value", resourceValue);
			jsonObject.put("effective_seconds", effectiveSeconds);
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(
					responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		// Method 1 carries a JSON body. The GET calls in this class use 0 and send no body.
		sakashoRequest.method = 1;
		sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Write message to shared resource.
	 *
	 *
	 * @param resourceId the shared resource id
	 * @param message shared resource message
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void postMessage(int resourceId, String message,
			ResponseCallback responseCallback) {
		// Posts one message to an existing resource, using the same path that listMessages reads.
		StringBuilder stringBuilder;

		try {
			Validators.validateString(message);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder = new StringBuilder();

		stringBuilder.append("/v1/shared_resources");
		stringBuilder.append("/" + resourceId);
		stringBuilder.append("/messages");

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("message_value", message);
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(
					responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.method = 1;
		sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Create shared resource with specified unique key.
	 *
	 *
	 * @param typeNum the type number
	 * @param uniqueKey the unique key of shared resource
	 * @param resourceValue shared resource value
	 * @param effectiveSeconds the number of seconds the shared resource is effective
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void createWithUniqueKey(int typeNum,
			String uniqueKey, String resourceValue, int effectiveSeconds,
			ResponseCallback responseCallback) {
		// Both strings must pass validation before any request is built.
		try {
			Validators.validateString(uniqueKey);
			Validators.validateString(resourceValue);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();

		// Same body as createSharedResource plus unique_key, sent to a separate path.
		stringBuilder.append("/v1/shared_resources" + "/with_unique_key");

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("type", typeNum);
			jsonObject.put("unique_key", uniqueKey);
			jsonObject.put("resource_value", resourceValue);
			jsonObject.put("effective_seconds", effectiveSeconds);
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(
					responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.method = 1;
		sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Write message to shared resource together with names and player's saved data.
	 *
	 *
	 * @param resourceId the shared resource id
	 * @param message shared resource message
	 * @param names names
	 * @param playerData player's saved data (JSON format text)
	 * @param networkType selects request method 2 (true) or 4 (false)
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void postMessageWithNames(int resourceId, String message,
			String[] names, String playerData, boolean networkType,
			ResponseCallback responseCallback) {
		// Posts a message together with names and parsed player data. networkType chooses request
		// method 2 or 4.
		StringBuilder stringBuilder;

		try {
			Validators.validateString(message);
			Validators.validateStringArray(names);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder = new StringBuilder();

		stringBuilder.append("/v1/shared_resources");

		stringBuilder.append("/" + resourceId).append("/messages");

		// playerData must parse as a JSON object. A parse failure is reported as
		// INVALID_JSON_DATA, separate from ILLEGAL_ARGUMENT.
		JSONObject playerDataJSON;
		try {
			playerDataJSON = new JSONObject(playerData);
		} catch (JSONException e) {
			ErrorResponses.sendError(responseCallback, ErrorCode2.INVALID_JSON_DATA, null);
			return;
		}

		JSONObject root = new JSONObject();

		try {
			root.put("message_value", message);

			JSONArray namesJSON = new JSONArray();
			// Names keep their array order in the JSON "names" array.
			for (int idx = 0; idx < names.length; idx++) {
				namesJSON.put(names[idx]);
			}
			root.put("names", namesJSON);

			// The parsed object is nested as JSON, not sent as a string, so its contents are not
			// escaped twice.
			root.put("player_saved_data", playerDataJSON);
		} catch (JSONException e) {
			ErrorResponses.sendErrorMessage(
					responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.method = networkType ? 2 : 4;
		sakashoRequest.body = new CookedRequestBody(root.toString());
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Get shared resource value with unique key.
	 *
	 *
	 * @param typeNum the type number
	 * @param uniqueKeys the list of shared resource unique keys to be got
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void getByUniqueKeys(int typeNum,
			String[] uniqueKeys, ResponseCallback responseCallback) {
		// Fetches resources of one type by unique keys, all in a single GET path.
		try {
			Validators.validateStringArray(uniqueKeys);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		StringBuilder stringBuilder = new StringBuilder("/" + typeNum);

		// Each key is URL-encoded before joining, so a comma inside a key cannot be taken for a
		// separator.
		String joinedKeys = EncodingHelper.joinUrlEncoded(
				uniqueKeys, ",");

		SakashoRequest sakashoRequest = new SakashoRequest();

		// Example: typeNum 3 and keys {"a","b"} give "/v1/shared_resources/unique_keys/3/a,b".
		String url = "/v1/shared_resources/unique_keys"
				+ stringBuilder.toString() + "/" + joinedKeys;

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Returns a shared resources content.
	 *
	 *
	 * @param ids the list of ids
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void getByIds(int[] ids, ResponseCallback responseCallback) {
		// Fetches resources by numeric ids joined with commas in the path.
		try {
			Validators.validateIntArray(ids);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		String joinedIds = ArrayJoiner.join(ids, ",");

		SakashoRequest sakashoRequest = new SakashoRequest();

		// Example: ids {1,2} give "/v1/shared_resources/1,2".
		String url = "/v1/shared_resources/" + joinedIds;

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	/**
	 * Get the player who write shared resource.
	 *
	 *
	 * @param ids the list of shared resource id
	 * @param responseCallback the callback which is called when the event completed to be processed.
	 */
	public static void getPlayerIds(int[] ids,
			ResponseCallback responseCallback) {
		// Same id list as getByIds, but the path adds a "player_ids" segment before the ids.
		try {
			Validators.validateIntArray(ids);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		String joinedIds = ArrayJoiner.join(ids, ",");

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = "/v1/shared_resources/player_ids"
				+ "/" + joinedIds;

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

}
