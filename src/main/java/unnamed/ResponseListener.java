/*
 * A pair of callbacks for a response or an error, each with status, headers and payload bytes.
 */
package unnamed;

public interface ResponseListener {
    void onResponse(int status, StringPair[] headers, byte[] payload);
    void onError(int status, StringPair[] headers, byte[] payload,Throwable e);
}
