package gmsapi;

/**
 * Stand-in for Play services' API exception (Google's repository is not served here), under the
 * package the code imports: a failed call with its status code.
 */
public class StatusException extends Exception {
    private final int statusCode;

    public StatusException(int statusCode) {
        super(gmsstatus.StatusCodeStrings.describe(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
