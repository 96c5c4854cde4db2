/*
 * Sends GET, POST, PUT and DELETE requests over HttpURLConnection and handles a session cookie.
 * Each verb method turns its header map into StringPair entries and wraps everything in a
 * RequestInfo. It then passes that to execute, which opens a configured connection through
 * openConnection. If a connection opens, an HttpTask runs it on the shared AsyncTask thread pool;
 * if not, execute reports an error to the listener. Headers added with setHeader go on every later
 * request from the instance. The cookie store and manager are static, so initialize must run
 * before the cookie methods, and its store then serves every instance.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class HttpClientImpl implements HttpTransport {
    /**
     * Static, so one store is shared by all instances; it stays null until initialize runs, and
     * getAccessToken, clear and getClient all rely on it.
     */
    private static CookieStore cookieStore;
    private static CookieManager cookieManager;
    /**
     * Looked up by protocol name: an https request reads the entry under "https" and uses its SSL
     * context's socket factory, so that entry must exist before any https call.
     */
    private Map<String, PendingCall> sslConfigs;
    /**
     * Default headers for every request from this instance; entries are only appended, so setting
     * the same key twice sends both values.
     */
    private List<StringPair> headers = new ArrayList<>();

    public HttpClientImpl(Map<String, PendingCall> configs) {
        sslConfigs = configs;
    }

    /**
     * Returns null for any protocol other than http and https, and for any exception while opening
     * or configuring. execute turns that null into an error callback.
     */
    private HttpURLConnection openConnection(RequestInfo request, String contentType) {
        try {
            HttpURLConnection connection;
            String method = request.contentType;
            if (request.url.getProtocol().equals("https")) {
                connection = (HttpsURLConnection) request.url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(
                        sslConfigs.get("https").session.sslContext.getSocketFactory());
            } else if (request.url.getProtocol().equals("http")) {
                connection = (HttpURLConnection) request.url.openConnection();
            } else {
                return null;
            }
            // Ten-second limit on establishing the connection; no read timeout is set here.
            connection.setConnectTimeout(10 * 1000);
            // The request method string is read from request.contentType, the same value held in
            // method above.
            connection.setRequestMethod(request.contentType);
            connection.setInstanceFollowRedirects(true);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Defaults go in first with addRequestProperty, which appends. The per-request headers
            // below use setRequestProperty, which replaces any value under that name, so a request
            // header overrides both a default and the Content-Type set above.
            for (StringPair header: headers) {
                connection.addRequestProperty(header.first, header.second);
            }
            if (request.headers != null) {
                for (StringPair header: request.headers) {
                    connection.setRequestProperty(header.first, header.second);
                }
            }
            if (method == "POST" || method == "PUT") {
                // Output is turned on only for a non-empty body. Chunked streaming with length 0
                // lets HttpURLConnection pick its default chunk size, so the body is streamed
                // rather than buffered to compute Content-Length.
                if (request.body != null && request.body.length != 0) {
                    connection.setDoOutput(true);
                    connection.setChunkedStreamingMode(0);
                }
            }
            return connection;
        } catch (Throwable e) {
            SakashoSystem.getPlatform();
            return null;
        }
    }

    @TargetApi(11)
    private void execute(RequestInfo request, String url, String contentType) {
        SakashoSystem.getPlatform();
        Objects.toString(request);
        HttpURLConnection connection = openConnection(request, contentType);
        if (connection != null) {
            // The task runs on the shared thread-pool executor, so several requests can be in
            // flight at once.
            HttpTask httpTask = new HttpTask(connection, request);
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // Status 0 marks a request that never reached the network.
            request.listener.onError(0, request.headers, null, null);
        }
    }

    /**
     * headerMap must not be null, since entrySet is called on it; an empty map yields an empty
     * array.
     */
    private static StringPair[] toHeaders(Map<String,String> headerMap) {
        List<StringPair> headers = new ArrayList<>();
        for (Map.Entry<String, String> headerPair: headerMap.entrySet()) {
            headers.add(new StringPair(headerPair.getKey(), headerPair.getValue()));
        }
        return headers.toArray(new StringPair[0]);
    }

    @Override
    public void initialize(Context context) {
        // Installing the manager as the process default makes every HttpURLConnection store and
        // send cookies through this store, including the session cookie read by getAccessToken.
        // ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the server that sent
        // them.
        cookieStore = new PersistentCookieStore2(context);
        cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);
    }

    @Override
    public void setAccessToken(String token) {
        // The token is registered as a User-Agent default header, so it is sent on every later
        // request.
        setHeader("User-Agent", token);
    }

    @Override
    public void setHeader(String key, String value) {
        headers.add(new StringPair(key, value));
    }

    @Override
    public void get(String url, Map<String, String> headers, ResponseListener listener) {
        RequestInfo requestData = new RequestInfo(url, toHeaders(headers), "GET",
                listener);
        execute(requestData, url, null);
    }

    @Override
    public void post(String url, Map<String, String> headers, BinaryPayload request,
                     ResponseListener listener) {
        RequestInfo requestData = new RequestInfo(url, toHeaders(headers),
                request.getContent(), "POST", listener);
        // The payload's name becomes the Content-Type header and its content the body.
        execute(requestData, url, request.getName());
    }

    @Override
    public void put(String url, Map<String, String> headers, BinaryPayload request,
                    ResponseListener listener) {
        RequestInfo requestData = new RequestInfo(url, toHeaders(headers),
                request.getContent(), "PUT", listener);
        execute(requestData, url, request.getName());
    }

    @Override
    public void delete(String url, Map<String, String> headers, ResponseListener listener) {
        RequestInfo requestData = new RequestInfo(url, toHeaders(headers),
                "DELETE", listener);
        execute(requestData, url, null);
    }

    @Override
    public String getAccessToken() {
        // Scans cookies for all URIs and returns the first one named player_session_id,
        // URL-decoded, or null if there is none. UTF-8 is a required charset, so the catch cannot
        // fire in practice.
        for (HttpCookie cookie : cookieStore.getCookies()) {
            if ("player_session_id".equals(cookie.getName())) {
                try {
                    return URLDecoder.decode(cookie.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Can't happen!", e);
                }
            }
        }
        return null;
    }

    @Override
    public void clear() {
        List<HttpCookie> cookies = cookieStore.getCookies();
        // Only the first session cookie found is replaced; the loop breaks after it.
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            if ("player_session_id".equals(cookie.getName())) {
                SakashoSystem.getPlatform();
                // Expire the session cookie by storing an empty one with max-age 0
                HttpCookie clearCookie = new HttpCookie("player_session_id", "");
                clearCookie.setDomain(cookie.getDomain());
                clearCookie.setPath(cookie.getPath());
                clearCookie.setMaxAge(0L);
                try {
                    String scheme = clearCookie.getSecure() ? "https://" : "http://";
                    // For domain example.com and path /, this yields the scheme followed by
                    // example.com/, the URI the replacement cookie is stored under.
                    String url = scheme + clearCookie.getDomain() + clearCookie.getPath();
                    SakashoSystem.getPlatform();
                    cookieStore.add(new URI(url), clearCookie);
                } catch (URISyntaxException e) {
                    SakashoSystem.getPlatform();
                }
                break;
            }
        }

        // Session id and player id are reset even when no session cookie was found.
        SakashoLogin.updateSessionId("");
        SakashoRequest.setPlayerId(0);
    }

    @Override
    public Object getClient() {
        // Returns the shared cookie store, which is null before initialize.
        return cookieStore;
    }
}
