/*
 * Drives Google Play Billing purchases for the Sakasho layer, blocking the calling thread at each
 * asynchronous step. Each step calls startWaiting, starts work whose callback calls finish(true)
 * or finish(false), then calls awaitFinish and markReady, and reads state.isFinished() as the
 * outcome. The callbacks leave their data in the shared fields response, errorMessage,
 * billingResult and purchases. launchPurchaseFlow starts the Play purchase, and for a subscription
 * it first asks the server for a tier. postInventory reports a completed purchase to the server,
 * and restorePurchases replays owned purchases through postInventory and consumption. The static
 * instance is only set by tryRegisterInstance when no handler is already registered.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabPurchaseHandler extends BaseTask {
	static final String TAG = "z2";
	
	BillingHelper billingHelper;
	BillingManager billingManager;
	String inventoriesUrl;
	/**
	 * Error code extracted from a failed server reply; it becomes the detail of the
	 * SakashoException2 thrown once the wait ends.
	 */
	String errorMessage;
	/**
	 * Last server reply, written by the response callbacks on success and cleared before each
	 * request so an earlier request's reply is not read as this one's.
	 */
	ApiResponse response;
	private String baseUrl;
	
	ResponseCallback callback;

	/**
	 * Written by the purchase listener before it calls finish, and read by launchPurchaseFlow
	 * after awaitFinish returns.
	 */
	private BillingResult billingResult;

	private List<Purchase> purchases;
	
	/**
	 * Activity the Play purchase UI is launched from; SinglePurchaseTask copies it from
	 * launchedActivity and finishes it when the task ends.
	 */
	Activity purchaseActivity;

	// set once the purchasing activity has been created
	public Activity launchedActivity;
	
	public IabPurchaseHandler(BillingManager billingManager, ResponseCallback callback, String baseUrl) {
		billingHelper = new BillingHelper(billingManager, callback);
		this.billingManager = billingManager;
		this.callback = callback;
		this.baseUrl = baseUrl;
		// For example, a baseUrl of B gives B/inventories as the target of postInventory.
		this.inventoriesUrl = baseUrl + "/inventories";
	}
	
	/**
	 * Blocks until Play reports the purchase and returns the purchase whose product list contains
	 * the requested product id. Each ApiException thrown here is preceded by an
	 * ErrorResponses.sendError call to callback, so callers only need to stop.
	 */
	final Purchase launchPurchaseFlow(Activity activity, ProductDetails productDetails, BillingHelper.ProductType productType) throws ApiException {
		SakashoSystem.getPlatform();
		Objects.toString(activity);
		String sku = productDetails.getProductId();
		Objects.toString(productType);
		startWaiting();
		
		boolean launched = false;
		// In-app products launch directly; subscriptions first need the server's tier decision.
		if (productType == BillingHelper.ProductType.IN_APP) {
			launched = billingManager.launchPurchaseFlow(activity, productDetails, this.createPurchaseListener());
		} else if (productType == BillingHelper.ProductType.SUBS) {
			int prorationMode;
			String currentPurchaseToken;
			try {
				String targetSkuToBuy = productDetails.getProductId();
				ResponseCallback callback = this.callback;
				
				startWaiting();
				this.response = null;
				this.errorMessage = null;
				// Asks the server how this subscription relates to what the user holds:
				// purchase_mode picks the proration mode, and current_purchase_token names the
				// subscription being replaced.
				String url = this.baseUrl + "/subscription_tier?sku_to_buy=" + targetSkuToBuy;
				SakashoRequest request = new SakashoRequest();
				request.url = url;
				request.method = 0;
				request.send(new CookedResponseDelegate(new TierResponseCallback(this, callback)));
				// TierResponseCallback stores the reply in response, or the error code in
				// errorMessage, before it releases this wait.
				this.awaitFinish();
				this.markReady();
				if (!this.state.isFinished()) {
					SakashoSystem.getPlatform();
					throw new SakashoException2("Sakasho onError called", this.errorMessage);
				}
				
				byte[] resultBody = this.response.body;
				String result = ArrayJoiner.decode(resultBody);
				SakashoSystem.getPlatform();
				JSONObject jsonObject = new JSONObject(result);
				JSONObject subscriptionObject = jsonObject.getJSONObject("subscription_tier");
				prorationMode = BillingManager.ProrationMode.fromString(JsonUtils.getStringOrNull(subscriptionObject, "purchase_mode"));
				currentPurchaseToken = JsonUtils.getStringOrNull(subscriptionObject, "current_purchase_token");
			} catch (Exception e) { // Here, all exception relationed with tier info fetching
				SakashoSystem.getPlatform();
				// A server error, a missing subscription_tier object and bad JSON all collapse
				// into this one error code.
				ErrorResponses.sendError(this.callback, ErrorCode2.SUBSCRIPTION_TIER_FETCH_FAILED, "Failed to retrieve subscription tier information");
				throw new ApiException("failed in fetching subscription tier information");
			}
			
			startWaiting();
			
			// NEW launches a fresh subscription with no old token, and UPGRADE passes the current
			// token so Play replaces that subscription. Any other mode leaves launched false,
			// which ends in the launch-failed error below.
			switch (prorationMode) {
			case BillingManager.ProrationMode.NEW:
				launched = billingManager.launchSubscriptionFlow(activity, productDetails, BillingManager.ProrationMode.NEW, null, this.createPurchaseListener());
				break;
			
			case BillingManager.ProrationMode.UPGRADE:
				launched = billingManager.launchSubscriptionFlow(activity, productDetails, prorationMode, currentPurchaseToken, this.createPurchaseListener());
				break;
				
			default:
				break;
			}
		}

		if (launched) {
			
			// Blocks until the listener from createPurchaseListener fires; the outcome and the
			// purchases are then read from the fields it set.
			this.awaitFinish();
			this.markReady();
			
			SakashoSystem.getPlatform();
			
			boolean result = this.state.isFinished();

			if (result) {
				List<Purchase> purchaseList = this.purchases;
				if (purchaseList != null) {
					Purchase runningPurchase = null;
					// Play may return several purchases; only the first one whose products include
					// the requested sku is used.
					for (Purchase purchase : purchaseList) {
						if (purchase.getProducts().contains(sku)) {
							runningPurchase = purchase;
							break;
						}
					}
					if (runningPurchase != null) {
					    return runningPurchase;
					} else {
						SakashoSystem.getPlatform();
						ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_FAILED, "unknown error occured");
						throw new ApiException("Returned purchases do not contain the target productId");
					}
				} else {
					SakashoSystem.getPlatform();
					ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_FAILED, "no purchases returned");
					throw new ApiException("onIabPurchaseFinished isFailure");
				}
			} else {
				if (this.billingResult != null) {
					SakashoSystem.getPlatform();
					this.billingResult.getResponseCode();
					int errorCode = this.billingResult.getResponseCode();
					switch (errorCode) {
						// user canceled
						case 1: {
							ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_CANCELLED, null);
							break;
						}
						// item already owned
						case 7: {
							ErrorResponses.sendError(this.callback, ErrorCode2.ALREADY_OWNED, null);
							break;
						}
						default: {
							PurchaseMap purchaseMap = null;
							try {
								// Any other response code may mean the purchase is still awaiting
								// payment, so owned purchases are queried. A failed query is
								// ignored and falls through to the generic failure.
								purchaseMap = this.billingHelper.queryPurchases();
							} catch (SakashoException e) { }
							Purchase pendingPurchase;
							// Purchase state 2 is Play Billing's PENDING.
							if (purchaseMap != null
							&& (pendingPurchase = purchaseMap.getPurchase(productDetails.getProductId())) != null
							&& pendingPurchase.getPurchaseState() == 2) {
								SakashoSystem.getPlatform();
								ErrorResponses.sendError(this.callback, ErrorCode2.PENDING_TRANSACTION_PAYMENT_WAITING, null);
								break;
							}
							SakashoSystem.getPlatform();
							this.billingResult.getDebugMessage();
							ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_FAILED, "unknown error occured");
							break;
						}
					}
				} else {
					// A missing billing result is reported as a cancellation.
					SakashoSystem.getPlatform();
					ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_CANCELLED, null);
				}
				throw new ApiException("onIabPurchaseFinished isFailure");
			}
		} else {
			ErrorResponses.sendError(this.callback, ErrorCode2.PURCHASING_FAILED, "Failed to begin launching purchase flow");
			throw new ApiException("launchPurchaseFlow Failed");
		}
		
	}
	
	/**
	 * Sends the Play receipt, its signature and the price to the inventories endpoint and returns
	 * the server's JSON reply. A failed request throws SakashoException2 whose detail is the
	 * extracted error code, which restorePurchases compares against ErrorCode2 names.
	 */
	JSONObject postInventory(Purchase purchase, ProductDetails productDetails, ResponseCallback callback) throws JSONException, SakashoException2 {
		JSONObject json = new JSONObject();
		json.put("receipt", purchase.getOriginalJson());
		json.put("signature", purchase.getSignature());

		// Subscriptions take price from the first offer's pricing phases, using the first phase
		// whose getRecurrenceMode() is 1. If no phase matches, no price fields are sent.
		if (!productDetails.getProductType().equals("inapp")) {
			// Recurrence mode 1 is Play Billing's INFINITE_RECURRING, so finite trial or
			// introductory phases are passed over in favour of the ongoing price.
			List<ProductDetails.PricingPhase> phases = productDetails.getSubscriptionOfferDetails()
					.get(0)
					.getPricingPhases()
					.getPricingPhaseList();
			for (ProductDetails.PricingPhase phase : phases) {
				if (phase.getRecurrenceMode() != 1) {
					continue;
				}
				// Micros are millionths of the currency unit, so a price of 4.99 is sent as
				// 4990000.
				json.put("price_amount_micros", phase.getPriceAmountMicros());
				json.put("price_currency_code", phase.getPriceCurrencyCode());
				break;
			}
		} else {
			ProductDetails.OneTimePurchaseOfferDetails pricingDetails = productDetails.getOneTimePurchaseOfferDetails();
			json.put("price_amount_micros", pricingDetails.getPriceAmountMicros());
			json.put("price_currency_code", pricingDetails.getPriceCurrencyCode());
		}
		
		String url = this.inventoriesUrl;
		String jsonStr = json.toString();
		startWaiting();
		// Cleared before sending so that the values read after the wait come from this request.
		this.response = null;
		this.errorMessage = null;
		SakashoRequest request = new SakashoRequest();
		request.url = url;
		request.method = 1;
		request.body = new CookedRequestBody(jsonStr);
		request.send(new CookedResponseDelegate(new InventoryResponseCallback(this, callback)));
		this.awaitFinish();
		this.markReady();
		// When a delegate callback is given, InventoryResponseCallback has already passed the
		// failure on to it before this throw.
		if (!this.state.isFinished()) {
			SakashoSystem.getPlatform();
			throw new SakashoException2("Sakasho onError called", this.errorMessage);
		}
		
		String bodyStr = ArrayJoiner.decode(this.response.body);
		SakashoSystem.getPlatform();
		return new JSONObject(bodyStr);
	}
	
	/**
	 * Returns false without replacing anything when a handler is already registered;
	 * SinglePurchaseTask clears instance when it ends.
	 */
	public static boolean tryRegisterInstance(IabPurchaseHandler handler) {
		if (instance != null) {
			return false;
		}
		instance = handler;
		return true;
	}
	
	/**
	 * Called by the purchasing activity once it is up; releases the wait of the task that started
	 * it.
	 */
	public final void startPurchase(boolean launched) {
		finish(launched);
	}

	public static IabPurchaseHandler getInstance() {
		return instance;
	}
	
	static IabPurchaseHandler instance;
	
	/**
	 * Queries owned purchases, reports each to the server, consumes the in-app ones, and delivers
	 * a summary of recovered inventories and balances to the callback. It runs on the wait thread
	 * and blocks the caller until the wait cycle finishes.
	 */
	public final void restorePurchases() {
		SakashoSystem.getPlatform();
		toString();

		SakashoSystem.postToWaitThread(new Runnable() {
			@Override
            public final void run() {
				SakashoSystem.getPlatform();
				
				PurchaseMap skuPurchaseMap;
				try {
					// If the purchase query or the product lookup fails, the restore ends here and
					// no summary is sent to callback.
					skuPurchaseMap = billingHelper.queryPurchases();
					SakashoSystem.getPlatform();
					Objects.toString(skuPurchaseMap);
				} catch (SakashoException e) {
					SakashoSystem.getPlatform();
					e.toString();
					return;
				}
				
				Map<String, ProductDetails> skuDetailsMap;
				try {
					skuDetailsMap = billingHelper.queryProductDetailsForAllTypes(skuPurchaseMap.getSkus());
				} catch (SakashoException e) {
					SakashoSystem.getPlatform();
					e.toString();
					return;
				}
				
				ArrayList<JSONObject> resultInventories = new ArrayList<JSONObject>();
				boolean hasUncompletedPurchase = false;
				
				for (String sku : skuPurchaseMap.getSkus()) {
					try {
						Purchase p = skuPurchaseMap.getPurchase(sku);
						
						// State 2 (PENDING) is left for a later restore. State 0
						// (UNSPECIFIED_STATE) aborts the whole restore with PURCHASING_FAILED and
						// no summary.
						if (p != null && p.getPurchaseState() == 2) {
							SakashoSystem.getPlatform();
							continue;
						} else if (p != null && p.getPurchaseState() == 0) {
							SakashoSystem.getPlatform();
							ErrorResponses.sendError(callback, ErrorCode2.PURCHASING_FAILED, null);
							return;
						}
						
						SakashoSystem.getPlatform();
						Objects.toString(p);
						ProductDetails detail = skuDetailsMap.get(sku);
						// A purchase whose product details could not be fetched is skipped without
						// marking the result incomplete.
						if (detail == null) {
							SakashoSystem.getPlatform();
							continue;
						}
						
						// ここでサーバーにもこの購入をリクエストとして送信
						try {
							resultInventories.add(postInventory(p, detail, callback));
						} catch (SakashoException2 e) {
							// ALREADY_ACKNOWLEDGED still lets the purchase go on to consumption,
							// though no inventory is added for it. RESOURCE_NOT_FOUND skips the
							// purchase quietly. Any other server error marks the restore as having
							// uncompleted transactions.
							if (ErrorCode2.ALREADY_ACKNOWLEDGED.name.equals(e.detail)) {
								SakashoSystem.getPlatform();
							} else if (ErrorCode2.RESOURCE_NOT_FOUND.name.equals(e.detail)) {
								SakashoSystem.getPlatform();
								continue;
							} else {
								SakashoSystem.getPlatform();
								e.toString();
								hasUncompletedPurchase = true;
								continue;
							}
						}
						
						boolean result = true;
						// Only in-app products are consumed; subscriptions stay owned.
						// PurchaseConsumer releases this wait from the worker thread.
						if (detail.getProductType().equals("inapp")) {
							IabPurchaseHandler.this.startWaiting();
							SakashoSystem.postToWorkerThread(new PurchaseConsumer(IabPurchaseHandler.this, p));
							IabPurchaseHandler.this.awaitFinish();
							IabPurchaseHandler.this.markReady();
							result = IabPurchaseHandler.this.state.isFinished();
						}
						
						if (!result) {
							hasUncompletedPurchase = true;
						}
					} catch (JSONException e) {
						SakashoSystem.getPlatform();
						e.toString();
						hasUncompletedPurchase = true;
					}
				}
				
				try {
					JSONObject jsonObject = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					Map<String, JSONObject> balancesMap = new HashMap<String, JSONObject>();
					// Each inventory reply keeps only its already_given_inventory flag and its
					// inventories list.
					for (JSONObject object : resultInventories) {
						JSONObject inventoryObject = new JSONObject();
						boolean alreadyGivenInventory = object.getBoolean("already_given_inventory");
						inventoryObject.put("already_given_inventory", alreadyGivenInventory);
						inventoryObject.put("inventories", object.getJSONArray("inventories"));
						jsonArray.put(inventoryObject);
						
						JSONArray balances = object.getJSONArray("balances");
						int balancesLength = balances.length();
						for (int i = 0; i < balancesLength; i++) {
							JSONObject balance = balances.getJSONObject(i);
							String currencyId = balance.getString("client_virtual_currency_id");
							// a later balance of the same currency replaces the earlier one
							if (balancesMap.containsKey(currencyId)) {
								SakashoSystem.getPlatform();
								balancesMap.remove(currencyId);
							}
							// For example, replies carrying gem=10, then gem=25 and coin=5, leave
							// gem=25 and coin=5.
							balancesMap.put(currencyId, balance);
						}
					}
					// HashMap values come out in no set order. The balances key is added only when
					// at least one balance exists.
					JSONArray balancesJsonArray = new JSONArray(balancesMap.values());
					if (balancesJsonArray.length() > 0) {
						jsonObject.put("balances", balancesJsonArray);
					}
					jsonObject.put("recovered_inventories", jsonArray);
					jsonObject.put("exist_uncompleted_transactions", hasUncompletedPurchase);
					String jsonStr = jsonObject.toString();
					
					SakashoSystem.getPlatform();
					
					// The summary is reported with status 200 and no headers.
					callback.onSuccess(HttpURLConnection.HTTP_OK, new StringPair[0], ArrayJoiner.encode(jsonStr));

				} catch (JSONException e) {
					SakashoSystem.getPlatform();
					e.toString();
					// A malformed reply, such as one lacking a balances array, ends here with
					// INTERNAL_CLIENT_ERROR.
					ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
				}
			}
		});
		
		this.awaitFinish();
		this.markReady();
	}
	
	/**
	 * Listener handed to BillingManager for one launch. It records Play's result and purchases in
	 * the handler's fields, then releases the wait, reporting success only for response code 0
	 * (OK).
	 */
	private BillingManager.PurchaseCallback createPurchaseListener() {
		return new BillingManager.PurchaseCallback() {
			@Override
			public final void onPurchases(BillingResult result, List<Purchase> purchases) {
				if (purchases != null) {
					SakashoSystem.getPlatform();
					purchases.size();
				}
				IabPurchaseHandler.this.billingResult = result;
				IabPurchaseHandler.this.purchases = purchases;
				IabPurchaseHandler.this.finish(IabPurchaseHandler.this.billingResult.getResponseCode() == 0);
			}
		};
	}
}
