/*
 * Carries the HTTP reply of postInventory back to the blocked IabPurchaseHandler. On success it
 * stores the reply in handler.response. On failure it stores the extracted error code in
 * handler.errorMessage and forwards the failure to the optional delegate. Either way it then
 * releases the handler's wait.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

final class InventoryResponseCallback implements ResponseCallback {
	final IabPurchaseHandler handler;
	final ResponseCallback delegate;
	@Override
	public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
		handler.response = new ApiResponse(statusCode, headers, body);
		handler.finish(true);
	}
	@Override
	public final void onFailure(int statusCode, String statusMessage, byte[] responseBody) {
		SakashoSystem.getPlatform();
		// Set before finish(false) so the thread it wakes reads this request's error code.
		handler.errorMessage = ErrorResponses2.extractErrorCode(statusMessage, responseBody);
		if (delegate != null) {
			delegate.onFailure(statusCode, statusMessage, responseBody);
		}
		handler.finish(false);
	}
	@Override
	public final int getStatusCode() {
		return delegate != null ? delegate.getStatusCode() : 0;
	}
	InventoryResponseCallback(IabPurchaseHandler handler, ResponseCallback delegate) {
		this.handler = handler;
		this.delegate = delegate;
	}
}
