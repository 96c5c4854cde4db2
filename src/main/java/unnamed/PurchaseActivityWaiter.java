/*
 * Polls handler.launchedActivity every 100 ms for up to 5 seconds and releases the handler's wait
 * with true if the activity appeared or false if not. On timeout it also posts an
 * INTERNAL_CLIENT_ERROR to the callback on the main thread.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

final class PurchaseActivityWaiter implements Runnable{
	final IabPurchaseHandler handler;
	final ResponseCallback callback;
	@Override
	public final void run() {
		SakashoSystem.getPlatform();
		final long start = System.currentTimeMillis();
		while (handler.launchedActivity == null) {
			if (System.currentTimeMillis() - start >= 5 * 1000) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				SakashoSystem.getPlatform();
				e.toString();
			}
		}
		if (handler.launchedActivity == null) {
			SakashoSystem.getPlatform();
			SakashoSystem.runOnMainThread(new Runnable() {
	            @Override
	            public final void run() {
	           		ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, "Launching purchase activity timeout");
	            }
			});
			handler.finish(false);
		} else {
			SakashoSystem.getPlatform();
			handler.finish(true);
		}
	}
	
	PurchaseActivityWaiter(IabPurchaseHandler handler, ResponseCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}
}
