/*
 * Holds a response's status, headers and body, along with a package-visible timestamp supplied by
 * the creator.
 */
package unnamed;

public final class ResponseData
{
    public int statusCode;
    public StringPair[] headers;
    public byte[] body;
    
    long timestamp;
    
    public ResponseData(int statusCode, StringPair[] headers, byte[] body, long timestamp)
    {
        super();
        this.statusCode = statusCode;
        this.headers    = headers;
        this.body       = body;
        this.timestamp  = timestamp;
    }
}
