/*
 * Checked exception carrying only a message, with no cause.
 */
package unnamed;

public final class SakashoException extends Exception {
    public SakashoException(String message) {
        super(message);
    }
}
