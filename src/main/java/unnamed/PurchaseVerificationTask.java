/*
 * Verifies one store purchase with the server, and links tasks into a doubly linked chain that
 * reports its results together. Each new task records its predecessor and becomes that
 * predecessor's next. When a task finishes, it stores its result and posts its previous task to
 * the main thread to run. The task with no predecessor instead collects itself and every later
 * task and hands that list to the completion callback. run chooses the path: restore shortcuts,
 * payment verification without a purchase object, sending the purchase to the server, or, for a
 * purchase whose payload yields no transaction, routing by the configured payment settings.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

class PurchaseVerificationTask implements Runnable {
    static final String TAG = PurchaseVerificationTask.class.getSimpleName();
    /**
     * Set by finish just before control passes backwards or to the completion callback.
     */
    boolean succeeded;
    /**
     * Filled only when the server rejects the purchase with an error code that PurchaseFlow does
     * not treat as known.
     */
    String errorBody;
    /**
     * Holds the decoded server response after a successful send, or "{}" for a restored purchase
     * that skips the server.
     */
    String responseBody;
    private PaymentTransactions manager;
    private boolean restored;
    /**
     * May be null at construction; run then tries to rebuild it from the purchase's developer
     * payload.
     */
    PaymentTransactions.PaymentTransaction productInfo;
    private Purchase purchase;
    private PurchaseVerificationTask.ChainCallback onDone;
    private PurchaseVerificationTask previous;
    private PurchaseVerificationTask next;

    PurchaseVerificationTask(PaymentTransactions manager, boolean restored, PaymentTransactions.PaymentTransaction preProduct, Purchase purchase, PurchaseVerificationTask.ChainCallback onDone, PurchaseVerificationTask previous) {
        this.manager = manager;
        this.restored = restored;
        this.productInfo = preProduct;
        this.purchase = purchase;
        this.onDone = onDone;
        this.previous = previous;
        // Linking at construction means tasks built in order form a chain that can be walked from
        // the head through next.
        if (previous != null) {
            previous.next = this;
        }
    }

    private void finish(boolean succeeded) {
        this.succeeded = succeeded;
        if (this.previous != null) {
            // hand over to the previous task of the chain
            SakashoSystem.postToMainThread(this.previous, true);
        } else {
            // Only the head task gets here; the list keeps next-link order, so the head comes
            // first.
            ArrayList chain = new ArrayList();
            PurchaseVerificationTask task = this;

            while(task != null) {
                chain.add(task);
                task = task.next;
            }

            this.onDone.onChainComplete(chain);
        }

    }

    /**
     * The consume callback carries no result, so whenever it is invoked the task is finished as
     * succeeded.
     */
    final void verifyPurchase() {
        SakashoSystem.getPlatform();
        PurchaseFlow.consumePurchase(this.manager, this.purchase, new PaymentTransactions.Callback() {
            @Override
            public final void run() {
                PurchaseVerificationTask.this.finish(true);
            }
        });
    }

    public final String getProductId() {
        // Uses the first product of the purchase; returns null when no purchase object is held.
        return this.purchase != null ? this.purchase.getProducts().get(0) : null;
    }

    @Override
    public void run() {
        Objects.toString(this.productInfo);
        Objects.toString(this.purchase);
        // Recovery of transaction info is attempted only when none was supplied but a purchase
        // exists.
        if (this.productInfo == null && this.purchase != null) {
            this.productInfo = PaymentTransactions.PaymentTransaction.parse(this.purchase.getDeveloperPayload());
            if (this.productInfo != null) {
                Objects.toString(this.productInfo);
            } else if (!this.restored) {
                SakashoSystem.getPlatform();
                Objects.toString(SakashoSystem.getSettings());
                switch(SakashoSystem.getSettings()) {
                case V1:
                    this.verifyPurchase();
                    break;
                case V2:
                    SakashoSystem.getPlatform();
                    break;
                case Mixed: {
                    // ask the server which payment version the product uses
                    String url = "/v1/platform_payment/product_payment_version/" + this.purchase.getProducts().get(0);
                    SakashoRequest request = new SakashoRequest();
                    request.url = url;
                    request.method = 0;
                    request.send(new CookedResponseDelegate(new PaymentVersionCallback(this)));
                    break;
                }
                default:
                    break;
                }
            }
        }

        if (this.productInfo != null) {
            // Without a purchase object, a restored task succeeds at once; otherwise the payment
            // is verified from the stored product, transaction and recovery action, and that
            // boolean result is passed to finish.
            if (this.purchase == null) {
                if (this.restored) {
                    this.finish(true);
                    return;
                }
                PurchaseFlow.verifyPayment(this.manager, this.productInfo.productId, this.productInfo.transactionId, this.productInfo.recoveryAction, value -> finish(value));
                return;
            }
            // A restored purchase with a purchase object skips the server and reports an empty
            // JSON object as its response.
            if (this.restored) {
                this.responseBody = "{}";
                this.finish(true);
                return;
            }
            PurchaseFlow.sendPurchaseToServer(this.manager, this.productInfo.productId, this.productInfo.transactionId, this.productInfo.platformPrice, this.productInfo.platformPriceAmountMicros, this.productInfo.platformCurrencyCode, this.purchase, true, new ResponseCallback() {
                @Override
                public final void onSuccess(int statusCode, StringPair[] headers, byte[] data) {
                    PurchaseVerificationTask.this.responseBody = ArrayJoiner.decode(data);
                    PurchaseVerificationTask.this.finish(true);
                }

                @Override
                public final void onFailure(int statusCode, String headers, byte[] data) {
                    String errorCode = ErrorResponses2.extractErrorCode(headers, data);
                    // these errors still count as success
                    if (PurchaseFlow.isKnownErrorCode(errorCode)) {
                        PurchaseVerificationTask.this.finish(true);
                        return;
                    }
                    PurchaseVerificationTask.this.errorBody = errorCode;
                    PurchaseVerificationTask.this.finish(false);
                }

                @Override
                public final int getStatusCode() {
                    return 0;
                }
            });
            return;
        }
        // Reached only when no transaction info was supplied or recovered, so the task finishes as
        // failed.
        SakashoSystem.getPlatform();
        this.finish(false);
    }

    /**
     * Receives the chain from head to tail once the head task finishes.
     */
    interface ChainCallback {
        void onChainComplete(List<PurchaseVerificationTask> tasks);
    }
}
