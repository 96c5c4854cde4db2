/*
 * Lazily creates and caches one provider instance, choosing the concrete subclass by Android SDK
 * level; subclasses implement loadKeys, which turns a context and a byte array into an
 * HttpTransport.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import jp.obtarel.sakasho.core.SakashoSystem;

public abstract class KeyStoreProvider {

    /**
     * Set on the first getInstance call and returned unchanged afterwards; nothing here resets it.
     */
    private static KeyStoreProvider sInstance;

    protected static final char[] keyChars = "KEYSTORE_PASSWORD".toCharArray();

    public static KeyStoreProvider getInstance() {
        if (sInstance != null) return sInstance;
        // Strictly greater than LOLLIPOP, so Lollipop itself takes the LegacyProvider branch.
        if (Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT) {
            SakashoSystem.getPlatform();
            sInstance = new BksSslSocketFactory();
        } else {
            SakashoSystem.getPlatform();
            sInstance = new LegacyProvider();
        }
        return sInstance;
    }

    /**
     * May throw any of the declared I/O, key-management, key-store and certificate exceptions,
     * which callers must handle.
     */
    public abstract HttpTransport loadKeys(final Context context, final byte[] data)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException,
            CertificateException;

}
