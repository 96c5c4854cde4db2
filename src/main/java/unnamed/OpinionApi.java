/*
 * Sends opinion requests through SakashoRequest.sendWithRetry, wrapping the caller's callback in a
 * CookedResponseDelegate so the response reaches it. getCategories fetches the category list and
 * leaves the request method unset. postMessage builds a JSON body with message and category_id,
 * sets method 1 and sends it.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionApi {

  public static void getCategories(ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/opinion/categories");
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void postMessage(Integer categoryId, String message, ResponseCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("message", message);
      // With org.json, a null categoryId removes the key, so the body then carries only message.
      jsonObject.put("category_id", categoryId);
    } catch (JSONException e) {
      // When the JSON cannot be built, the callback gets an error message and no request is sent.
      ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
      return;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/opinion/messages");
    SakashoRequest request = new SakashoRequest();
    request.method = 1;
    request.url = sb.toString();
    request.body = new CookedRequestBody(jsonObject.toString());
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
}
