/*
 * Builds, signs and sends API calls over one transport that initialize sets up. Callers fill in
 * url, method, body and the cache settings, add optional headers through the chaining setters,
 * then call send or sendWithRetry. Both post the same steps to the main thread: append a
 * time-based _reqid to the URL, try the cache, sign the request, add device-id headers, and
 * dispatch by method. Responses go through a ResponseVerifier bound to the reqid and the
 * signature, wrapped by a cache-filling delegate when cacheable. initialize must succeed before
 * any send or static client call, because client stays unset otherwise.
 */
package jp.obtarel.sakasho.core.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ArrayJoiner;
import unnamed.AuthRetryCallback;
import unnamed.BinaryPayload;
import unnamed.CacheResponseDelegate;
import unnamed.EmptyRequestBody;
import unnamed.EncodingHelper;
import unnamed.HttpTransport;
import unnamed.JsonUtils;
import unnamed.KeyStoreProvider;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ResponseListener;
import unnamed.ResponseVerifier;
import unnamed.StringPair;

/**
 * One request builder per call; the client, base URL, device data and player id are static and
 * shared by every request.
 */
public class SakashoRequest {

    private static final String TAG = SakashoRequest.class.getSimpleName();
    /**
     * Null until initialize loads keys successfully; resetClient, getClientId, getClientState and
     * every send dereference it.
     */
    private static HttpTransport client;
    /**
     * Prefixed directly to each request url with no separator added, so the two parts must already
     * join correctly.
     */
    private static String baseUrl;
    private static final BinaryPayload emptyBody = new EmptyRequestBody();
    /**
     * Static and read when sendWithRetry's runnable runs, so the retry wrapper gets the value
     * current at that moment, not when the builder was made.
     */
    private static int playerId;
    /**
     * Base64 text of the device JSON passed to initialize; withDeviceData puts it into the
     * X-Sakasho-Device-Data header.
     */
    private static String deviceData;

    public String url;
    // index into HttpMethod.METHOD_NAMES
    public int method = 0;
    /**
     * Per-request headers. A send also writes the signature, device-id and any override entries
     * into this same map, so a builder that is sent again keeps those entries and overwrites them.
     */
    private Map<String, String> headers = new HashMap<>();
    public BinaryPayload body = emptyBody;
    /**
     * When true, a stored response under the unversioned signature is returned without a network
     * call, and a fresh response is routed through CacheResponseDelegate.
     */
    public boolean cacheable = false;
    public String cacheName = "_default";

    public static void initialize(Context context, String uiconnectGameId, String uiconnectAccessToken, JSONObject deviceData, String baseUrl, byte[] keystoreBytes) {
        SakashoSystem.getPlatform();
        try {
            if (SakashoSystem.isDebugBuild()) {
                SakashoSystem.getPlatform();
            } else {
                SakashoSystem.getPlatform();
            }
            // If key loading throws, initialize returns early, and no headers, base URL, device
            // data or cache store get set.
            client = KeyStoreProvider.getInstance().loadKeys(context, keystoreBytes);
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            return;
        }
        client.initialize(context);
        client.setHeader("X-Sakasho-Gameid", uiconnectGameId);
        // The UIID header comes from the device JSON's "uiid" field and is empty when that field
        // is absent.
        String gameId = JsonUtils.optStringOrDefault(deviceData, "uiid", "");
        client.setHeader("X-Sakasho-UIID", gameId);
        client.setAccessToken(uiconnectAccessToken);
        // deviceData must be non-null here: its JSON text is encoded to bytes and then to Base64.
        SakashoRequest.deviceData = EncodingHelper.base64Encode(ArrayJoiner.encode(deviceData.toString()));
        SakashoRequest.baseUrl = baseUrl;
        // Replaces the shared store that send queries for cacheable requests, so earlier cached
        // entries are no longer reachable through it.
        Analytics.instance = new Analytics();
        client.clear();
    }

    public final SakashoRequest setActiveGameId(String activeGameId) {
        // A null id leaves the header unset; the builder is returned for chaining.
        if (activeGameId != null) {
            headers.put("X-Sakasho-Active-Gameid", activeGameId);
        }
        return this;
    }

    public final void send(final ResponseCallback callback) {
        SakashoSystem.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SakashoSystem.getPlatform();
                // DELETE requests are sent without a body
                if (method == 3 && body.getPayload().length > 0) {
                    SakashoSystem.getPlatform();
                    // The shared empty body replaces the original on this builder, so any later
                    // send of it also goes without a body.
                    body = emptyBody;
                }
                // The server time serves as the request id. It is added to the URL, covered by the
                // signature and given to ResponseVerifier.
                int reqid = SakashoSystem.getServerTime();
                StringBuilder reqidAppender = new StringBuilder();
                reqidAppender.append(url);
                // For example, url "/a?x=1" with reqid 100 becomes "/a?x=1&_reqid=100", and "/a"
                // becomes "/a?_reqid=100".
                reqidAppender.append(url.contains("?") ? "&" : "?");
                reqidAppender.append("_reqid=");
                reqidAppender.append(reqid);
                String versionedUrl = reqidAppender.toString();

                SakashoSystem.getPlatform();
                HttpMethod.getMethodName(method);
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
                ArrayJoiner.decode(body.getContent());
                // The cache key signs the URL without _reqid, so identical requests map to the
                // same entry across calls even though each sent URL differs.
                String cacheSignature = signRequest(HttpMethod.getMethodName(method), url, body.getPayload());
                if (cacheable) {
                    ResponseData data = Analytics.instance.getCached(cacheName, cacheSignature);
                    // On a hit the callback runs right away with the stored status and body. An
                    // X-Sakasho-Cached-Response header is added after the stored headers, and no
                    // verifier or network call is involved.
                    if (data != null) {
                        SakashoSystem.getPlatform();
                        StringPair[] oldHeaders = data.headers;
                        List<StringPair> newHeaders = new ArrayList<>();
                        for (StringPair pair : oldHeaders) {
                            newHeaders.add(pair);
                        }
                        newHeaders.add(new StringPair("X-Sakasho-Cached-Response", "true"));
                        StringPair[] combinedHeaders = newHeaders.toArray(new StringPair[0]);
                        callback.onSuccess(data.statusCode, combinedHeaders, data.body);
                        return;
                    }
                }
                // The sent signature covers the versioned URL, so it changes with every reqid;
                // ResponseVerifier gets the same value to match against the response.
                String requestSignature = signRequest(HttpMethod.getMethodName(method), versionedUrl, body.getPayload());
                SakashoSystem.getPlatform();
                headers.put("X-Sakasho-Request-Signature", requestSignature);
                String idfa = SakashoSystem.getAdvertisingId();
                headers.put("X-Sakasho-IDFA", idfa);
                String idfv = SakashoSystem.getExtraId();
                headers.put("X-Sakasho-IDFV", idfv);
                String xidfa = SakashoSystem.getExtraToken();
                headers.put("X-Sakasho-XIDFA", xidfa);
                String ssaid = SakashoSystem.getAndroidId();
                headers.put("X-Sakasho-SSAID", ssaid);

                StringBuilder appender = new StringBuilder();
                appender.append(SakashoRequest.baseUrl);
                appender.append(versionedUrl);
                String fullUrl = appender.toString();

                // The verifier wraps the caller's callback; when caching is on, the cache delegate
                // wraps the verifier and becomes the outermost listener.
                ResponseListener finalCallback = new ResponseVerifier(callback, reqid, requestSignature);
                if (cacheable) {
                    finalCallback = new CacheResponseDelegate(cacheName, cacheSignature, finalCallback);
                }
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
                HttpMethod.getMethodName(method);

                // only "https" URLs are sent
                if (fullUrl.charAt(4) != 's') {
                    // Index 4 is 's' in "https:" and ':' in "http:", so a plain-HTTP URL stops
                    // here and the callback is never invoked. The URL always holds at least
                    // "?_reqid=", so the index exists.
                    SakashoSystem.getPlatform();
                    return;
                }
                switch (method) {
                    case 0: // GET
                        client.get(fullUrl, headers, finalCallback);
                        return;
                    case 1: // POST
                        client.post(fullUrl, headers, body, finalCallback);
                        return;
                    case 2: // PUT
                        client.put(fullUrl, headers, body, finalCallback);
                        return;
                    case 3: // DELETE
                        client.delete(fullUrl, headers, finalCallback);
                        return;
                    case 4: // PATCH, sent as POST with a method override
                        // The override header carries "PATCH" from METHOD_NAMES and stays in the
                        // map for later sends of this builder.
                        headers.put("X-HTTP-Method-Override", HttpMethod.getMethodName(4));
                        client.post(fullUrl, headers, body, finalCallback);
                        return;
                    default:
                        // A code outside 0 to 4 throws inside the posted runnable, not in the
                        // thread that called send.
                        throw new RuntimeException("Unsupported http method: " + method);
                }
            }
        });
    }

    public static String getClientId() {
        // Returns the access token that initialize gave the client.
        return client.getAccessToken();
    }

    public final SakashoRequest setCdrfToken(String cdrfToken) {
        if (cdrfToken != null) {
            headers.put("X-Sakasho-CDRFToken", cdrfToken);
        }
        return this;
    }

    public final SakashoRequest withDeviceData(boolean enabled) {
        // Stores whatever initialize saved as device data, or null if initialize never reached
        // that step.
        headers.put("X-Sakasho-Device-Data", deviceData);
        return this;
    }

    public final void sendWithRetry(final ResponseCallback responseCallback) {
        SakashoSystem.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Identical to send except that the caller's callback is wrapped for auth retry
                // with the current static playerId.
                ResponseCallback callback = new AuthRetryCallback(responseCallback, SakashoRequest.this, playerId);
                SakashoSystem.getPlatform();
                // DELETE requests are sent without a body
                if (method == 3 && body.getPayload().length > 0) {
                    SakashoSystem.getPlatform();
                    body = emptyBody;
                }
                int reqid = SakashoSystem.getServerTime();
                StringBuilder reqidAppender = new StringBuilder();
                reqidAppender.append(url);
                reqidAppender.append(url.contains("?") ? "&" : "?");
                reqidAppender.append("_reqid=");
                reqidAppender.append(reqid);
                String versionedUrl = reqidAppender.toString();

                SakashoSystem.getPlatform();
                HttpMethod.getMethodName(method);
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
                ArrayJoiner.decode(body.getContent());
                String cacheSignature = signRequest(HttpMethod.getMethodName(method), url, body.getPayload());
                if (cacheable) {
                    ResponseData data = Analytics.instance.getCached(cacheName, cacheSignature);
                    if (data != null) {
                        SakashoSystem.getPlatform();
                        StringPair[] oldHeaders = data.headers;
                        List<StringPair> newHeaders = new ArrayList<>();
                        for (StringPair pair : oldHeaders) {
                            newHeaders.add(pair);
                        }
                        newHeaders.add(new StringPair("X-Sakasho-Cached-Response", "true"));
                        StringPair[] combinedHeaders = newHeaders.toArray(new StringPair[0]);
                        // The callback here is the retry wrapper, so a cache hit also passes
                        // through it.
                        callback.onSuccess(data.statusCode, combinedHeaders, data.body);
                        return;
                    }
                }
                String requestSignature = signRequest(HttpMethod.getMethodName(method), versionedUrl, body.getPayload());
                SakashoSystem.getPlatform();
                headers.put("X-Sakasho-Request-Signature", requestSignature);
                String idfa = SakashoSystem.getAdvertisingId();
                headers.put("X-Sakasho-IDFA", idfa);
                String idfv = SakashoSystem.getExtraId();
                headers.put("X-Sakasho-IDFV", idfv);
                String xidfa = SakashoSystem.getExtraToken();
                headers.put("X-Sakasho-XIDFA", xidfa);
                String ssaid = SakashoSystem.getAndroidId();
                headers.put("X-Sakasho-SSAID", ssaid);

                StringBuilder appender = new StringBuilder();
                appender.append(SakashoRequest.baseUrl);
                appender.append(versionedUrl);
                String fullUrl = appender.toString();

                // ResponseVerifier wraps the retry wrapper, so verification happens before any
                // retry logic sees the response.
                ResponseListener finalCallback = new ResponseVerifier(callback, reqid, requestSignature);
                if (cacheable) {
                    finalCallback = new CacheResponseDelegate(cacheName, cacheSignature, finalCallback);
                }
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
                HttpMethod.getMethodName(method);

                // only "https" URLs are sent
                if (fullUrl.charAt(4) != 's') {
                    SakashoSystem.getPlatform();
                    return;
                }
                switch (method) {
                    case 0: // GET
                        client.get(fullUrl, headers, finalCallback);
                        return;
                    case 1: // POST
                        client.post(fullUrl, headers, body, finalCallback);
                        return;
                    case 2: // PUT
                        client.put(fullUrl, headers, body, finalCallback);
                        return;
                    case 3: // DELETE
                        client.delete(fullUrl, headers, finalCallback);
                        return;
                    case 4: // PATCH, sent as POST with a method override
                        headers.put("X-HTTP-Method-Override", HttpMethod.getMethodName(4));
                        client.post(fullUrl, headers, body, finalCallback);
                        return;
                    default:
                        throw new RuntimeException("Unsupported http method: " + method);
                }
            }
        });
    }

    /**
     * Native digest over the method name, URL and payload; signRequest encodes it as Base64 for
     * use as both the header and the cache key.
     */
    private native byte[] generateRequestSignature(String method, String url, byte[] payload);

    private String signRequest(String method, String url, byte[] payload) {
        byte[] digest = generateRequestSignature(method, url, payload);
        return EncodingHelper.base64Encode(digest);
    }

    public static void setPlayerId(int id) {
        SakashoSystem.getPlatform();
        // Takes effect for sendWithRetry runnables that run after this call.
        playerId = id;
    }

    public static int getPlayerId() {
        return playerId;
    }

    public static void resetClient() {
        // Requires client to be set; SakashoLogin.clearSession calls this when it clears the
        // session.
        client.clear();
    }

    public static Object getClientState() {
        return client.getClient();
    }

    public static final class HttpMethod {
        /**
         * The array order defines the method codes used by send: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4
         * PATCH.
         */
        public static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE", "PATCH"};

        public static String getMethodName(int method) {
            // An out-of-range code yields null; send passes that null into signing before its
            // switch rejects the code.
            if (method < 0 || method >= METHOD_NAMES.length) {
                return null;
            }
            return METHOD_NAMES[method];
        }
    }
}
