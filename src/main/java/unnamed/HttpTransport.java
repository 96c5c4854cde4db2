/*
 * Defines an HTTP client abstraction: an Android application context is supplied through
 * initialize, headers and an access token are held as settings, and get, post, put and delete
 * report their results to a ResponseListener instead of returning them.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface HttpTransport {
    public Object getClient();
    public void initialize(Context applicationContext);

    public void setHeader(final String name, final String value);
    public void clear();

    // Access token data
    public String getAccessToken();
    public void setAccessToken(String accessToken);

    public void get(String url, Map<String, String> headers, ResponseListener listener);
    public void post(String url, Map<String, String> headers,
                     BinaryPayload payload, ResponseListener listener);
    public void delete(String url, Map<String, String> headers, ResponseListener listener);
    public void put(String url, Map<String, String> headers,
                    BinaryPayload payload, ResponseListener listener);
}
