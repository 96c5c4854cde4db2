package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class PurchaseConsumer implements Runnable {
	final IabPurchaseHandler handler;
	final Purchase purchase;

	@Override
	public final void run() {
		// A false return means the consume call never started, so the wait is ended here instead.
		boolean result = handler.billingManager.consumePurchase(purchase.e(), new ConsumeCallbacks.ConsumeCallback() {

			@Override
			public final void onConsumeResponse(com.android.billingclient.api.d_2 result, String purchaseToken) {

				SakashoSystem.getPlatform();
				Objects.toString(purchase.g());
				result.a();
				if (result.b() == 0) {
					handler.finish(true);
					return;
				}
				SakashoSystem.getPlatform();
				result.b();
				result.a();
				// item not owned counts as consumed
				if (result.b() == 8) {
					SakashoSystem.getPlatform();
					handler.finish(true);
					return;
				}
				handler.finish(false);
			}
		});
		
		if (!result) {
			handler.finish(false);
		}
	}

	PurchaseConsumer(IabPurchaseHandler handler, Purchase purchase) {
		this.handler = handler;
		this.purchase = purchase;
	}
}
