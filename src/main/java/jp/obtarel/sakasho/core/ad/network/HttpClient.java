package jp.obtarel.sakasho.core.ad.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import unnamed.Pair;

/**
 * The ad network's HTTP client: sends an HttpRequest to the base URL (with its query parameters,
 * headers and body) through AsyncHttpClient, which answers the response handler on the thread
 * that created it. Subclasses add their own headers in addHeaders and sign in sendRequest.
 */
public class HttpClient {
    /**
     * Set by setContext; null until then.
     */
    protected Context context;
    private final Transport transport = new Transport();
    /**
     * Until setBaseURL is called, the URL is just the request's path and query.
     */
    private String baseURL = "";

    public HttpClient() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void setUserAgent(String userAgent) {
        transport.setUserAgent(userAgent);
    }

    public void setCookieStore(CookieStore cookieStore) {
        transport.setCookieStore(cookieStore);
    }

    /**
     * Called with each request after its own headers are set; this client adds none.
     */
    void addHeaders(HttpUriRequest req) {
    }

    public void sendRequest(HttpRequest request, AsyncHttpResponseHandler responseHandler) {
        // The path is appended as it is, with no slash added between the base URL and the path.
        String url = baseURL + request.getPath();
        // With no query parameters the URL is left unchanged, with no trailing '?'.
        if (!request.getQueryParams().isEmpty()) {
            List<NameValuePair> query = new ArrayList<NameValuePair>();
            for (Pair<String, String> param : request.getQueryParams()) {
                query.add(new BasicNameValuePair(param.first, param.second));
            }
            // Uses '&' when the URL already has a query, and '?' otherwise. For example, "…/a?x=1"
            // with name "b c" gives "…/a?x=1&name=b+c".
            url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(query, "UTF-8");
        }

        HttpUriRequest req;
        String method = request.getMethod();
        if ("GET".equals(method)) {
            req = new HttpGet(url);
        } else if ("DELETE".equals(method)) {
            req = new HttpDelete(url);
        } else {
            // Any method other than GET, DELETE or PUT is sent as POST, with the request's body.
            HttpEntityEnclosingRequestBase withBody = "PUT".equals(method) ? new HttpPut(url) : new HttpPost(url);
            withBody.setEntity(request.getBody());
            req = withBody;
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            req.setHeader(header.getKey(), header.getValue());
        }
        // Runs after the request's own headers, so a header that a subclass sets here replaces a
        // request header of the same name.
        addHeaders(req);
        transport.send(req, responseHandler, context);
    }

    /**
     * Gives access to AsyncHttpClient's own sending of a prepared request. AsyncHttpClient posts the
     * answer to the looper of the thread that created the handler, where it holds the handler only
     * weakly: the handler is kept here until its last message (finish) has run on that looper.
     */
    private static final class Transport extends AsyncHttpClient {
        /**
         * Holds strong references that keep each handler reachable while AsyncHttpClient holds it
         * only weakly. It is shared by all clients and touched from several threads, hence the
         * synchronized set.
         */
        private static final Set<AsyncHttpResponseHandler> answering = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

        void send(HttpUriRequest req, final AsyncHttpResponseHandler responseHandler, Context context) {
            // The handler is added before sending, so it is held before any answer can arrive.
            answering.add(responseHandler);
            // Null when the sending thread has no looper; the handler is then released on
            // whichever thread calls sendFinishMessage.
            final Handler looper = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
            final Runnable release = new Runnable() {
                @Override
                public void run() {
                    answering.remove(responseHandler);
                }
            };
            ResponseHandlerInterface keeper = (ResponseHandlerInterface) Proxy.newProxyInstance(ResponseHandlerInterface.class.getClassLoader(),
                    new Class<?>[] {ResponseHandlerInterface.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(responseHandler, args);
                            } catch (InvocationTargetException e) {
                                // Rethrows what the handler itself threw, not the reflection
                                // wrapper.
                                throw e.getCause();
                            } finally {
                                // This runs in finally, so the release happens even when
                                // sendFinishMessage throws. Posted to the sending thread's looper,
                                // the release is queued behind the finish message when the handler
                                // posts there too, so the handler is still held while onFinish
                                // runs.
                                if (method.getName().equals("sendFinishMessage")) {
                                    if (looper == null) {
                                        release.run();
                                    } else {
                                        looper.post(release);
                                    }
                                }
                            }
                        }
                    });
            // AsyncHttpClient gets the proxy, not the handler, so every callback passes through
            // the release check above.
            sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), req, null, keeper, context);
        }
    }
}
