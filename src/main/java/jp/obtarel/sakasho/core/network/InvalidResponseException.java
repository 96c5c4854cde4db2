/*
 * Checked exception for a response that fails decoding or header checks, thrown by native code or
 * by the Java side when the reqid header is missing. The message becomes the error text sent to
 * the caller.
 */
package jp.obtarel.sakasho.core.network;

public class InvalidResponseException extends Exception {

    private static final long serialVersionUID = 1;

    public InvalidResponseException(String s, Throwable cause) {
        super(s, cause);
    }

    public InvalidResponseException(String s) {
        super(s);
    }

    public InvalidResponseException(Throwable cause) {
        super(cause);
    }

    public InvalidResponseException() {
    }
}
