/*
 * Each store step follows the same order. It calls startWaiting, makes the store call, and the
 * store's listener stores its answer in result, details or purchases. The listener then calls
 * finish with true only for response code 0, and awaitAnswer blocks until finish and then checks
 * the outcome. Those fields are shared across steps, and each is read only after awaitAnswer
 * returns. When a store call reports that it did not start, finish(false) ends the wait, so the
 * step fails instead of hanging.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking front of BillingManager for the platform payment tasks, which run on the wait thread
 * while the store answers on the main thread. It sets up the store connection on first use. A
 * failed step is reported once to the callback as STORE_SERVER_ERROR and then thrown.
 */
public class BillingHelper extends BaseTask {

    public enum ProductType {
        IN_APP("inapp"),
        SUBS("subs");

        /**
         * The store gets this string as the product type.
         */
        final String type;

        ProductType(String type) {
            this.type = type;
        }
    }

    final BillingManager billingManager;
    final ResponseCallback callback;
    private BillingResult result;
    private Map<String, ProductDetails> details;
    private List<Purchase> purchases;

    public BillingHelper(BillingManager billingManager, ResponseCallback callback) {
        this.billingManager = billingManager;
        this.callback = callback;
    }

    /**
     * A step that did not finish successfully builds its message from the failure text and the
     * last store result, sends that message once as STORE_SERVER_ERROR and then throws it. The
     * result is null when no store answer ever came, which gives a message such as "Failed to
     * query purchases: null".
     */
    private void awaitAnswer(String failure) throws SakashoException {
        awaitFinish();
        markReady();
        if (!state.isFinished()) {
            String message = failure + ": " + result;
            ErrorResponses.sendError(callback, ErrorCode2.STORE_SERVER_ERROR, message);
            throw new SakashoException(message);
        }
    }

    private void connect() throws SakashoException {
        // enabled is set only after a successful setup, so a failed setup is tried again on the
        // next call.
        if (billingManager.enabled) {
            return;
        }
        startWaiting();
        billingManager.startConnection(billingResult -> {
            result = billingResult;
            finish(billingResult.getResponseCode() == 0);
        });
        awaitAnswer("Failed to setup billing");
        billingManager.enabled = true;
    }

    public final Map<String, ProductDetails> queryProductDetails(List<String> skus, ProductType productType) throws SakashoException {
        connect();
        startWaiting();
        boolean started = billingManager.queryProductDetails(new ArrayList<>(skus), productType.type, (billingResult, products) -> {
            result = billingResult;
            details = products;
            finish(billingResult.getResponseCode() == 0);
        });
        if (!started) {
            finish(false);
        }
        awaitAnswer("Failed to query product details");
        // A copy is returned, so the caller's map does not change when a later query replaces
        // details.
        return new HashMap<>(details);
    }

    public final Map<String, ProductDetails> queryProductDetailsForAllTypes(List<String> skus) throws SakashoException {
        Map<String, ProductDetails> all = queryProductDetails(skus, ProductType.IN_APP);
        // IN_APP is queried before SUBS, so a product id found under both types keeps its SUBS
        // details. Either query failing throws, and no partial map is returned.
        all.putAll(queryProductDetails(skus, ProductType.SUBS));
        return all;
    }

    public final Map<String, ProductDetails> queryProductDetails(List<String> skus) throws SakashoException {
        return queryProductDetailsForAllTypes(skus);
    }

    /**
     * Owned purchases of both product types, keyed by product id.
     */
    public final PurchaseMap queryPurchases() throws SakashoException {
        List<Purchase> owned = new ArrayList<>();
        for (ProductType productType : ProductType.values()) {
            // connect returns at once after the first successful setup, so only the first pass can
            // wait on a connection.
            connect();
            startWaiting();
            boolean started = billingManager.queryPurchases(productType.type, (billingResult, type, list) -> {
                result = billingResult;
                purchases = list;
                finish(billingResult.getResponseCode() == 0);
            });
            if (!started) {
                finish(false);
            }
            awaitAnswer("Failed to query purchases");
            // The purchases of both types are collected first and keyed only at the end. A failure
            // in the second pass throws and discards the first pass's list.
            owned.addAll(purchases);
        }
        return new PurchaseMap(owned);
    }
}
