/*
 * Static entry points for platform purchases. One BillingManager is created from the current
 * activity the first time restore, verify or sync needs it and is reused until disconnectBilling
 * releases it; the next use then builds a fresh one. verifyPurchase and syncPurchase post their
 * work to the wait thread instead of running it inline. History, continuation bonus and purchased
 * count are plain retried requests whose replies go through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * プラットフォーム支払い(inAppPurchase)を操作するためのクラスです。
 */
public class PlatformPayment {
    /**
     * Shared by every billing call in this class; null means not yet created or already released.
     */
    private static BillingManager billingClient;

    /**
     * Google Play Billingをsetup済みの場合、破棄します。
     */
    public static void disconnectBilling() {
        if (billingClient != null) {
            // The field is cleared after release so that getBillingClient builds a new manager on
            // the next use.
            billingClient.release();
            billingClient = null;
        }
    }

    /**
     * Platformの支払い履歴を取得します
     *
     * @param year 取得ログ対象の年
     * @param month 取得ログ対象の月
     * @param callback コールバック。
     */
    public static void getPaymentHistory(int year, int month, ResponseCallback callback) {
        final SakashoRequest request = new SakashoRequest();

        // Year and month are appended as decimal query parameters with no range check.
        request.url = "/v1/platform_payment/payment_histories?year=" + year + "&month=" + month;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 端末に存在する購入を復元します。
     */
    public static void restorePurchases(ResponseCallback callback) {
        // Restoration runs inline on the calling thread, using the shared billing client and the
        // google payment path.
        IabPurchaseHandler purchaseHandler = new IabPurchaseHandler(getBillingClient(), callback, "/v1/platform_payment/google");
        purchaseHandler.restorePurchases();
    }

    /**
     * サーバー側で購入を検証・完了します。
     *
     * @param purchaseData purchase data
     * @param callback コールバック。
     */
    public static void verifyPurchase(String purchaseData, ResponseCallback callback) {
        PlatformProductsCall verifier = new PlatformProductsCall(getBillingClient(), callback);
        SakashoSystem.getPlatform();
        // Verification is handed to the wait thread, and its result reaches the callback through
        // the verifier.
        SakashoSystem.postToWaitThread(new PlatformProductsTask(verifier, "/v1/platform_payment/google", purchaseData));
    }

    /**
     * サーバーの購入の状況と端末に存在する購入の同期を行います。
     *
     * @param purchaseData  JSON形式でデバイスアプリ側に存在するpurchaseData
     * @param callback コールバック。
     */
    public static void syncPurchase(String purchaseData, ResponseCallback callback) {
        IabPurchaseHandler handler = new IabPurchaseHandler(getBillingClient(), callback, "/v1/platform_payment/google");
        SakashoSystem.getPlatform();
        // Like verifyPurchase, syncing runs on the wait thread, here through an IabPurchaseHandler
        // wrapped in SinglePurchaseTask.
        SakashoSystem.postToWaitThread(new SinglePurchaseTask(handler, purchaseData));
    }

    /**
     * The first call needs SakashoSystem.getActivity() to return an activity, since the manager is
     * built from it.
     */
    private static BillingManager getBillingClient() {
        if (billingClient == null) {
            billingClient = new BillingManager(SakashoSystem.getActivity());
        }
        return billingClient;
    }

    /**
     * サブスクリプション継続ボーナスの付与を要求します。
     *
     * @param callback コールバック。
     */
    public static void getSubscriptionContinuationBonus(ResponseCallback callback) {
        final String url = "/v1/platform_payment/google/subscription_continuation_bonus";

        final SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void reportUnavailable(ResponseCallback callback) {
        // Always fails with UNSUPPORTED_API_CALLED without contacting the server.
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * 特定の商品の購入回数を取得します。
     */
    public static void getPurchasedCount(String productId, ResponseCallback callback) {
        try {
            // A value Validators rejects ends the call with ILLEGAL_ARGUMENT and no message, and
            // no request is sent.
            Validators.validateString(productId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The product id is URL-encoded and appended as one path segment after purchased_count.
        final String url = "/v1/platform_payment/purchased_count" + ("/" + EncodingHelper.urlEncode(productId));
        final SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
