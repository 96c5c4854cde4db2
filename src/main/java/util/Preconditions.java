package util;

/**
 * Argument and state checks that throw at once instead of failing later.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // It is thrown without a message, so only the stack trace shows which check failed.
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws IllegalStateException when the expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
