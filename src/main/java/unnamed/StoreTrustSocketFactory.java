package unnamed;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.TrustManager;

import com.loopj.android.http.MySSLSocketFactory;

/**
 * This is a socket factory whose trust decisions come from PinnedTrustManager over the given
 * store.
 */
public class StoreTrustSocketFactory extends MySSLSocketFactory {

    private static final String TAG = StoreTrustSocketFactory.class.getSimpleName();

    public StoreTrustSocketFactory(KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(trustStore);
        PinnedTrustManager trustManager = new PinnedTrustManager(trustStore);
        // The context is initialised again after super so that the only trust manager is
        // PinnedTrustManager. Key managers and randomness are passed as null.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }
}
