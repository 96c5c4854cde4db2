package unnamed;

/**
 * Wraps the callback of a cacheable linkage request (status or link) and hands each answer on
 * unchanged, whether it came from the server or from the response cache.
 */
final class CallbackWrapper implements ResponseCallback {
    private final ResponseCallback callback;

    CallbackWrapper(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
        callback.onSuccess(statusCode, headers, body);
    }

    @Override
    public void onFailure(int statusCode, String errorCode, byte[] body) {
        callback.onFailure(statusCode, errorCode, body);
    }

    @Override
    public int getStatusCode() {
        // The inner callback's value, so the wrapped call keeps its sequence number.
        return callback.getStatusCode();
    }
}
