package unnamed;

/**
 * Where requests would wait for a player session. Nothing in this SDK holds a request back (each
 * one that finds its session gone logs in again through AuthRetryCallback), so a new session has
 * none to release.
 */
final class RequestQueue {
    /**
     * The single shared queue; there is no other instance.
     */
    static final RequestQueue instance = new RequestQueue();

    /**
     * It can be called any number of times, after any login; it has no effect.
     */
    void processRequestQueue() {
    }
}
