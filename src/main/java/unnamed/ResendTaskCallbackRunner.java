package unnamed;

import java.util.List;

/**
 * Hands the results of a resend to its callback, on the thread that runs it.
 */
final class ResendTaskCallbackRunner implements Runnable {
    private final AdEventReporter.ResendResultCallback callback;
    private final List<AdEventReporter.ResendResult> results;

    ResendTaskCallbackRunner(AdEventReporter.ResendResultCallback callback, List<AdEventReporter.ResendResult> results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        // The list given to the constructor is passed on as it is, without a copy, so changes made
        // to it later reach the callback.
        callback.onResult(results);
    }
}
