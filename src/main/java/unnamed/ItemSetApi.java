/*
 * Requests the items of an item set, either all of them or only the assured ones, and passes two
 * display-digit counts as query parameters. The set id is validated and URL-encoded into the path.
 * A failed check reaches the listener as ILLEGAL_ARGUMENT and nothing is sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class ItemSetApi {
    public static void getItems(
            String itemSetId,
            int amountDigit, int rateDigit,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(itemSetId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // getItems accepts digit counts only from 0 to 8 inclusive, so a value of 9 or -1 in
        // either count is rejected.
        if (amountDigit < 0 || amountDigit > 8 || rateDigit < 0 || rateDigit > 8) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String id = EncodingHelper.urlEncode(itemSetId);
        SakashoRequest req = new SakashoRequest();
        // For id "a1" with counts 2 and 3, the URL is
        // /v3/item_set/a1/items?item_probability_display_digit=2&group_key_probability_display_digit=3.
        req.url = "/v3/item_set" + "/" + id + "/" + "items?item_probability_display_digit=" + amountDigit + "&group_key_probability_display_digit=" + rateDigit;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void getAssuredItems(
            String itemSetId,
            int amountDigit, 
            int rateDigit,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(itemSetId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String part1 = "/" + EncodingHelper.urlEncode(itemSetId);
        SakashoRequest req = new SakashoRequest();
        // This uses the same two query parameters as getItems, but on the assured_items path.
        req.url = "/v3/item_set" + part1 + "/assured_items?item_probability_display_digit=" + amountDigit + "&group_key_probability_display_digit=" + rateDigit;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

}
