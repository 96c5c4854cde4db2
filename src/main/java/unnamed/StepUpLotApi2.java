/*
 * Calls the step-up lot endpoints for the list, a lot's detail and a post, each sent with
 * sendWithRetry through a CookedResponseDelegate around the callback. Detail and post first
 * validate their string keys and URL-encode them as path segments. A rejected argument sends no
 * request and reports ILLEGAL_ARGUMENT.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class StepUpLotApi2 {

  public static void getStepUpLots(ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/step_up_lot");
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getStepUpLotDetail(String lotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, ResponseCallback callback) {
    try {
      Validators.validateString(lotKey);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    // Both digit counts must lie in 0..8 inclusive; 9 or -1 in either one is rejected.
    if (itemProbabilityDisplayDigit < 0 || itemProbabilityDisplayDigit > 8 || groupKeyProbabilityDisplayDigit < 0 || groupKeyProbabilityDisplayDigit > 8) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    // Each key becomes one encoded path segment with a leading slash. For example, lotKey abc with
    // digits 2 and 3 gives
    // /v3/step_up_lot/abc/detail?item_probability_display_digit=2&group_key_probability_display_digit=3.
    String encodedLotKey = "/" + EncodingHelper.urlEncode(lotKey);
    StringBuilder sb = new StringBuilder();
    sb.append("/v3/step_up_lot");
    sb.append(encodedLotKey).append("/detail?")
      .append("item_probability_display_digit=").append(itemProbabilityDisplayDigit).append("&")
      .append("group_key_probability_display_digit=").append(groupKeyProbabilityDisplayDigit);
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void postStepUpLot(String lotKey, String itemKey, ResponseCallback callback) {
    try {
      Validators.validateString(lotKey);
      Validators.validateString(itemKey);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    // This produces /v1/step_up_lot/<lot>/<item> with both keys encoded; either key failing
    // validation stops the call.
    String encodedLotKey = "/" + EncodingHelper.urlEncode(lotKey);
    String encodedItemKey = "/" + EncodingHelper.urlEncode(itemKey);
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/step_up_lot");
    sb.append(encodedLotKey).append(encodedItemKey);

    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    // Unlike the two reads, this request sets method 2.
    request.method = 2;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

}
