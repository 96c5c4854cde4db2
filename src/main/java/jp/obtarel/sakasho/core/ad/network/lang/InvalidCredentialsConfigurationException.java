package jp.obtarel.sakasho.core.ad.network.lang;

/**
 * Thrown when a client is built with credentials that can't sign requests (no consumer key or
 * secret).
 */
public class InvalidCredentialsConfigurationException extends Exception {
    public InvalidCredentialsConfigurationException() {
        // The message is fixed and does not say which credential was missing.
        super("Invalid credentials configuration");
    }
}
