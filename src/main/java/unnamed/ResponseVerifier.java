package unnamed;

import java.util.Arrays;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Sits between the transport and a request's callback. A call that the game cancelled (its
 * sequence number, which the callback reports as getStatusCode(), is pending cancellation) ends as
 * API_CALL_CANCELLED. Otherwise a 2xx response is passed on with the request's reqid and signature
 * added as headers, so the response can be matched against the request that went out; any other
 * status is passed on as a failure, and a request that got no answer as NETWORK_ERROR.
 */
public final class ResponseVerifier implements ResponseListener {
    private final ResponseCallback callback;
    private final int reqid;
    private final String signature;

    public ResponseVerifier(ResponseCallback callback, int reqid, String signature) {
        this.callback = callback;
        this.reqid = reqid;
        this.signature = signature;
    }

    private boolean cancelled() {
        // This check comes first in both paths, so a cancelled call ends only as
        // API_CALL_CANCELLED and never also reaches onSuccess or onFailure.
        if (SakashoSystem.removePendingRequest(callback.getStatusCode())) {
            ErrorResponses.sendError(callback, ErrorCode2.API_CALL_CANCELLED, "API call cancelled.");
            return true;
        }
        return false;
    }

    @Override
    public void onResponse(int status, StringPair[] headers, byte[] payload) {
        if (cancelled()) {
            return;
        }
        // Only 200 to 299 count as success. For example, 199 or 304 goes to onFailure with no
        // status message.
        if (status < 200 || status >= 300) {
            callback.onFailure(status, null, payload);
            return;
        }
        // copyOf leaves the caller's array untouched and pads the new one with two null slots,
        // which the next lines fill. For example, 3 headers give 5 slots, with the reqid at index
        // 3 and the signature at index 4.
        StringPair[] all = Arrays.copyOf(headers, headers.length + 2);
        all[headers.length] = new StringPair("X-Sakasho-Request-Reqid", String.valueOf(reqid));
        all[headers.length + 1] = new StringPair("X-Sakasho-Request-Signature", signature);
        callback.onSuccess(status, all, payload);
    }

    @Override
    public void onError(int status, StringPair[] headers, byte[] payload, Throwable e) {
        if (cancelled()) {
            return;
        }
        // No HTTP status: the request never got an answer. A status without a body (e.g. a 401
        // that the connection refuses to read) is the server's failure all the same.
        if (payload == null && status <= 0) {
            ErrorResponses.sendError(callback, ErrorCode2.NETWORK_ERROR, e == null ? null : e.toString());
            return;
        }
        callback.onFailure(status, null, payload);
    }
}
