/*
 * Keeps purchase records on the device and relays payment calls to the server and to the billing
 * client. Records are stored as one JSON user setting under SAKASHO_PAYMENT_TRANSACTION, shaped as
 * {"transactions": {"<productId>": {...}}}, so there is at most one record per product id.
 * saveTransaction and removeTransaction read, change and rewrite that whole string, and
 * getSavedTransactions reads it back. The static request helpers send to /v2/payment routes, or to
 * a caller-given path, with retry. The instance methods forward to a BillingManager built in the
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTransactions {
    /**
     * A mutable record of one purchase: price fields default to 0 and string fields to null when a
     * source lacks them. platformProductId is set only by the full constructor, since parse has no
     * field for it.
     */
    public static final class PaymentTransaction {

        public int productId;
        public String transactionId;
        public String platformProductId;
        public int platformPrice;
        public long platformPriceAmountMicros;
        public String platformCurrencyCode;
        /**
         * getSavedTransactions reads this back as 1 when the stored record has no recoveryAction
         * key.
         */
        public int recoveryAction;

        /**
         * Parses a colon-separated transaction string:
         * productId:transactionId:platformPrice:platformPriceAmountMicros:platformCurrencyCode.
         * @param transactionString string to parse
         * @return the transaction, or null if the string is null or malformed
         */
        public static PaymentTransaction parse(String transactionString) {
            // Worked example: "12:tx9:480:480000000:JPY" gives productId 12, transactionId tx9,
            // price 480, micros 480000000 and currency JPY. "12:tx9:480:" stops after the price
            // with micros 0 and currency null, but "12:tx9:480" returns null because the price
            // must end with a colon.
            if (transactionString == null) {
                return null;
            }
            PaymentTransaction tr = new PaymentTransaction();
            int pos0 = 0;
            int pos1 = transactionString.indexOf(":", pos0);
            if (pos1 < 0) {
                SakashoSystem.getPlatform();
                return null;
            }
            try {
                tr.productId = Integer.parseInt( transactionString.substring(pos0, pos1) );
            } catch (Throwable e) {
                SakashoSystem.getPlatform();
                return null;
            }

            pos0 = pos1 + 1;
            pos1 = transactionString.indexOf(":", pos0);
            if (pos1 < 0) {
                SakashoSystem.getPlatform();
                return null;
            }
            String transactionId = transactionString.substring(pos0, pos1);
            // The literal text null leaves transactionId null instead of the string "null".
            if (!transactionId.equals("null"))
                tr.transactionId = transactionId;

            pos0 = pos1 + 1;
            pos1 = transactionString.indexOf(":", pos0);
            if (pos1 < 0) {
                SakashoSystem.getPlatform();
                return null;
            }
            String platformPriceStr = transactionString.substring(pos0, pos1);
            // The try below is the body of this if. A price of null therefore leaves platformPrice
            // at 0, while a non-numeric price makes the whole parse fail.
            if (!platformPriceStr.equals("null"))
            try {
                tr.platformPrice = Integer.parseInt( platformPriceStr );
            } catch (Throwable e) {
                SakashoSystem.getPlatform();
                return null;
            }

            pos0 = pos1 + 1;
            pos1 = transactionString.indexOf(":", pos0);
            if (pos1 < 0) {
                // the remaining fields are optional
                SakashoSystem.getPlatform();
                return tr;
            }
            final String amountStr = transactionString.substring(pos0, pos1);
            try {
                tr.platformPriceAmountMicros = Long.parseLong(amountStr);
            } catch (Throwable e) {
                SakashoSystem.getPlatform();
                return null;
            }

            pos0 = pos1 + 1;
            if (pos1 < 0) {
                SakashoSystem.getPlatform();
                return null;
            }
            // The currency is everything after the fourth colon, so it may itself contain colons.
            String platformCurrencyCode = transactionString.substring(pos0);
            if(!platformCurrencyCode.equals("null"))
                tr.platformCurrencyCode = platformCurrencyCode;

            return tr;
        }

        public PaymentTransaction() {
        }

        public PaymentTransaction(int productId, String transactionId, String platformProductId, Integer platformPrice, Long platformPriceAmountMicros, String platformCurrencyCode, int recoveryAction) {
            this.productId = productId;
            this.transactionId = transactionId;
            this.platformProductId = platformProductId;
            // A null Integer or Long leaves the field at 0, which is how getSavedTransactions maps
            // absent keys.
            if (platformPrice != null) {
                this.platformPrice = platformPrice;
            }
            if (platformPriceAmountMicros != null) {
                this.platformPriceAmountMicros = platformPriceAmountMicros;
            }
            this.platformCurrencyCode = platformCurrencyCode;
            this.recoveryAction = recoveryAction;
        }

        @Override
        public final String toString() {
            StringBuilder buf = new StringBuilder();
            buf.append("Transaction");
            buf.append(" [");
                buf.append("productId=");
                buf.append(productId);
                buf.append(",");
                buf.append("transactionId=");
                buf.append(transactionId);
                buf.append(",");
                buf.append("platformProductId=");
                buf.append(platformProductId);
                buf.append(",");
                buf.append("platformPrice=");
                buf.append(platformPrice);
                buf.append(",");
                buf.append("platformPriceAmountMicros=");
                buf.append(platformPriceAmountMicros);
                buf.append(",");
                buf.append("platformCurrencyCode=");
                buf.append(platformCurrencyCode);
                buf.append(",");
                buf.append("recoveryAction=");
                buf.append(recoveryAction);
            buf.append("]");
            return buf.toString();
        }

    }


    public interface Callback{
        void run();
    }

    public interface BoolCallback{
        void accept(boolean fin);
    }

    private static final String TAG = "u1";
    BillingManager billing;

    public PaymentTransactions(Context context) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        this.billing = new BillingManager((Activity)context);
    }

    /**
     * Returns price of product.
     * @param productDetails
     * @return 0 if productDetails is null
     */
    public static int parsePriceMicros(ProductDetails productDetails){
        // The result is in whole currency units, not micros. Example: "¥480" filters to 480 and
        // parses. "$4.99" filters to 4.99, parseInt fails and the price stays 0, so the micros
        // fallback gives 4990000 / 1000000 = 4. pricingPhase is dereferenced without a check, so
        // productDetails must carry one-time offer details.
        int platformPrice = 0;
        if (productDetails != null) {
            ProductDetails.OneTimePurchaseOfferDetails pricingPhase = productDetails.getOneTimePurchaseOfferDetails();
            String priceText = pricingPhase.getFormattedPrice();
            if (priceText != null) {
                // Keep only digits, '.' and ',', e.g. "$4.99" -> 4.99
                // Example of String after filtering: 4.99

                StringBuilder filterdStr = new StringBuilder(priceText.length());
                for(int i=0; i<priceText.length(); i++){
                    char c = priceText.charAt(i);
                    if(c == '.' || c == ',' || ('0' <= c && c <= '9')){
                        filterdStr.append(c);
                    }
                }

                SakashoSystem.getPlatform();

                try {
                    platformPrice = Integer.parseInt(filterdStr.toString());
                } catch (Throwable e) {
                    SakashoSystem.getPlatform();
                }
            }
            else {

                SakashoSystem.getPlatform();
            }
            // fall back to the micros amount when the text gave no price
            if (platformPrice == 0) {
                long amountMicros = pricingPhase.getPriceAmountMicros();
                if (amountMicros > 0L) {
                    // Integer division truncates, so an amount below 1000000 micros still gives 0.
                    platformPrice = (int) (amountMicros / 1000000L);
                }
            }
        }
        return platformPrice;
    }

    /**
     * Returns saved transaction list
     * @return transaction list or empty list if one doesn't exist.
     */
    public static List<PaymentTransaction> getSavedTransactions() {
        // A missing setting, bad JSON or no transactions object each yields an immutable empty
        // list; otherwise a new mutable list is returned.
        SakashoSystem.getPlatform();
        String savedString = SakashoSystem.getUserSetting("SAKASHO_PAYMENT_TRANSACTION");
        SakashoSystem.getPlatform();
        if (savedString == null) {
            SakashoSystem.getPlatform();
            return Collections.emptyList();
        }
        JSONObject data;
        try {
            data = new JSONObject(savedString);
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
            return Collections.emptyList();
        }
        JSONObject transactions = data.optJSONObject("transactions");
        if (transactions == null)
        {
            SakashoSystem.getPlatform();
            return Collections.emptyList();
        }
        List<PaymentTransaction> transactionList = new ArrayList<PaymentTransaction>();

        @SuppressWarnings("unchecked")
        final Iterator<String> iterator = (Iterator<String>)transactions.keys();
        while (iterator.hasNext()) {
            String productIdStr = iterator.next();
            final JSONObject transactionObj = transactions.optJSONObject(productIdStr);
            if (transactionObj == null) {
                SakashoSystem.getPlatform();
                continue;
            }

            // has() is checked first, so an absent price becomes null and then 0, while a present
            // but non-numeric value reads as 0 through optInt.
            Integer platformPrice = transactionObj.has("platformPrice") ? transactionObj.optInt("platformPrice") : null;
            Long platformPriceAmountMicros = transactionObj.has("platformPriceAmountMicros") ? transactionObj.optLong("platformPriceAmountMicros") : null;

            final PaymentTransaction transaction = new PaymentTransaction(
                    Integer.parseInt(productIdStr),
                    JsonUtils.optStringOrDefault(transactionObj,"transactionId", null),
                    JsonUtils.optStringOrDefault(transactionObj,"platformProductId", null),
                    platformPrice,
                    platformPriceAmountMicros,
                    JsonUtils.optStringOrDefault(transactionObj,"platformCurrencyCode", null),
                    transactionObj.optInt("recoveryAction", 1)
                    );
            transactionList.add(transaction);
        }
        return transactionList;
    }

    /**
     * With a transactionName, the record is addressed as /v2/payment/transaction/{encoded name}
     * with method code 2. Without one, it is addressed as
     * /v2/payment/product_transaction/{productId} with method code 3. Either way the body is
     * {"action": recoveryAction}.
     */
    public  static void updateTransaction(final int productId, String transactionName, int recoveryAction,final ResponseCallback callback) {
        final String arg_transactionName;
        final int arg_recoveryAction = recoveryAction;

        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("action", arg_recoveryAction);
        }
        catch(JSONException e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
        }

        boolean is_transactionName;
        if(transactionName != null)
        {
            is_transactionName = true;
            arg_transactionName = transactionName;
        } else {
            is_transactionName = false;
            arg_transactionName = null;
        }
        String route = null;
        int method;
        if(is_transactionName)
        {
            route = "/v2/payment/transaction/" + EncodingHelper.urlEncode(arg_transactionName);
            method = 2;
        }
        else
        {
            route = "/v2/payment/product_transaction/" + productId;
            method = 3;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = route;
        request.method = method;

        request.body = new CookedRequestBody( reqBody.toString() );
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * The route is used exactly as given, with no encoding, no body and the request's default
     * method.
     */
    public static void requestPath( String route, final ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = route;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void updateTransactionBody( final String transactionId, final String transactionBodyJson, final ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // transactionBodyJson is sent as the body without being parsed or checked here.
        request.url = "/v2/payment/transaction/" + EncodingHelper.urlEncode(transactionId);
        request.method = 1;
        request.body = new CookedRequestBody( transactionBodyJson );
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * If the transaction was successfully removed it returns true otherwise false.
     * @param productId
     * @return
     */
    public static boolean removeTransaction(int productId) {
        // Returns true when there is nothing to remove, or after rewriting the setting whether or
        // not productId had a record. It returns false only when the stored string is not valid
        // JSON, and in that case nothing is written.
        SakashoSystem.getPlatform();
        String savedString = SakashoSystem.getUserSetting("SAKASHO_PAYMENT_TRANSACTION");
        if (savedString == null) {
            return true;
        }
        JSONObject data;
        try {
            data = new JSONObject(savedString);
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
            return false;
        }

        final JSONObject transactions = data.optJSONObject("transactions");
        if (transactions == null) {
            return true;
        }

        // The key is the decimal product id, matching how saveTransaction stores it.
        transactions.remove(String.valueOf(productId));
        SakashoSystem.saveUserSetting("SAKASHO_PAYMENT_TRANSACTION", data.toString());
        return true;
    }

    /**
     * A stored string that is not valid JSON is discarded and replaced by a fresh object, which
     * drops its old records. With ignoreDupulicated false, an existing record for the product id
     * makes this return false without writing; with true, the record is overwritten.
     */
    public static boolean saveTransaction(boolean ignoreDupulicated, PaymentTransaction t) {
        SakashoSystem.getPlatform();
        Objects.toString(t);
        String savedString = SakashoSystem.getUserSetting("SAKASHO_PAYMENT_TRANSACTION");
        JSONObject data = null;
        if (savedString != null) {
            try {
                data = new JSONObject(savedString);
            } catch (JSONException e) {
                SakashoSystem.getPlatform();
            }
        }
        if (data == null) {
            data = new JSONObject();
        }

        JSONObject transactions = data.optJSONObject("transactions");
        if (transactions == null) {
            transactions = new JSONObject();
            try {
                data.put("transactions", transactions);
            }
            catch(JSONException e) {
                SakashoSystem.getPlatform();
                return false;
            }
        }
        try {
            JSONObject transaction = new JSONObject();
            // transactionId and platformProductId are left out when null, and org.json also drops
            // platformCurrencyCode when it is null. Both price fields are always written, so they
            // read back as present even when 0.
            if (t.transactionId != null)
                transaction.put("transactionId", t.transactionId);

            if (t.platformProductId != null)
                transaction.put("platformProductId", t.platformProductId);

            transaction.put("platformPrice", t.platformPrice);
            transaction.put("platformPriceAmountMicros", t.platformPriceAmountMicros);
            transaction.put("platformCurrencyCode", t.platformCurrencyCode);
            transaction.put("recoveryAction", t.recoveryAction);

            String productId = String.valueOf(t.productId);
            if (!ignoreDupulicated) {
                if (transactions.has(productId)) {
                    // a transaction for this productId is already stored
                    SakashoSystem.getPlatform();
                    Objects.toString(transactions.get(productId));
                    return false;
                }
            }

            transactions.put(productId, transaction);
        }
        catch(JSONException e)
        {
            SakashoSystem.getPlatform();
            return false;
        }
        // The setting is rewritten only after the record was placed, so a JSONException above
        // leaves the stored data unchanged.
        SakashoSystem.saveUserSetting("SAKASHO_PAYMENT_TRANSACTION", data.toString());
        SakashoSystem.getPlatform();
        data.toString();
        return true;
    }

    public static void submitTransaction(String bodyJson, final ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/payment/transaction";
        request.method = 1;
        request.body = new CookedRequestBody( bodyJson );
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void requestUrl(String url, final ResponseCallback callback) {

        SakashoRequest request = new SakashoRequest();
        // As in requestPath, the url is used as given, with the default method and no body.
        request.url = url;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public final boolean handlePurchase(final Purchase purchase, ConsumeResponseListener callback) {

        try {
            // Returns false only if consumePurchase throws at once; the outcome of the consumption
            // itself arrives through callback.
            billing.consumePurchase(purchase.getPurchaseToken(), callback);
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
        return true;
    }

    static boolean containsTransaction(String transactionId)
    {
        return SakashoSystem.removeSetting(transactionId,"SAKASHO_PAYMENT_TRANSACTION");
    }



    /**
     * デバイス内に現在有効ななインアイテムを取得します
     * @param listener 引き渡し先
     */
    public final boolean queryPurchases(BillingManager.PurchaseResultListener listener) {
        // The product type is fixed to inapp, so subscriptions are not queried.
        return billing.queryPurchases("inapp",listener);
    }


    /**
     * アイテム詳細を取得
     * @param productIdList ProductIDリスト
     * @param listener 引き渡し先リスナー
     * @return 可能かどうか
     */
    public final boolean queryProductDetails(ArrayList<String> productIdList,BillingManager.ProductDetailsListener listener){
        // The product type is also fixed to inapp here, and the return value is whatever
        // BillingManager reports.
        return billing.queryProductDetails(productIdList, "inapp",listener);
    }

}
