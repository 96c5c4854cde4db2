/*
 * Wraps a billing library client tied to an Android activity. It connects the client, queries
 * product details and owned purchases, launches one-time and subscription purchase flows, and
 * consumes purchases. The instance is the client's purchase listener, so the outcome of a launched
 * flow arrives in onPurchasesUpdated. That method hands the outcome to the callback stored at
 * launch and then clears it. The stored callback is the shared state that limits the manager to
 * one flow at a time. Query and consume results go straight to listeners passed with each call,
 * and a client call that throws makes these methods return false.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class BillingManager implements PurchasesUpdatedListener {

    static final String TAG = "s1";
    /**
     * Callback of the flow now in progress. A launch method sets it before starting the flow, and
     * onPurchasesUpdated clears it after delivery. While it is non-null, both launch methods
     * refuse to start.
     */
    private PurchaseCallback purchaseCallback;
	public BillingClient billingClient;
	public boolean enabled = false;

    /**
     * Pending purchases are enabled, and this object is set as the listener, so every purchase
     * update from the client reaches onPurchasesUpdated.
     */
    public BillingManager(Activity activity) {
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }
	
	/**
	 * Int codes for the intent behind a subscription change. launchSubscriptionFlow turns them
	 * into the values it passes to the client. The class only holds constants and helpers and is
	 * not instantiated here.
	 */
	public static final class ProrationMode {
		/** 未知の意図 */
		public static final int UNKNOWN = 1;
		/** アップグレード */
		public static final int UPGRADE = 2;
		/** ダウングレード */
		public static final int DOWNGRADE = 3;
		/** プラン変更 */
		public static final int CROSSGRADE = 4;
		/** 新規 */
		public static final int NEW = 5;

        /**
         * The match ignores case, and null or any unlisted text gives UNKNOWN. For example,
         * "Upgrade" is lowered to "upgrade" and returns 2, while "renew" returns 1.
         */
        public static int fromString(String s) {
            if (s == null) return UNKNOWN;
            switch (s.toLowerCase()) {
                case "upgrade":
                    return UPGRADE;
                case "downgrade":
                    return DOWNGRADE;
                case "crossgrade":
                    return CROSSGRADE;
                case "new":
                    return NEW;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Returns a copy, so a caller that changes the array cannot alter ALL_MODES for later
         * callers.
         */
        public static int[] allModes() {
            return ALL_MODES.clone();
        }

        /**
         * Holds the five codes in ascending order, UNKNOWN through NEW.
         */
        private static final int[] ALL_MODES = { UNKNOWN, UPGRADE, DOWNGRADE, CROSSGRADE, NEW };

        protected ProrationMode() {}
    }

    /**
     * Invoked once with the outcome of the flow it was registered for.
     */
    public interface PurchaseCallback {
        void onPurchases(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult billingResult);
    }

    public interface ProductDetailsListener {
        void onProductDetails(BillingResult billingResult, Map<String, ProductDetails> products);
    }

    /**
     * productType repeats the type the query was made for, because the purchase list alone does
     * not carry it.
     */
    public interface PurchaseResultListener {
        void onPurchaseResult(BillingResult billingResult, String productType, List<Purchase> purchases);
    }

    // 支払い完了コールバック
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        SakashoSystem.getPlatform();

        billingResult.getResponseCode();
        
        // If no flow was launched through this manager, there is no stored callback and the update
        // is dropped.
        if (this.purchaseCallback == null){
            SakashoSystem.getPlatform();
            return;
        }
        this.purchaseCallback.onPurchases(billingResult, purchases);
        // Clearing the callback after delivery lets the next launch proceed; any further update
        // for the same flow is then dropped.
        this.purchaseCallback = null;
    }
	
    /**
     * Reports true while a launched flow still waits for its result in onPurchasesUpdated.
     */
    private boolean isPurchaseInProgress(){
        if (this.purchaseCallback != null) {
            SakashoSystem.getPlatform();
        }

        return this.purchaseCallback != null;
    }
	
	/**
	 * Sets a SHA-256 hex digest of the player id from getPlayerId as the account identifier; zero
	 * skips it. The %064x format keeps leading zeros, so the result is always 64 characters.
	 */
	private static void applyHashedAccountId(BillingFlowParams.Builder builder){
		int accountId = SakashoRequest.getPlayerId();
		if (accountId != 0){
			try {
				MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
				// The id is hashed as its decimal text, so the id 42 hashes the bytes of "42".
				sha256.update(Integer.toString(accountId).getBytes());
                String obfuscated = String.format("%064x", new BigInteger(1, sha256.digest()));
				SakashoSystem.getPlatform();
                builder.setObfuscatedAccountId(obfuscated);
			} catch (NoSuchAlgorithmException e){
				SakashoSystem.getPlatform();
            }
		}
	}

	/**
	 * The connection is ended only if the client is ready. The reference is dropped either way, so
	 * the manager cannot be used for client calls afterwards.
	 */
	public final void release(){
		if (this.billingClient.isReady()){
			this.billingClient.endConnection();
			SakashoSystem.getPlatform();
        }
        this.billingClient = null;
	}

	/**
	 * Only the setup result reaches the listener. A later disconnect is not passed on, so
	 * reconnecting takes another call to this method.
	 */
	public final void startConnection(final BillingSetupListener listener) {
		this.billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public final void onBillingSetupFinished(BillingResult billingResult) {
				listener.onSetupFinished(billingResult);
			}
	
			@Override
			public final void onBillingServiceDisconnected() {
				SakashoSystem.getPlatform();
            }
        });
    }

    /**
     * Returns false without launching while another flow is in progress. A true result only means
     * the flow was started; the purchase outcome arrives later in callback.
     */
    public final boolean launchSubscriptionFlow(
        Activity activity,
        ProductDetails productDetails,
        int mode,
        String token,
        PurchaseCallback callback) {

        if (isPurchaseInProgress()) {
            return false;
        }

        // The callback is stored before launching so that the client's update is routed to it.
        this.purchaseCallback = callback;

        // The first subscription offer supplies the token. With a null or empty offer list, the
        // empty string is passed as the token.
        String offerToken = "";
        if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() != 0) {
            ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0);
            offerToken = offer.getOfferToken();
        }

        List<BillingFlowParams.ProductDetailsParams> productParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                  .setProductDetails(productDetails)
                                                                  .setOfferToken(offerToken)
                                                                  .build());
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                                                         .setProductDetailsParamsList(productParams);
        // 決済ユーザ情報
        applyHashedAccountId(builder);

        // PricingChange変更モード
        if (token != null) { // サブスクや更新時
            BillingFlowParams.SubscriptionUpdateParams.Builder updateparams = BillingFlowParams.SubscriptionUpdateParams.newBuilder();

            // UPGRADE becomes 2, and DOWNGRADE and CROSSGRADE both become 4. UNKNOWN, NEW and any
            // other code keep 0. For example, mode 3 with a non-null token replaces that old
            // purchase using mode value 4.
            int prorationMode = 0;
            switch (mode) {
                case ProrationMode.UPGRADE:
                    prorationMode = 2;
                    break;
                case ProrationMode.DOWNGRADE:
                    prorationMode = 4;
                    break;
                case ProrationMode.CROSSGRADE:
                    prorationMode = 4;
                    break;
                default:
                    break;
            }

            // The update parameters are attached only when an old purchase token is given. With a
            // null token, the flow is a plain new subscription and mode is ignored.
            builder.setSubscriptionUpdateParams(updateparams.setReplaceProrationMode(prorationMode).setOldPurchaseToken(token).build());
        }

        try {
            // 支払スタート
            this.billingClient.launchBillingFlow(activity, builder.build());
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    /**
     * Same single-flow guard and callback routing as launchSubscriptionFlow. No offer token or
     * update parameters are set, and the account identifier is applied inside the try block.
     */
    public final boolean launchPurchaseFlow(
        Activity activity,
        ProductDetails productDetail,
        PurchaseCallback callback) {

        if (isPurchaseInProgress()) {
            return false;
        }

        this.purchaseCallback = callback;

        List<BillingFlowParams.ProductDetailsParams> productParams = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                  .setProductDetails(productDetail)
                                                                  .build());

        try {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                                                            .setProductDetailsParamsList(productParams);
            applyHashedAccountId(builder);
            this.billingClient.launchBillingFlow(activity, builder.build());
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    /**
     * Adapts the client's list response into a map keyed by product id before calling the
     * listener.
     */
    static final class ProductDetailsCallback implements ProductDetailsResponseListener {
        final BillingManager billingManager;
        final ProductDetailsListener listener;

        ProductDetailsCallback(BillingManager billingManager, ProductDetailsListener listener) {
            this.billingManager = billingManager;
            this.listener = listener;
        }

        @Override
        public final void onProductDetailsResponse(
                BillingResult billingResult,
                List<ProductDetails> productDetailsList)
        {
            SakashoSystem.getPlatform();
            Objects.toString(productDetailsList);

            // Details are keyed by the value of getProductId(); a later entry with the same key
            // replaces an earlier one, and a null list produces an empty map.
            Map<String, ProductDetails> details = new HashMap<>();
            if (productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    details.put(productDetails.getProductId(), productDetails);
                }
            }

            listener.onProductDetails(billingResult, details);
        }
    }

    /**
     * Every id is queried with the same productType, so ids of different types take separate
     * calls. True means the query was submitted, and results arrive through
     * ProductDetailsCallback.
     */
    public final boolean queryProductDetails(ArrayList<String> productIds,
        String productType,
        ProductDetailsListener listener) {

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        List<QueryProductDetailsParams.Product> productIdList = Collections.unmodifiableList(productList);

        // 製品リスト取得Q
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                           .setProductList(productIdList)
                           .build();

        try {
            // アイテム情報問い合わせ
            this.billingClient.queryProductDetailsAsync(params, new ProductDetailsCallback(this, listener));
            return true;
        }catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    /**
     * Carries the product type of the query, so the listener learns which query it is answering.
     */
    static final class PurchaseQueryCallback implements PurchasesResponseListener {
        final BillingManager billingManager;
        final PurchaseResultListener listener;
        final String type;

        PurchaseQueryCallback(BillingManager billingManager, PurchaseResultListener listener, String type) {
            this.billingManager = billingManager;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            SakashoSystem.getPlatform();
            Objects.toString(purchases);

            listener.onPurchaseResult(billingResult, type, purchases);
        }
    }

    /**
     * Building the parameters sits inside the try block too, so a failure there also returns
     * false.
     */
    public final boolean queryPurchases(String productType, PurchaseResultListener listener) {
        try {
            final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(productType)
                    .build();
            // 非同期でAPIを呼び出す
            this.billingClient.queryPurchasesAsync(params, new PurchaseQueryCallback(this, listener, productType));
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

	
	/**
	 * The listener receives the result directly from the client. Nothing here touches
	 * purchaseCallback, so consumption is not blocked by a flow in progress.
	 */
	public final boolean consumePurchase(
		String token,
		ConsumeResponseListener listener
	){
        // 消費用パラメーター準備
        ConsumeParams.Builder params =
            ConsumeParams.newBuilder()
                .setPurchaseToken(token);

        try {
            // 消費実行
            this.billingClient.consumeAsync(params.build(), listener);
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }
}
