package unnamed;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) and URL encoding for request paths, query strings and headers.
 */
public final class EncodingHelper {
    private EncodingHelper() {}

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline, so the text can go
        // straight into a header or a URL.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeBase64Range(byte[] data, int offset, int length) {
        return Base64.decode(data, offset, length, Base64.DEFAULT);
    }

    /** Percent-encodes UTF-8 text for a path segment or query value; a space becomes %20. */
    public static String urlEncode(String text) {
        // URLEncoder writes a space as "+", which is form encoding; turning it into %20 makes the
        // result valid in a path. A literal plus is already %2B, so only spaces are affected.
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Encodes each value, then joins them with the separator (which stays as it is). */
    public static String joinUrlEncoded(String[] values, String separator) {
        String[] encoded = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value is encoded before joining, so a separator character inside a value is
            // escaped and cannot be mistaken for a separator.
            encoded[i] = urlEncode(values[i]);
        }
        return ArrayJoiner.join(encoded, separator);
    }
}
