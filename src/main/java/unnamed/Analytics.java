package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of responses, kept per cache name and keyed by the request signature. An entry
 * is served until its expiry time (from the response's Cache-Control max-age), which it keeps as
 * its timestamp, has passed.
 */
public final class Analytics {
    /**
     * Never assigned in this class.
     */
    public static Analytics instance;

    private final Map<String, Map<String, ResponseData>> caches = new HashMap<>();

    public synchronized ResponseData getCached(String cacheName, String signature) {
        Map<String, ResponseData> cache = caches.get(cacheName);
        ResponseData data = cache == null ? null : cache.get(signature);
        // timestamp holds the expiry time, so an entry expiring exactly now is already stale.
        // Stale entries are dropped only when read.
        if (data != null && data.timestamp <= System.currentTimeMillis()) {
            cache.remove(signature);
            return null;
        }
        return data;
    }

    /**
     * Drops every response cached under the name, so the next cacheable request of that name goes
     * to the server (a link or unlink changes what the cached status would say).
     */
    public synchronized void remove(String cacheName) {
        caches.remove(cacheName);
    }

    public synchronized void storeCachedResponse(String cacheName, String signature, int statusCode,
                                                 StringPair[] headers, byte[] body, long expires) {
        Map<String, ResponseData> cache = caches.get(cacheName);
        if (cache == null) {
            cache = new HashMap<>();
            caches.put(cacheName, cache);
        }
        // A later store under the same signature replaces the earlier entry.
        cache.put(signature, new ResponseData(statusCode, headers, body, expires));
    }
}
