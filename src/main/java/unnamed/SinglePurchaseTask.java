/*
 * Runs one whole purchase of a single product id on a background thread. It registers the handler,
 * resolves the product as in-app or subscription, starts SakashoIabPurchasingActivityV2 and waits
 * for it. It then calls launchPurchaseFlow from that activity, posts the receipt with
 * postInventory and consumes the purchase. On success the callback receives the server's JSON
 * reply plus an exist_uncompleted_transactions flag. The finally block clears the registered
 * instance and finishes the purchasing activity on every exit.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivityV2;
import jp.obtarel.sakasho.core.SakashoSystem;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SinglePurchaseTask implements Runnable {
	final IabPurchaseHandler handler;
	final String sku;

	@Override
	public final void run() { 
		SakashoSystem.getPlatform();
		try {
			// A purchase started while another handler is registered is refused with
			// ANOTHER_PROCESS_IN_PROGRESS.
			if (!IabPurchaseHandler.tryRegisterInstance(handler)) {
				ErrorResponses.sendError(handler.callback, ErrorCode2.ANOTHER_PROCESS_IN_PROGRESS, null);
				return;
			}
			
			BillingHelper.ProductType productType = BillingHelper.ProductType.IN_APP;
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(sku);
			
			Map<String, ProductDetails> productDetailsMap;
			try {
				productDetailsMap = handler.billingHelper.queryProductDetails(skuList, productType);
			} catch (SakashoException e) {
				SakashoSystem.getPlatform();
				e.toString();
				return;
			}
			// A product id missing from the in-app lookup is looked up again as a subscription.
			if (!productDetailsMap.containsKey(sku)) {
				SakashoSystem.getPlatform();
				productType = BillingHelper.ProductType.SUBS;
				try {
					productDetailsMap.putAll(handler.billingHelper.queryProductDetails(skuList, productType));
				} catch (SakashoException e) {
					SakashoSystem.getPlatform();
					e.toString();
					return;
				}
				if (!productDetailsMap.containsKey(sku)) {
					SakashoSystem.getPlatform();
					productDetailsMap.toString();
					ErrorResponses.sendError(handler.callback, ErrorCode2.PURCHASING_FAILED, "Target product not found");
					return;
				} else {
					ErrorResponses.sendError(handler.callback, ErrorCode2.INVALID_PRODUCT, null);
					return;
				}
			}
			
			SakashoSystem.getPlatform();
			productDetailsMap.toString();
			
			SakashoSystem.getPlatform();
			// The activity is started from SakashoSystem's current activity, and this thread
			// blocks until handler.finish is called.
			handler.startWaiting();
           	Activity activity = SakashoSystem.getActivity();
           	Intent miniActivityIntent = new Intent(activity.getApplicationContext(),SakashoIabPurchasingActivityV2.class);
           	activity.startActivity(miniActivityIntent);
           	handler.awaitFinish();
           	handler.markReady();

           	SakashoSystem.getPlatform();
           	handler.purchaseActivity = handler.launchedActivity;
			
			// Activity生成完了待ち///////////////////
			SakashoSystem.getPlatform();
			
			handler.startWaiting();
			// A second wait, bounded by PurchaseActivityWaiter, fails after 5 seconds if
			// launchedActivity is still null.
			Thread launchedActivityWaiter = new Thread(new PurchaseActivityWaiter(handler, handler.callback));
			launchedActivityWaiter.start();
			handler.awaitFinish();
			handler.markReady();
           	///////////////////////////////////////
           	
           	SakashoSystem.getPlatform();
           	boolean result = handler.state.isFinished();
           	if (!result) {
           		SakashoSystem.getPlatform();
           		return;
           	}

			ProductDetails productDetails = productDetailsMap.get(sku);
			
			Purchase purchase;
			try {
				purchase = handler.launchPurchaseFlow(handler.purchaseActivity, productDetails, productType);
			} catch (ApiException e) {
				// launchPurchaseFlow has already sent the caller its one error.
				SakashoSystem.getPlatform();
				e.toString();
				return;
			}
			
			// State 2 (PENDING) is not granted now, and state 0 (UNSPECIFIED_STATE) counts as a
			// failure.
			if (purchase != null && purchase.getPurchaseState() == 2) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendError(handler.callback, ErrorCode2.PENDING_TRANSACTION_OCCURED, null);
				return;
			} else if (purchase != null && purchase.getPurchaseState() == 0) {
				SakashoSystem.getPlatform();
				ErrorResponses.sendError(handler.callback, ErrorCode2.PURCHASING_FAILED, null);
       			return;
			}
			
			try {
				// The inventory is posted before consuming. A failed consumption only sets
				// exist_uncompleted_transactions to true.
				JSONObject result_json = handler.postInventory(purchase, productDetails, handler.callback);
				
				handler.startWaiting();
				SakashoSystem.postToWorkerThread(new PurchaseConsumer(handler, purchase));
				handler.awaitFinish();
				handler.markReady();
	             
				boolean success = handler.state.isFinished();
				result_json.put("exist_uncompleted_transactions", !success);
				
				String resultBody = result_json.toString();

				SakashoSystem.getPlatform();
				handler.callback.onSuccess(HttpURLConnection.HTTP_OK, new StringPair[0], ArrayJoiner.encode(resultBody));
			} catch (SakashoException2 e) {
				SakashoSystem.getPlatform();
			} catch (JSONException e) {
				SakashoSystem.getPlatform();
				e.toString();
				ErrorResponses.sendError(handler.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
			}
		} finally {
			IabPurchaseHandler.instance = null;
			if (handler.purchaseActivity != null) {
				handler.purchaseActivity.finish();
				handler.purchaseActivity = null;
			}
		}
	}

	public SinglePurchaseTask(IabPurchaseHandler handler, String sku) {
		this.handler = handler;
		this.sku = sku;
	}
}
