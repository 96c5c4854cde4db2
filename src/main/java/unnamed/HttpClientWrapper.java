/*
 * Implements HttpTransport on top of a loopj AsyncHttpClient, turning header maps into Apache
 * Header arrays and wrapping each listener in a ResponseHandler. Session state lives in a
 * persistent cookie store: the player_session_id cookie is read back as the access token and
 * expired by clear. initialize must run before getAccessToken, getClient or clear, because the
 * store is only created there.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

public class HttpClientWrapper implements HttpTransport {

    /**
     * The store is static, so every instance shares the one created by the most recent initialize
     * call; it is null until then.
     */
    private static CookieStore cookieStore;
    private AsyncHttpClient httpClient;

    public HttpClientWrapper(AsyncHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public final void setAccessToken(String userAgent) {
        // The value is passed to the client as its User-Agent header rather than stored as a
        // token.
        httpClient.setUserAgent(userAgent);
    }

    /**
     * Returns the URL-decoded value of the first player_session_id cookie, or null when the store
     * holds none.
     */
    @Override
    public final String getAccessToken() {
        List<Cookie> cookieList = cookieStore.getCookies();
        for(int i = 0, len = cookieList.size(); i < len; ++i) {
            Cookie c = cookieList.get(i);
            if("player_session_id".equals(c.getName())) {
                try {
                    return URLDecoder.decode(c.getValue(), "UTF-8");
                }
                catch(UnsupportedEncodingException e) {
                    // UTF-8 is a charset every JVM must support, so this branch is not expected to
                    // run.
                    throw new RuntimeException("Can't happen!", e);
                }
            }
        }
        return null;
    }
    @Override
    public final void get(String url, Map<String, String> headers, ResponseListener handler) {
        // The context and request params are passed as null, so the URL must already carry any
        // query string.
        httpClient.get(null, url, toHeaders(headers), null, new ResponseHandler(handler));
    }

    @Override
    public final void post(String url, Map<String, String> headers, BinaryPayload payload, ResponseListener handler) {
        // The payload bytes become the request entity, and the payload name is passed in the
        // content-type position of AsyncHttpClient.post.
        httpClient.post(null, url, toHeaders(headers), new ByteArrayEntity(payload.getContent()), payload.getName(), new ResponseHandler(handler));
    }


    @Override
    public final void put(String url, Map<String, String> headers, BinaryPayload payload, ResponseListener handler) {
        httpClient.put(null, url, toHeaders(headers), new ByteArrayEntity(payload.getContent()), payload.getName(), new ResponseHandler(handler));
    }

    @Override
    public final void delete(String url, Map<String, String> headers, ResponseListener handler) {
        httpClient.delete(null, url, toHeaders(headers), new ResponseHandler(handler));
    }

    @Override
    public final void setHeader(String name, String value) {
        httpClient.addHeader(name, value);
    }

    @Override
    public final Object getClient() {
        // Returns the shared cookie store, not the AsyncHttpClient.
        return cookieStore;
    }

    /**
     * Replaces the session cookie with an empty one expired at epoch 0, so the store drops it. It
     * then clears the login session id and resets the stored player id.
     */
    @Override
    public final void clear() {
        List<Cookie> cookieList = cookieStore.getCookies();
        for(int i = 0, len = cookieList.size(); i < len; ++i) {
            Cookie c = cookieList.get(i);
            if("player_session_id".equals(c.getName())) {
                SakashoSystem.getPlatform();
                BasicClientCookie newCookie = new BasicClientCookie("player_session_id", "");
                newCookie.setDomain(c.getDomain());
                newCookie.setPath(c.getPath());
                newCookie.setExpiryDate(new Date(0L));
                cookieStore.addCookie(newCookie);
                // Only the first matching cookie is replaced.
                break;
            }
        }

        SakashoLogin.updateSessionId("");

        SakashoRequest.setPlayerId(0);
    }

    @Override
    public final void initialize(Context context) {
        cookieStore = new PersistentCookieStore(context);
        // The cast succeeds because the store was just created as a PersistentCookieStore; the
        // client then reads and writes cookies through it.
        httpClient.setCookieStore((PersistentCookieStore) cookieStore);
    }

    private static Header[] toHeaders(Map<String, String> headers) {
        // An empty map yields null instead of an empty array, and a null map throws
        // NullPointerException here.
        if(headers.size() > 0) {
            List<Header> headerList = new ArrayList<Header>();
            for(Map.Entry<String, String> h : headers.entrySet()) {
                headerList.add(new BasicHeader(h.getKey(), h.getValue()));
            }
            return headerList.toArray(new Header[0]);
        }
        return null;
    }
}
