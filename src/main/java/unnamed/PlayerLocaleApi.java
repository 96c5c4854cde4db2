/*
 * Reads and writes the current player's locale at /v1/players/@me/player_locale. getPlayerLocale
 * sends method 0 with no body; setPlayerLocale validates both strings, wraps them as JSON country
 * and language fields and sends them with method 1. Replies reach the caller through
 * CookedResponseDelegate, and failures before sending are reported to the same callback rather
 * than thrown.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerLocaleApi {
	public static void getPlayerLocale(ResponseCallback responseCallback) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("/v1/players/@me/player_locale");

		SakashoRequest sakashoRequest = new SakashoRequest();

		String url = stringBuilder.toString();

		sakashoRequest.url = url;
		sakashoRequest.method = 0;
		sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseCallback));
	}

	public static void setPlayerLocale(String country, String language,
			ResponseCallback responseCallback) {
		StringBuilder stringBuilder;

		// Either invalid string stops the call with ILLEGAL_ARGUMENT before any JSON or request is
		// built.
		try {
			Validators.validateString(country);
			Validators.validateString(language);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(
					responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

		stringBuilder = new StringBuilder();

		stringBuilder.append("/v1/players/@me/player_locale");

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("country", country);
			jsonObject.put("language", language);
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
}
