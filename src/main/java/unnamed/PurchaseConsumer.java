/*
 * Consumes one purchase through BillingManager and releases the handler's wait with the outcome.
 * The wait gets true for response code 0 (OK) or 8 and false for any other code.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class PurchaseConsumer implements Runnable {
	final IabPurchaseHandler handler;
	final Purchase purchase;

	@Override
	public final void run() {
		// The token identifies the purchase to Play; the listener may run later, on another
		// thread.
		boolean result = handler.billingManager.consumePurchase(purchase.getPurchaseToken(), new ConsumeResponseListener() {

			@Override
			public final void onConsumeResponse(BillingResult result, String purchaseToken) {

				SakashoSystem.getPlatform();
				Objects.toString(purchase.getProducts());
				result.getDebugMessage();
				if (result.getResponseCode() == 0) {
					handler.finish(true);
					return;
				}
				SakashoSystem.getPlatform();
				result.getResponseCode();
				result.getDebugMessage();
				// item not owned counts as consumed
				if (result.getResponseCode() == 8) {
					SakashoSystem.getPlatform();
					handler.finish(true);
					return;
				}
				handler.finish(false);
			}
		});
		
		// When consumePurchase returns false, the wait is released here with failure so the
		// blocked caller is not left waiting.
		if (!result) {
			handler.finish(false);
		}
	}

	PurchaseConsumer(IabPurchaseHandler handler, Purchase purchase) {
		this.handler = handler;
		this.purchase = purchase;
	}
}
