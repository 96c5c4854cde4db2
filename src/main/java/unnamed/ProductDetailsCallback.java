/*
 * Carries the response JSON and products array from BillingProductsInterceptor across the
 * asynchronous product-details query. An OK billing result passes the returned map to the
 * interceptor's fillProductDetails, and any other result becomes STORE_SERVER_ERROR on the
 * interceptor's delegate.
 */
package unnamed;

import java.util.Map;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductDetailsCallback implements BillingManager.ProductDetailsListener {
    final BillingProductsInterceptor interceptor;
    final JSONObject response;
    final JSONArray products;

    ProductDetailsCallback(BillingProductsInterceptor interceptor, JSONObject response, JSONArray products) {
        this.interceptor = interceptor;
        this.response = response;
        this.products = products;
    }

    @Override
    public final void onProductDetails(BillingResult result, Map<String, ProductDetails> productDetailsMap) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // プロダクトの詳細が取れなかったのでエラーにする
            SakashoSystem.getPlatform();
            String tag = BillingProductsInterceptor.TAG;
            // The billing result's string form is appended to the message, and no partial product
            // list is sent.
            ErrorResponses.sendError(interceptor.delegate, ErrorCode2.STORE_SERVER_ERROR, "Failed to query product details: " + result);
        } else {
            // 問い合わせの結果を商品リストに補完して発送
            interceptor.fillProductDetails(response, products, productDetailsMap);
        }
    }
}
