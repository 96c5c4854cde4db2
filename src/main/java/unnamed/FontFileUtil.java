package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.core.provider.FontsContractCompat;

/**
 * Helper methods for loading font data into memory-mapped buffers.
 */
public class FontFileUtil {

    /**
     * Load the ByteBuffer that represents the resource. The passed resource must not be compressed.
     */
    public static ByteBuffer loadFromResource(Context context, Resources resources, int id) {
        File tmpFile = createTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (!writeResourceToFile(tmpFile, resources, id)) {
                return null;
            }

            return mapFile(tmpFile);
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Write the resource to the given file.
     *
     * Caller is responsible to close and delete the file. The resource must not be compressed.
     */
    public static boolean writeResourceToFile(File outFile, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return copyStreamToFile(outFile, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copies the stream to the given file. Caller is responsible to close and delete the file.
     */
    public static boolean copyStreamToFile(File outFile, InputStream inputStream) {
        FileOutputStream outputStream = null;
        // This may run on the main thread, so disk writes are allowed temporarily and the previous
        // policy is restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        try {
            outputStream = new FileOutputStream(outFile, false);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Closing here, before returning true, flushes the file so mapFile reads its full
            // contents. The close in finally then gets null and does nothing.
            closeQuietly(outputStream);
            outputStream = null;
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil",
                "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

  /**
   * Creates a new, empty temporary file in the cache directory, or returns null if none could be
   * created.
   */
  public static File createTempFile(Context context) {
    File externalDir = context.getCacheDir();
    if (externalDir == null) {
      return null;
    }

    // The prefix includes the pid and tid, so concurrent callers do not collide. createNewFile is
    // atomic, and up to 100 suffixes are tried before giving up.
    final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
    for (int i = 0; i < 100; ++i) {
      File file = new File(externalDir, prefix + i);
      try {
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException e) {
        // Continue trying the next file
      }
    }
    return null;
  }

  /**
   * Maps the content at the given URI into a read-only ByteBuffer.
   *
   * @return a byte buffer that points to the content in memory, or null on failure.
   */
  public static ByteBuffer mmap(Context context, CancellationSignal cancellationSignal,
      Uri uri) {
    final ContentResolver resolver = context.getContentResolver();
    // A zero-length file maps to an empty buffer. Closing the descriptor and stream does not unmap
    // the buffer.
    try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
      if (pfd == null) {
        return null;
      }
      try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
        final FileChannel channel = fis.getChannel();
        final long size = channel.size();
        return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
      }
    } catch (IOException e) {
      return null;
    }
  }

  private static ByteBuffer mapFile(File file) {
    try (FileInputStream fis = new FileInputStream(file)) {
      final FileChannel channel = fis.getChannel();
      final long size = channel.size();
      return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Maps the URI of each font with a zero result code into a ByteBuffer, mapping every URI only
   * once. The caller is responsible to unmap the returned ByteBuffers.
   */
  public static Map<Uri, ByteBuffer> mapFontUris(Context context,
      FontsContractCompat.FontInfo[] fonts,
      CancellationSignal cancellationSignal) {
    final HashMap<Uri, ByteBuffer> out = new HashMap<>();
    for (FontsContractCompat.FontInfo font : fonts) {
      // Only fonts with a zero result code are mapped. A URI that fails to map is still stored
      // with a null value, so later duplicates are skipped.
      if (font.getResultCode() != 0) {
          continue;
      }
      Uri uri = font.getUri();
      if (out.containsKey(uri)) {
        continue;
      }
      final ByteBuffer buffer = mmap(context, cancellationSignal, uri);
      out.put(uri, buffer);
    }
    return Collections.unmodifiableMap(out);
  }

  public static void closeQuietly(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        // Ignore exception.
      }
    }
  }

}
