package unnamed;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;

/**
 * Hands an API call's answer to the game's OnSuccess / OnError. The call's sequence number is
 * reported as getStatusCode(), so a cancelled call can be told apart; its answer
 * (API_CALL_CANCELLED) is not delivered.
 */
public final class CallbackAdapter implements ResponseCallback {
    private final SakashoSystem.OnSuccess success;
    private final SakashoSystem.OnError error;
    private final int sequenceNumber;

    public CallbackAdapter(SakashoSystem.OnSuccess success, SakashoSystem.OnError error, int sequenceNumber) {
        this.success = success;
        this.error = error;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
        if (success != null) {
            // The body as UTF-8 text; a null body gives null.
            success.onSuccess(ArrayJoiner.decode(body));
        }
    }

    @Override
    public void onFailure(int statusCode, String errorCode, byte[] body) {
        // A cancelled call gets no error callback, and with no OnError failures are dropped.
        if (statusCode == ErrorCode2.API_CALL_CANCELLED.httpStatus || error == null) {
            return;
        }
        error.onError(SakashoError.build(statusCode, errorCode, body));
    }

    @Override
    public int getStatusCode() {
        return sequenceNumber;
    }
}
