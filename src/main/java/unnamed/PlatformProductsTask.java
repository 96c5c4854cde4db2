/*
 * Fetches the server's platform product list and fills in store pricing before answering the
 * caller. run builds baseUrl + "/platform_products", with an optional cursor, and sends it through
 * a ResponseCallbackAdapter. It then waits in awaitFinish until the adapter finishes the shared
 * PlatformProductsCall. The stored response is parsed and each product's platform_sku is looked up
 * through BillingHelper. Matched products gain description and price fields from their
 * ProductDetails, unmatched ones are dropped, and the rewritten JSON goes to the caller's
 * onSuccess with code 200.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import com.android.billingclient.api.ProductDetails;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformProductsTask implements Runnable {
    final String baseUrl;
    final String cursor;
    final PlatformProductsCall call;

    @Override
    public final void run() {
        SakashoSystem.getPlatform();
        String log = PlatformProductsCall.TAG;

        StringBuilder url = new StringBuilder();
        {
            url.append(this.baseUrl);
            url.append("/platform_products");

            // The cursor is appended as given, with no encoding; a null cursor requests the first
            // page with no query string.
            if (this.cursor != null) {
                url.append("?cursor=");
                url.append(this.cursor);
            }
        }

        PlatformProductsCall plans = this.call;
        {
            SakashoSystem.getPlatform();
            Objects.toString(plans);
            // startWaiting must come before the send and awaitFinish after it, because the
            // adapter's finish call is what releases the wait.
            plans.startWaiting();
            SakashoRequest request = new SakashoRequest();
            request.url = url.toString();
            request.sendWithRetry(new CookedResponseDelegate(new ResponseCallbackAdapter(plans, plans.callback)));
            plans.awaitFinish();
            plans.markReady();

            SakashoSystem.getPlatform();
            plans.toString();
        }

        // On failure, the adapter has already forwarded onFailure to the caller before finishing,
        // so this returns without another callback.
        if (!plans.state.isFinished()) {
            return;
        }

        String json = ArrayJoiner.decode(this.call.response.body);

        SakashoSystem.getPlatform();
        String responseLog = PlatformProductsCall.TAG;

        try {
            JSONObject originalJSON = new JSONObject(json);
            JSONArray products = originalJSON.getJSONArray("platform_products");
            // An empty list needs no store lookup, so the server's original code, headers and body
            // are passed through unchanged.
            if (products.length() == 0) {
                SakashoSystem.getPlatform();
                String emptyLog = PlatformProductsCall.TAG;

                this.call.callback.onSuccess(this.call.response.code, this.call.response.headers, this.call.response.body);
                return;
            }

            ArrayList<String> platformSkus = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                platformSkus.add(PlatformProductsCall.getPlatformSku(product));
            }

            Map<String, ProductDetails> productDetailsMap;
            // All SKUs are queried in one batch. The returned map, keyed by SKU, drives which
            // products survive the filter below.
            try {
                BillingHelper billingHelper = this.call.helper;
                productDetailsMap = billingHelper.queryProductDetails(platformSkus);
            } catch (SakashoException e) {
                SakashoSystem.getPlatform();
                String queryErrorLog = PlatformProductsCall.TAG;
                e.toString();
                return;
            }

            JSONArray availableProducts = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                String platformSku = PlatformProductsCall.getPlatformSku(product);
                // Products with no store details are left out of availableProducts, so the
                // response lists only SKUs the billing helper returned.
                if (productDetailsMap.containsKey(platformSku)) {
                    ProductDetails productDetails = productDetailsMap.get(platformSku);

                    // Any type other than "inapp" is read through the subscription path. Only the
                    // first offer is examined, and within it the first pricing phase whose
                    // recurrence mode is 1.
                    if (!productDetails.getProductType().equals("inapp")) {
                        product.put("description", productDetails.getDescription());

                        // 先頭のオファーから getRecurrenceMode() == 1 の価格フェーズを探す
                        Iterator<ProductDetails.PricingPhase> it = productDetails.getSubscriptionOfferDetails().get(0)
                                .getPricingPhases().getPricingPhaseList().iterator();

                        ProductDetails.PricingPhase pricingPhase = null;
                        while (it.hasNext()) {
                            ProductDetails.PricingPhase phase = it.next();
                            if (phase.getRecurrenceMode() == 1) {
                                pricingPhase = phase;
                                break;
                            }
                        }

                        // If no phase matches, the product keeps only the description set above
                        // and still goes into the list without price fields.
                        if (pricingPhase != null) {
                            int price = PlatformProductsCall.parsePrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros());
                            // price is written only when parsePrice returns a positive value;
                            // formatted_price, currency_code and price_amount_micros are written
                            // in either case.
                            if (price > 0) {
                                product.put("price", price);
                            }

                            product.put("description", productDetails.getDescription());
                            product.put("formatted_price", pricingPhase.getFormattedPrice());
                            product.put("currency_code", pricingPhase.getPriceCurrencyCode());
                            product.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                        }
                    } else {
                        // One-time products take every price field from the single one-time offer
                        // details.
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOffer = productDetails.getOneTimePurchaseOfferDetails();

                        int price = PlatformProductsCall.parsePrice(oneTimePurchaseOffer.getFormattedPrice(), oneTimePurchaseOffer.getPriceAmountMicros());
                        if (price > 0) {
                            product.put("price", price);
                        }

                        product.put("description", productDetails.getDescription());
                        product.put("formatted_price", oneTimePurchaseOffer.getFormattedPrice());
                        product.put("currency_code", oneTimePurchaseOffer.getPriceCurrencyCode());
                        product.put("price_amount_micros", oneTimePurchaseOffer.getPriceAmountMicros());
                    }

                    availableProducts.put(product);
                } else {
                    SakashoSystem.getPlatform();
                }
            }

            // The filtered array replaces the original one, and every other top-level field of the
            // server response is kept.
            originalJSON.put("platform_products", availableProducts);

            String modifiedJson = originalJSON.toString();

            SakashoSystem.getPlatform();
            String resultLog = PlatformProductsCall.TAG;
            ResponseCallback responseCallback = this.call.callback;

            int responseCode;
            StringPair[] headers = new StringPair[0];
            // The result is reported as a fresh 200 with no headers, not with the server's code
            // and headers.
            responseCode = 200;
            byte[] body = ArrayJoiner.encode(modifiedJson);

            responseCallback.onSuccess(responseCode, headers, body);
        }
        catch (JSONException e) {
            SakashoSystem.getPlatform();
            String errorLog = PlatformProductsCall.TAG;
            e.toString();
            // A malformed body, or a product without its SKU fields, ends with
            // INTERNAL_CLIENT_ERROR to the caller.
            ErrorResponses.sendError(this.call.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
        }
    }

    public PlatformProductsTask(PlatformProductsCall platformProductPlansCall, String baseUrl, String cursor) {
        this.call = platformProductPlansCall;
        this.baseUrl = baseUrl;
        this.cursor = cursor;
    }
}
