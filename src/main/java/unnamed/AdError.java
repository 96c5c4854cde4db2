package unnamed;

/**
 * What went wrong with an ad event: its type decides what happens to the event (a NETWORK_ERROR
 * event other than a launch is queued for a later resend, any other is dropped), with the HTTP
 * status or error code, message and cause when there are any.
 */
public final class AdError {
    public enum ErrorType {
        INTERNAL_ERROR,
        INVALID_REQUEST,
        SERVER_ERROR,
        NETWORK_ERROR
    }

    public final ErrorType errorType;
    public final int statusCode;
    public final String message;
    public final Throwable cause;

    /**
     * Status code 0 and no message or cause: toString gives "INTERNAL_ERROR 0: null".
     */
    public AdError(ErrorType errorType) {
        this(errorType, 0, null, null);
    }

    public AdError(ErrorType errorType, Throwable cause) {
        // The cause must not be null. Its message becomes the error's message, and the status code
        // stays 0.
        this(errorType, 0, cause.getMessage(), cause);
    }

    public AdError(ErrorType errorType, int statusCode, String message) {
        this(errorType, statusCode, message, null);
    }

    /**
     * From a client error: NETWORK_UNAVAILABLE is a network error, BAD_REQUEST (also a JSON-RPC
     * error for a bad call) an invalid request, any other code a server error.
     */
    public AdError(KeyValuePair error) {
        this(error.id == ErrorCode.NETWORK_UNAVAILABLE.code ? ErrorType.NETWORK_ERROR
                : error.id == ErrorCode.BAD_REQUEST.code ? ErrorType.INVALID_REQUEST : ErrorType.SERVER_ERROR,
                error.id, error.name, null);
    }

    private AdError(ErrorType errorType, int statusCode, String message, Throwable cause) {
        this.errorType = errorType;
        this.statusCode = statusCode;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return errorType + " " + statusCode + ": " + message;
    }
}
