/*
 * Holds what one HTTP request needs: the parsed URL, headers, an optional body, the content type
 * and the listener for the result.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import jp.obtarel.sakasho.core.SakashoSystem;

public class RequestInfo {

    URL url;
    StringPair[] headers;
    byte[] body;
    String contentType;
    ResponseListener listener;
    
    /**
     * A malformed URL is rethrown as an unchecked RuntimeException, so no instance is created.
     */
    public RequestInfo(String url, StringPair[] headers, byte[] body, String contentType, ResponseListener listener) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            SakashoSystem.getPlatform();
            throw new RuntimeException(e);
        }
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.listener = listener;
    }
    
   /**
    * No body is set here. A malformed URL leaves url null and the constructor still returns
    * normally.
    */
   public RequestInfo(String url, StringPair[] headers, String contentType, ResponseListener listener)
   {
       try
       {
           this.url = new URL(url);
       }
       catch (MalformedURLException e)
       {
           SakashoSystem.getPlatform();
       }
       this.headers = headers;
       this.contentType = contentType;
       this.listener = listener;
   }
    
}
