/*
 * Wraps a response listener and, when a cache name is set, stores each response in the Analytics
 * cache before forwarding it. The expiry comes from the Cache-Control max-age directive. Errors
 * pass straight through to the wrapped listener.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.obtarel.sakasho.core.SakashoSystem;

public class CacheResponseDelegate implements ResponseListener {
  private static final Pattern maxAgePattern = Pattern.compile("max-age=(\\d+)");
  private String key;
  private String cacheName;

  private ResponseListener delegate;
  private static final String logTag = CacheResponseDelegate.class.getSimpleName();

  public CacheResponseDelegate(String key, String cacheName, ResponseListener delegate) {
    this.key = key;
    this.cacheName = cacheName;
    this.delegate = delegate;
  }

  @Override
  public final void onResponse(int statusCode, StringPair[] headers, byte[] data) {
    // A null cache name turns caching off, and the response is only forwarded.
    if (cacheName != null) {
      // Only the first Cache-Control header is examined; every path inside it ends the loop.
      for (StringPair prob: headers) {
        if ("Cache-Control".equals(prob.first)) {
          String cacheControl = prob.second;
          Long maxAgeSeconds = null;
          try {
            Matcher matcher = maxAgePattern.matcher(cacheControl);
            // A Cache-Control header without max-age leaves the response uncached.
            if (!matcher.find()) {
              break;
            }

            String maxAgeStr = matcher.group(1);
            maxAgeSeconds = Long.valueOf(maxAgeStr);
            if (maxAgeSeconds == null) {
              break;
            }
          } catch (NumberFormatException nfe) {
            SakashoSystem.getPlatform();
            break;
          }

          // For example, max-age=60 received at time T gives an expiry of T + 60000 ms.
          long expires = System.currentTimeMillis() + maxAgeSeconds * 1000L;

          Analytics.instance.storeCachedResponse(key, cacheName, statusCode, headers, data, expires);
          break;
        }
      }
    }

    // The delegate is called whether or not the response was cached.
    delegate.onResponse(statusCode, headers, data);
  }

  @Override
  public final void onError(int statusCode, StringPair[] headers, byte[] data, Throwable cause) {
    delegate.onError(statusCode, headers, data, cause);
  }
}
