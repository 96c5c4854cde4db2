/*
 * The success, failure and status-code contract shared by every response handler and wrapper.
 */
package unnamed;

public interface ResponseCallback
{
    public void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body);
    
    public void onFailure(final int statusCode, final String errorCode, final byte[] body);
    
    public int getStatusCode();
}
