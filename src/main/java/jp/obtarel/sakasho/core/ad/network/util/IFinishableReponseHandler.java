package jp.obtarel.sakasho.core.ad.network.util;

/**
 * A handler that wants to know when a request has finished, whatever its outcome.
 */
public interface IFinishableReponseHandler {
    /**
     * Called when the request is over, after success and failure alike.
     */
    void onFinish();
}
