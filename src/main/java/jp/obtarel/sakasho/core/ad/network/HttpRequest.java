package jp.obtarel.sakasho.core.ad.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

import unnamed.Pair;

/**
 * One request of the ad network's client: its method, query parameters (kept in the order they
 * were added), headers and body. HttpClient.sendRequest sends it to the client's base URL.
 */
public class HttpRequest {
    /**
     * GET unless set. HttpClient sends any method other than GET, DELETE or PUT as POST.
     */
    private String method = "GET";
    /**
     * A list, not a map: the same name may appear more than once, and the URL keeps the order in
     * which parameters were added.
     */
    private final List<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
    /**
     * The insertion order is the order in which the headers are set on the outgoing request.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Null unless setBody is called; only PUT and POST requests send it.
     */
    private HttpEntity body;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The path below the client's base URL. The ad calls post to the base URL itself, so it is
     * empty.
     */
    public String getPath() {
        return "";
    }

    public void addQueryParam(String name, String value) {
        queryParams.add(new Pair<String, String>(name, value));
    }

    public List<Pair<String, String>> getQueryParams() {
        return queryParams;
    }

    /**
     * A later value for the same name replaces the earlier one.
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    public HttpEntity getBody() {
        return body;
    }

    public void setBody(HttpEntity body) {
        this.body = body;
    }
}
