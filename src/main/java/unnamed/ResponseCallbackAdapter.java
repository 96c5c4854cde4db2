/*
 * Bridges the network response into the shared PlatformProductsCall. Failures are forwarded to the
 * caller before the call is finished, but a success is only stored, so that PlatformProductsTask
 * can rewrite it before the caller sees it.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class ResponseCallbackAdapter implements ResponseCallback {
    final
    PlatformProductsCall call;
    final
    ResponseCallback callback;

    /**
     * Delegates to the wrapped callback, or returns 0 when it is null.
     */
    @Override
    public final int getStatusCode() {
        if (this.callback != null) {
            return this.callback.getStatusCode();
        }
        return 0;
    }

    @Override
    public final void onFailure(int i, String str, byte[] bArr) {
        SakashoSystem.getPlatform();
        Objects.toString(this.call);
        if (this.callback != null) {
            this.callback.onFailure(i, str, bArr);
        }
        this.call.finish(false);
    }


    @Override
    public final void onSuccess(int i, StringPair[] stringPairArr, byte[] bArr) {
        // The response is stored before finish(true), so the waiting task sees it once awaitFinish
        // returns.
        this.call.response = new ApiResponse(i, stringPairArr, bArr);
        this.call.finish(true);
    }

    ResponseCallbackAdapter(PlatformProductsCall call, ResponseCallback callback) {
        this.call = call;
        this.callback = callback;
    }
}
