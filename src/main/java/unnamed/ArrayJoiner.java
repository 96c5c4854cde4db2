package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Text and byte helpers shared by the request path: UTF-8 conversion both ways, and joining ids
 * with a separator for URL paths and query strings.
 */
public final class ArrayJoiner {
    /**
     * Shared by all callers, so its contents must never be written.
     */
    public static final byte[] EMPTY = new byte[0];

    private ArrayJoiner() {}

    /** UTF-8 text of the bytes; null gives null. */
    public static String decode(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** UTF-8 bytes of the text; null gives null. */
    public static byte[] encode(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * {"a","b"} with "," gives "a,b". An empty array gives "", and a null array throws. Values are
     * not encoded.
     */
    public static String join(String[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * {1, 2, 3} with "," gives "1,2,3".
     */
    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String join(long[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
