package unnamed;

/**
 * Forwards the outcome of one analytics event to its callback.
 */
final class ResumeResponseHandler {
    /**
     * Held so that the reporter stays reachable until the answer comes.
     */
    private final AdEventReporter reporter;
    private final AdEventReporter.ResumeCallback callback;

    ResumeResponseHandler(AdEventReporter reporter, AdEventReporter.ResumeCallback callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    void onSuccess() {
        callback.onSuccess2();
    }

    void onError(KeyValuePair error) {
        // The callback only ever receives an AdError, which it can inspect by errorType.
        callback.onError2(new AdError(error));
    }
}
