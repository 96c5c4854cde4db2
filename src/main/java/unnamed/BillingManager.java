package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Wraps a BillingClient and allows only one purchase flow at a time, tracked by whether
 * purchaseCallback is set.
 */
public class BillingManager implements q0.f_2 {

    static final String TAG = "s1";
    private PurchaseCallback purchaseCallback;
	public BillingClient billingClient;
	public boolean enabled = false;

    public BillingManager(Activity activity) {
        billingClient = BillingClient.newBuilder(activity).b().c(this).a();
    }
	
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

        public static int[] allModes() {
            return ALL_MODES.clone();
        }

        private static final int[] ALL_MODES = { UNKNOWN, UPGRADE, DOWNGRADE, CROSSGRADE, NEW };

        protected ProrationMode() {}
    }

    public interface PurchaseCallback {
        void onPurchases(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult billingResult);
    }

    public interface ProductDetailsListener {
        void onProductDetails(BillingResult billingResult, Map<String, ProductDetails> products);
    }

    public interface PurchaseResultListener {
        void onPurchaseResult(BillingResult billingResult, String productType, List<Purchase> purchases);
    }

    // 支払い完了コールバック
    @Override
    public void a(BillingResult billingResult, List<Purchase> purchases) {
        SakashoSystem.getPlatform();

        billingResult.b();
        
        if (this.purchaseCallback == null){
            SakashoSystem.getPlatform();
            return;
        }
        this.purchaseCallback.onPurchases(billingResult, purchases);
        this.purchaseCallback = null;
    }
	
    private boolean isPurchaseInProgress(){
        if (this.purchaseCallback != null) {
            SakashoSystem.getPlatform();
        }

        return this.purchaseCallback != null;
    }
	
	/**
	 * Sets a SHA-256 hex digest of the number from getRetryCount as the account identifier; zero
	 * skips it. The %064x format keeps leading zeros, so the result is always 64 characters.
	 */
	private static void applyHashedAccountId(BillingFlowParams.Builder builder){
		int accountId = SakashoRequest.getRetryCount();
		if (accountId != 0){
			try {
				MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
				sha256.update(Integer.toString(accountId).getBytes());
                String obfuscated = String.format("%064x", new BigInteger(1, sha256.digest()));
				SakashoSystem.getPlatform();
                builder.b(obfuscated);
			} catch (NoSuchAlgorithmException e){
				SakashoSystem.getPlatform();
            }
		}
	}

	/**
	 * After release the client field is null, so any later call on this instance throws.
	 */
	public final void release(){
		if (this.billingClient.c()){
			this.billingClient.b();
			SakashoSystem.getPlatform();
        }
        this.billingClient = null;
	}

	public final void startConnection(final BillingSetupListener listener) {
		this.billingClient.h(new q0.a_2() {
			@Override
			public final void a(BillingResult billingResult) {
				listener.onSetupFinished(billingResult);
			}
	
			@Override
			public final void b() {
				SakashoSystem.getPlatform();
            }
        });
    }

    /**
     * Returns false without changing state when a flow is already pending; otherwise it stores the
     * callback before launching.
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

        this.purchaseCallback = callback;

        String offerToken = "";
        // Only the first offer's token is used; with no offers an empty token is passed.
        if (productDetails.e() != null && productDetails.e().size() != 0) {
            ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) productDetails.e().get(0);
            offerToken = offer.a();
        }

        q3.c productParams = q3.c.q(BillingFlowParams.ProductDetailsParams.a()
                                                                  .setProductDetails(productDetails)
                                                                  .b(offerToken)
                                                                  .a());
        BillingFlowParams.Builder builder = BillingFlowParams.a()
                                                         .c(productParams);
        // 決済ユーザ情報
        applyHashedAccountId(builder);

        // PricingChange変更モード
        if (token != null) { // サブスクや更新時
            BillingFlowParams.SubscriptionUpdateParams.Builder updateparams = BillingFlowParams.SubscriptionUpdateParams.a();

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

            builder.setSubscriptionUpdateParams(updateparams.d(prorationMode).b(token).a());
        }

        try {
            // 支払スタート
            this.billingClient.launchBillingFlow(activity, builder.a());
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    public final boolean launchPurchaseFlow(
        Activity activity,
        ProductDetails productDetail,
        PurchaseCallback callback) {

        if (isPurchaseInProgress()) {
            return false;
        }

        this.purchaseCallback = callback;

        q3.c productParams = q3.c.q(BillingFlowParams.ProductDetailsParams.a()
                                                                  .setProductDetails(productDetail)
                                                                  .a());

        try {
            BillingFlowParams.Builder builder = BillingFlowParams.a()
                                                            .c(productParams);
            applyHashedAccountId(builder);
            this.billingClient.launchBillingFlow(activity, builder.a());
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    static final class ProductDetailsCallback implements q0.d_2 {
        final BillingManager billingManager;
        final ProductDetailsListener listener;

        ProductDetailsCallback(BillingManager billingManager, ProductDetailsListener listener) {
            this.billingManager = billingManager;
            this.listener = listener;
        }

        @Override
        public final void a(
                BillingResult billingResult,
                List<ProductDetails> productDetailsList)
        {
            SakashoSystem.getPlatform();
            Objects.toString(productDetailsList);

            // Details are keyed by the value of c(); a later entry with the same key replaces an
            // earlier one, and a null list produces an empty map.
            Map<String, ProductDetails> details = new HashMap<>();
            if (productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    details.put(productDetails.c(), productDetails);
                }
            }

            listener.onProductDetails(billingResult, details);
        }
    }

    /**
     * Returns true once the asynchronous query is submitted; the results arrive through the
     * listener. A null productIds throws before the try block is reached.
     */
    public final boolean queryProductDetails(ArrayList<String> productIds,
        String productType,
        ProductDetailsListener listener) {

        q3.c.p();
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.a().b(productId).c(productType).a());
        }
        q3.c productIdList = q3.c.m(productList);

        // 製品リスト取得Q
        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                           .b(productIdList)
                           .a();

        try {
            // アイテム情報問い合わせ
            this.billingClient.queryProductDetailsAsync(params, new ProductDetailsCallback(this, listener));
            return true;
        }catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

    static final class PurchaseQueryCallback implements q0.e_2 {
        final BillingManager billingManager;
        final PurchaseResultListener listener;
        final String type;

        PurchaseQueryCallback(BillingManager billingManager, PurchaseResultListener listener, String type) {
            this.billingManager = billingManager;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public final void a(BillingResult billingResult, List<Purchase> purchases) {
            SakashoSystem.getPlatform();
            Objects.toString(purchases);

            listener.onPurchaseResult(billingResult, type, purchases);
        }
    }

    /**
     * The product type is passed back to the listener so that results from several concurrent
     * queries can be told apart.
     */
    public final boolean queryPurchases(String productType, PurchaseResultListener listener) {
        try {
            final q0.g_2 params = q0.g_2.a()
                    .b(productType)
                    .a();
            // 非同期でAPIを呼び出す
            this.billingClient.g(params, new PurchaseQueryCallback(this, listener, productType));
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }

	
	/**
	 * A true return means only that the consume call was issued; the outcome goes to the listener.
	 */
	public final boolean consumePurchase(
		String token,
		q0.c listener
	){
        // 消費用パラメーター準備
        q0.b_2.a_2 params =
            q0.b_2.b()
                .b(token);

        try {
            // 消費実行
            this.billingClient.a(params.a(), listener);
            return true;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return false;
        }
    }
}
