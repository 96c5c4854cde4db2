package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (Google's repository is not served here). It answers
 * unpaid: nothing is owned, and every purchase flow ends as the user cancelling it. Only a test's
 * own call (forTestSetPurchaseResult, forTestSetOwnedPurchases) may hand it a purchase.
 * The store's catalog comes from the system property "billing.products": entries
 * "productId:type:priceAmountMicros:currencyCode" separated by commas, type "inapp" or "subs"
 * (for example "gem_100:inapp:120000000:JPY"). As the store does, it answers on the main thread
 * and refuses calls (SERVICE_DISCONNECTED) until startConnection has set up the connection.
 */
public final class BillingClient {

    /**
     * Four of Play Billing's codes, with the library's values.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private static BillingResult nextPurchaseResult;
    private static List<Purchase> nextPurchases;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase flow ends with this code and these purchases, once. */
    public static synchronized void forTestSetPurchaseResult(int responseCode, List<Purchase> purchases) {
        nextPurchaseResult = new BillingResult(responseCode, "set by the test");
        nextPurchases = purchases;
    }

    /** Test hook: the purchases the store lists as owned and not yet consumed. */
    public static void forTestSetOwnedPurchases(List<Purchase> purchases) {
        owned.clear();
        owned.addAll(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener or enablePendingPurchases call passes here; Play Billing's build()
         * throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Always OK and never disconnected, unlike Play Billing, where setup can fail and the
     * connection drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Activity and params are ignored: no purchase screen, and the outcome is the test hook's,
     * whichever product was asked.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            outcome = nextPurchaseResult != null ? nextPurchaseResult
                    : new BillingResult(BillingResponseCode.USER_CANCELED, "not paid");
            purchases = nextPurchases;
            nextPurchaseResult = null;
            nextPurchases = null;
        }
        if (purchases != null) {
            owned.addAll(purchases);
        }
        handler.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = catalogEntry(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        final BillingResult answer = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(() -> responseListener.onProductDetailsResponse(answer, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        if (ready) {
            synchronized (owned) {
                for (Purchase purchase : owned) {
                    ProductDetails details = catalogEntry(purchase.getProducts().get(0));
                    String type = details != null ? details.getProductType() : "inapp";
                    if (type.equals(params.productType)) {
                        found.add(purchase);
                    }
                }
            }
        }
        final BillingResult answer = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(() -> responseListener.onQueryPurchasesResponse(answer, found));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (owned) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        owned.remove(purchase);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        final BillingResult answer = result(code);
        handler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in store answer " + code);
    }

    /** The catalog entry of the setting "billing.products" with this id, or null. */
    private static ProductDetails catalogEntry(String productId) {
        String catalog = System.getProperty("billing.products", "");
        for (String entry : catalog.split(",")) {
            String[] f = entry.trim().split(":");
            if (f.length == 4 && f[0].equals(productId)) {
                return new ProductDetails(f[0], f[1], Long.parseLong(f[2]), f[3]);
            }
        }
        return null;
    }
}
