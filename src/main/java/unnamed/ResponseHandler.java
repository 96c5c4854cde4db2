/*
 * Adapts AsyncHttpResponseHandler callbacks to a ResponseListener. It forwards the status, body
 * and error unchanged and turns each HTTP header into a StringPair of name and value.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public final class ResponseHandler extends AsyncHttpResponseHandler {
    private ResponseListener listener;

    public ResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }

    private static StringPair[] convertHeaders(Header[] headers) {
        // A null header array stays null and does not become an empty array, so listeners can
        // receive null headers.
        if (headers == null)
         return (StringPair[]) null;
        int count = headers.length;
        StringPair[] converted = new StringPair[count];
        // The pairs keep the original header order, and any duplicate names are kept as well.
        for (int i = 0; i < converted.length; i++) {
            StringPair pair = new StringPair(headers[i].getName(), headers[i].getValue());
            converted[i] = pair;
        }
        return converted;
    }

    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
{
        listener.onError(statusCode, convertHeaders(headers), responseBody, error);
    }

    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
{
        listener.onResponse(statusCode, convertHeaders(headers), responseBody);
    }

}
