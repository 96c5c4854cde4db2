package jp.obtarel.sakasho.core.ad.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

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
 * that made the request. Subclasses add their own headers in addHeaders and sign in sendRequest.
 */
public class HttpClient {
    /**
     * Set by setContext; null until then.
     */
    protected Context context;
    private final Transport transport = new Transport();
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
        String url = baseURL + request.getPath();
        if (!request.getQueryParams().isEmpty()) {
            List<NameValuePair> query = new ArrayList<NameValuePair>();
            for (Pair<String, String> param : request.getQueryParams()) {
                query.add(new BasicNameValuePair(param.first, param.second));
            }
            url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(query, "UTF-8");
        }

        HttpUriRequest req;
        String method = request.getMethod();
        if ("GET".equals(method)) {
            req = new HttpGet(url);
        } else if ("DELETE".equals(method)) {
            req = new HttpDelete(url);
        } else {
            HttpEntityEnclosingRequestBase withBody = "PUT".equals(method) ? new HttpPut(url) : new HttpPost(url);
            withBody.setEntity(request.getBody());
            req = withBody;
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            req.setHeader(header.getKey(), header.getValue());
        }
        addHeaders(req);
        // The answer is handled on the request's own thread: posted to the handler's looper, it
        // would find the handler held only weakly there, and could be lost if it was collected.
        responseHandler.setUseSynchronousMode(true);
        transport.send(req, responseHandler, context);
    }

    /**
     * Gives access to AsyncHttpClient's own sending of a prepared request.
     */
    private static final class Transport extends AsyncHttpClient {
        void send(HttpUriRequest req, AsyncHttpResponseHandler responseHandler, Context context) {
            sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), req, null, responseHandler, context);
        }
    }
}
