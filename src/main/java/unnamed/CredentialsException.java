package unnamed;

/**
 * The ad platform's credentials can't sign requests.
 */
public final class CredentialsException extends AdException {
    /**
     * Extends AdException, so catching AdException also catches this.
     */
    public CredentialsException(String message) {
        super(message);
    }
}
