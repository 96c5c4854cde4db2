/*
 * Detects responses carrying an X-Sakasho-Compression: true header and rewrites their JSON body
 * before passing it on. In the rewrite, every depth-3 "base64_gzipped_data" member becomes a
 * "data" member holding the gunzipped bytes. onSuccess chooses the chain: a CookedResponseDelegate
 * wraps either the main callback or a CompressedResponseDelegate around it. The inner class parses
 * the body twice. The first pass measures the output length and decodes each base64 value, and the
 * second pass copies the unchanged spans and splices in the renamed key and the decompressed
 * payload.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;

public class CompressionAwareResponseHandler implements ResponseCallback {
  private static final String logTag = "h3";
  private static final StringPair[] compressionHeaders = new StringPair[] { new StringPair("X-Sakasho-Compression", "true") };

  private ResponseCallback mainThreadCallback;

  public CompressionAwareResponseHandler(ResponseCallback mainThreadCallback) {
    this.mainThreadCallback = mainThreadCallback;
  }

  public static final class CompressedResponseDelegate extends MainThreadCallback {
    /**
     * Both keys include their quotes, because JsonParser reports key ranges from the opening to
     * the closing quote.
     */
    private static final byte[] gzippedKey = ArrayJoiner.encode("\"base64_gzipped_data\"");
    private static final byte[] dataKey = ArrayJoiner.encode("\"data\"");

    public CompressedResponseDelegate(ResponseCallback mainThreadCallback) {
      super(mainThreadCallback);
    }

    /**
     * destPos is a one-element array so that this helper and the anonymous listeners can advance
     * one shared write position. The method throws instead of overrunning when the measured length
     * is too small.
     */
    private static void copyBytes(byte[] dest, int[] destPos, byte[] src, int begin, int end) throws IOException {
      int len = end - begin;
      if (destPos[0] + len > dest.length)
        throw new IOException("Buffer overflow: " + dest.length + " < " + (destPos[0] + len));
      System.arraycopy(src, begin, dest, destPos[0], len);
      destPos[0] += len;
    }

    @Override
    protected final void handleSuccess(final int statusCode, final StringPair[] headers, final byte[] data) {
      // The same parser is run twice over the same bytes, so both passes see identical offsets.
      JsonParser parser = new JsonParser(data);

      try {
        final int[] resultLength = new int[] { data.length };
        final SparseArray<byte[]> gzipData = new SparseArray<byte[]>();
        parser.parse(new JsonParser.JsonMemberListener() {
          @Override
          public void onMember(byte[] data, int keyBegin, int keyEnd, int valueBegin, int valueEnd, int depth) {
            boolean keyMatched = false;
            // Depth counts only objects, so depth 3 means a member of an object nested two objects
            // below the top-level one.
            if (depth == 3 && gzippedKey.length == (keyEnd - keyBegin)) {
              keyMatched = true;
              for (int i = 0; i < gzippedKey.length; ++i) {
                if (gzippedKey[i] != data[keyBegin + i]) {
                  keyMatched = false;
                  break;
                }
              }
            }

            if (keyMatched) {
              byte[] bytes = null;
              // Only a quoted string value is decoded, and the base64 range excludes both quotes.
              if (data[valueBegin] == '"' && data[valueEnd - 1] == '"') {
                byte[] base64Data = EncodingHelper.decodeBase64Range(data, valueBegin + 1, valueEnd - 1 - (valueBegin + 1));
                if (base64Data.length != 0) bytes = base64Data;
              }

              int gzLen = GzipBufferUtils.readLittleEndianInt(bytes);
              SakashoSystem.getPlatform();

              // A value that is not a string, decodes to nothing, or has no readable length aborts
              // the whole rewrite through the outer catch.
              if (bytes == null || gzLen == -1)
                throw new IllegalArgumentException("Cannot get gunzipped data length");

              // For example, the key shrinks from 21 to 6 bytes, and a 40-byte quoted value
              // replaced by 100 gunzipped bytes gives data.length - 21 + 6 - 40 + 100 =
              // data.length + 45.
              resultLength[0] -= keyEnd - keyBegin;
              resultLength[0] += dataKey.length;
              resultLength[0] -= valueEnd - valueBegin;
              resultLength[0] += gzLen;
              // Decoded bytes are keyed by the value's start offset so the second pass can find
              // them.
              gzipData.put(valueBegin, bytes);
            }
          }
        });

        final byte[] result = new byte[resultLength[0]];
        final int[] pos = new int[] { 0 };
        final int[] lastEnd = new int[] { 0 };

        parser.parse(new JsonParser.JsonMemberListener() {
          @Override
          public void onMember(byte[] data, int keyBegin, int keyEnd, int valueBegin, int valueEnd, int depth) {
            boolean keyMatched = false;
            if (depth == 3 && gzippedKey.length == (keyEnd - keyBegin)) {
              keyMatched = true;
              for (int i = 0; i < gzippedKey.length; ++i) {
                if (gzippedKey[i] != data[keyBegin + i]) {
                  keyMatched = false;
                  break;
                }
              }
            }

            if (!keyMatched) return;

            try {
              // This copies the untouched bytes since the previous match, then the new key, then
              // the colon and any whitespace before the value. Matches arrive in ascending offset
              // order, so lastEnd only moves forward.
              copyBytes(result, pos, data, lastEnd[0], keyBegin);
              copyBytes(result, pos, dataKey, 0, dataKey.length);
              copyBytes(result, pos, data, keyEnd, valueBegin);
              byte[] bytes = gzipData.get(valueBegin);
              if (bytes == null) throw new IOException("May logic error: gzipped data not found");
              GzipBufferUtils.gunzipInto(result, pos, bytes);
            } catch (IOException ioe) {
              // The listener interface cannot throw checked exceptions, so the IOException is
              // wrapped and caught by the catch around both passes.
              throw new RuntimeException(ioe);
            }

            lastEnd[0] = valueEnd;
          }
        });

        // This copies the tail after the last match, or the whole body when nothing matched.
        copyBytes(result, pos, data, lastEnd[0], data.length);

        mainThreadCallback.onSuccess(statusCode, headers, result);
      } catch (Exception ioe) {
        SakashoSystem.getPlatform();
        ErrorResponses.sendErrorMessage(mainThreadCallback, "Can't parse JSON");
        return;
      }
    }

    @Override
    protected final void handleFailure(int statusCode, String message, byte[] data) {
      mainThreadCallback.onFailure(statusCode, message, data);
    }
  }

  @Override
  public final void onSuccess(final int statusCode, StringPair[] headers, final byte[] data) {
    ResponseCallback delegate = this.mainThreadCallback;

    boolean compressed = false;
    // Without headers the response is treated as uncompressed. The header name is matched
    // case-insensitively, and the value must be exactly "true" after trimming.
    if (headers != null) {
      for (StringPair pair: headers) {
        if ("X-Sakasho-Compression".equalsIgnoreCase(pair.first)) {
          if ("true".equals(pair.second.trim())) {
            compressed = true;
            break;
          }
        }
      }
    }

    if (compressed) {
      SakashoSystem.getPlatform();
      delegate = new CompressedResponseDelegate(delegate);
    } else {
      SakashoSystem.getPlatform();
    }

    (new CookedResponseDelegate(delegate)).onSuccess(statusCode, headers, data);
  }

  /**
   * Failures skip decompression and go through CookedResponseDelegate to the main callback.
   */
  @Override
  public final void onFailure(int statusCode, String message, byte[] data) {
    (new CookedResponseDelegate(mainThreadCallback)).onFailure(statusCode, message, data);
  }

  @Override
  public final int getStatusCode() {
    return mainThreadCallback.getStatusCode();
  }
}
