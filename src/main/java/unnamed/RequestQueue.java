package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests held back until a player session exists; a new session releases them in order.
 */
final class RequestQueue {
    static final RequestQueue instance = new RequestQueue();

    private final List<Runnable> pending = new ArrayList<>();

    void processRequestQueue() {
        List<Runnable> ready;
        synchronized (pending) {
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : ready) {
            r.run();
        }
    }
}
