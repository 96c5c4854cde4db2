package unnamed;

/**
 * An ad event could not be sent because the client could not be set up.
 */
public class AdException extends Exception {
    /**
     * Only a message is kept; the cause of the failed setup is not.
     */
    public AdException(String message) {
        super(message);
    }
}
