/*
 * Wraps a response callback so that a successful product list from the server is enriched with
 * store data before it reaches the wrapped callback. The body is parsed as JSON, and each
 * product's platform_product_id is collected once the payment client is initialized. Those ids are
 * sent to the billing backend, and ProductDetailsCallback carries root and products across that
 * asynchronous query and then calls fillProductDetails on this same instance. fillProductDetails
 * rewrites the products array and replies with re-encoded JSON. Server and initialization failures
 * pass through unchanged, while JSON problems and store query failures are turned into error
 * responses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.android.billingclient.api.ProductDetails;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバから返ってきた商品情報のリストに {@link ProductDetails} の情報を補完するインターセプター。
 */
class BillingProductsInterceptor implements ResponseCallback {
    static final String TAG = "r1";

    /**
     * Receives the final outcome; every direct call on it except getStatusCode is guarded by a
     * null check.
     */
    ResponseCallback delegate;

    public BillingProductsInterceptor(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a new array that keeps only products whose id is a key in detailsMap, filling them in
     * place, and swaps it into root. For example, products [A, B without id, C] with a map holding
     * only A become [A enriched]. An empty map therefore yields an empty products array.
     */
    final void fillProductDetails(JSONObject root, JSONArray products, Map<String, ProductDetails> detailsMap) {
        try {
            final int productCount = products.length();

            // 詳細が取得できなかったproductはレスポンスJSONから除外する
            final JSONArray newProducts = new JSONArray();
            for (int pi = 0; pi < productCount; ++pi) {
                final JSONObject productJson = products.getJSONObject(pi);
                final String platformProductId = JsonUtils.getStringOrNull(productJson, "platform_product_id");
                if (platformProductId == null) {
                    continue;
                }
                // Products the store returned no details for are dropped from the response rather
                // than kept with server data.
                final ProductDetails productDetails = detailsMap.get(platformProductId);
                if (productDetails == null) {
                    SakashoSystem.getPlatform();
                    continue;
                }

                SakashoSystem.getPlatform();
                productDetails.toString();
                productJson.put("name", productDetails.getName());
                productJson.put("description", productDetails.getDescription());

                PaymentClient.getBackend();
                // price and formatted_price are overwritten only when the parsed amount is
                // positive; otherwise the server's values stay in productJson as they were.
                int priceAmountMicros = PaymentTransactions.parsePriceMicros(productDetails);
                // The one-time offer details are read once here and supply the formatted price,
                // currency and micros below.
                ProductDetails.OneTimePurchaseOfferDetails pricingInfo = productDetails.getOneTimePurchaseOfferDetails();
                if (priceAmountMicros > 0) {
                    productJson.put("price", priceAmountMicros);
                    productJson.put("formatted_price", pricingInfo.getFormattedPrice());
                } else {
                    SakashoSystem.getPlatform();
                    productDetails.toString();
                }

                // Currency and micros are written whether or not the positive-price branch ran, so
                // they always reflect the store's offer.
                productJson.put("currency_code", pricingInfo.getPriceCurrencyCode());
                productJson.put("price_amount_micros", pricingInfo.getPriceAmountMicros());
                newProducts.put(productJson);
            }
            // Order is preserved among the kept products because the new array is filled in the
            // original iteration order.
            root.put("products", newProducts);

            if (this.delegate != null) {
                SakashoSystem.getPlatform();
                root.toString();
                // The reply always uses status 200 and an empty header array, not the status and
                // headers of the original server response. The JSON is re-encoded with
                // ArrayJoiner.encode, the counterpart of the decode in onSuccess.
                this.delegate.onSuccess(200, new StringPair[0], ArrayJoiner.encode(root.toString()));
            }
        } catch (JSONException e) {
            // Any JSON error while filling is reported as INTERNAL_CLIENT_ERROR with no message,
            // and no partial result is sent.
            ErrorResponses.sendError(this.delegate, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
        // The body is decoded with ArrayJoiner.decode so it can be parsed here and re-encoded
        // later in fillProductDetails.
        final String bodyStr = ArrayJoiner.decode(body);
        SakashoSystem.getPlatform();
        try {
            // JSON を解析して "products" を取得
            final JSONObject root = new JSONObject(bodyStr);
            // getJSONArray throws if "products" is missing or not an array, which lands in the
            // catch below as INTERNAL_CLIENT_ERROR.
            final JSONArray products = root.getJSONArray("products");

            // 何も無ければこのインターセプターは何もせずスキップ
            if (products.length() == 0 && this.delegate != null) {
                // An empty list skips store work entirely and forwards the original status,
                // headers and bytes unchanged.
                this.delegate.onSuccess(statusCode, headers, body);
                return;
            }

            // 支払い機能を初期化する
            PaymentClient.ensureInitialized(new ResponseCallback() {
                // Runs once the payment client is ready. Its own statusCode, headers and body
                // parameters shadow the outer ones and are not used; root and products come from
                // the enclosing call.
                @Override
                public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                    // 内容から詳細問い合わせするプロダクトのIDを取り出して一覧を作る
                    try {
                        // The array is walked again here, so the product ids are collected only
                        // after initialization has succeeded.
                        final int productCount = products.length();
                        final ArrayList<String> detailedIds = new ArrayList<>();
                        for (int pi = 0; pi < productCount; ++pi) {
                            final JSONObject productJson = products.getJSONObject(pi);
                            final String platformProductId = JsonUtils.getStringOrNull(productJson, "platform_product_id");

                            // platformProductId がない場合は追加のクエリを送る事ができない
                            if (platformProductId == null) {
                                SakashoSystem.getPlatform();
                                Objects.toString(productJson);
                                continue;
                            }

                            // Ids are added in array order without removing duplicates.
                            detailedIds.add(platformProductId);
                        }
                        // With no usable ids there is nothing to query, so the empty map leads to
                        // an empty products array sent with status 200.
                        if (detailedIds.size() == 0) {
                            // 操作するIDが存在しないので、そのまま完了する
                            fillProductDetails(root, products, new HashMap<String, ProductDetails>());
                            return;
                        }

                        // プロダクトの詳細を問い合わせる
                        if (!PaymentClient.getBackend().queryProductDetails(detailedIds, new ProductDetailsCallback(BillingProductsInterceptor.this, root, products))) {
                            // Reached only when the backend refuses to start the query; otherwise
                            // ProductDetailsCallback delivers the result later.
                            SakashoSystem.getPlatform();
                            ErrorResponses.sendError(BillingProductsInterceptor.this.delegate, ErrorCode2.STORE_SERVER_ERROR, "Failed to begin querying product details");
                        }

                    } catch (JSONException e) {
                        ErrorResponses.sendError(BillingProductsInterceptor.this.delegate, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    }
                }

                // A payment initialization failure is passed to the delegate as is, with no
                // product data attached.
                @Override
                public final void onFailure(int statusCode, String message, byte[] body) {
                    if (BillingProductsInterceptor.this.delegate != null) {
                        BillingProductsInterceptor.this.delegate.onFailure(statusCode, message, body);
                    }
                }

                // Reports 0 when there is no delegate to ask.
                @Override
                public final int getStatusCode() {
                    if (BillingProductsInterceptor.this.delegate != null) {
                        return BillingProductsInterceptor.this.delegate.getStatusCode();
                    } else {
                        return 0;
                    }
                }
            });

        } catch (JSONException e) {
            ErrorResponses.sendError(this.delegate, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
        }
    }

    /**
     * A failed server response is forwarded untouched; no store lookup is attempted.
     */
    @Override
    public final void onFailure(int statusCode, String message, byte[] body) {
        if (this.delegate != null) {
            this.delegate.onFailure(statusCode, message, body);
        }
    }

    @Override
    public final int getStatusCode() {
        return this.delegate.getStatusCode();
    }
}
