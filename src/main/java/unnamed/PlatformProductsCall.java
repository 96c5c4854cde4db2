/*
 * Holds the state of one product-list request: the billing helper, the caller's callback, and the
 * response that ResponseCallbackAdapter stores. It also provides the price and SKU helpers that
 * PlatformProductsTask uses while rewriting products.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProductsCall extends BaseTask {
    static final String TAG = "b3";
    BillingHelper helper;
    ResponseCallback callback;
    ApiResponse response;

    public PlatformProductsCall(BillingManager billingManager, ResponseCallback callback) {
        this.helper = new BillingHelper(billingManager, callback);
        this.callback = callback;
    }


    /**
     * Keeps only the digits and dots, then parses the result as an int. If that leaves 0, it falls
     * back to whole units from micros. For example, "1.99" fails to parse, and 1990000 micros then
     * gives 1.
     */
    static int parsePrice(String formattedPrice, long amountMicros) {
        int price = 0;

        if (formattedPrice != null) {
            StringBuilder sb = new StringBuilder(formattedPrice.length());

            for (int i = 0; i < formattedPrice.length(); i++) {
                char c = formattedPrice.charAt(i);
                if (c == '.' || '0' <= c && c <= '9') {
                    sb.append(c);
                }
            }
            SakashoSystem.getPlatform();

            try {
                price = Integer.parseInt(sb.toString());
            }
            catch (Throwable th) {
                SakashoSystem.getPlatform();
            }
        }
        else {
            SakashoSystem.getPlatform();
        }

        //  0 の場合は amountMicros で補正する
        if (price == 0 && amountMicros > 0) {
            price = (int) (amountMicros / 1000000L);
        }
        return price;
    }

    /**
     * Reads platform_sku from the nested platform_product_sku object; if either key is missing, a
     * JSONException goes to the caller.
     */
    static String getPlatformSku(JSONObject org) throws JSONException {
        JSONObject productSku = org.getJSONObject("platform_product_sku");
        return productSku.getString("platform_sku");
    }
}
