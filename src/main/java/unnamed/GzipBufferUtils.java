/*
 * Helpers for gzip data held in byte arrays: one reads a little-endian int from the last four
 * bytes, the other inflates a gzip stream into a caller-supplied buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import jp.obtarel.sakasho.core.SakashoSystem;

public class GzipBufferUtils {

    /**
     * The gzip trailer ends with the uncompressed size mod 2^32, little-endian; e.g. trailing
     * bytes 10 27 00 00 (hex) give 0x2710 = 10000. Null or fewer than four bytes yields -1.
     */
    public static int readLittleEndianInt(byte[] buf) {
        if (buf == null || buf.length < 4) {
            return -1;
        } else {
            return (buf[buf.length - 4] & 0xFF)
                    | ((buf[buf.length - 3] & 0xFF) << 8)
                    | ((buf[buf.length - 2] & 0xFF) << 16)
                    | ((buf[buf.length - 1] & 0xFF) << 24);
        }
    }

    /**
     * ofs[0] is an in/out write cursor advanced per 16 KiB chunk; a chunk that would pass
     * dest.length throws before copying, so ofs[0] still counts only the bytes already written.
     */
    public static void gunzipInto(byte[] dest, int[] ofs, byte[] data) throws IOException {
        GZIPInputStream gzin = null;
        try {
            gzin = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buf = new byte[16 * 1024];
            int read;
            while ((read = gzin.read(buf)) != -1) {
                if (ofs[0] + read > dest.length) {
                    throw new IOException("Buffer overflow: " + dest.length + " < "
                            + (ofs[0] + read));
                }
                System.arraycopy(buf, 0, dest, ofs[0], read);
                ofs[0] += read;
            }
            SakashoSystem.getPlatform();
        } finally {
            if (gzin != null) {
                try {
                    gzin.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
