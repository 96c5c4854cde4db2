/*
 * Static helpers that delegate to java.util: equality through Objects.equals, and hashing of
 * several values through Arrays.hashCode.
 */
package common;

import java.util.Arrays;
import java.util.Objects;

/**
 * Null-safe equality and hashing over several values.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The values are hashed in order, and a null entry counts as 0.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
