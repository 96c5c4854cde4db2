/*
 * Builds TLS sockets whose server certificates are checked by a PinnedTrustManager built from the
 * given KeyStore. The constructor passes the store to MySSLSocketFactory and then initialises this
 * class's own SSLContext. Both createSocket overrides take their sockets from that context, so the
 * constructor must finish before any socket is made.
 */
package unnamed;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.loopj.android.http.MySSLSocketFactory;

public class StoreTrustSocketFactory extends MySSLSocketFactory {

    private static final String TAG = StoreTrustSocketFactory.class.getSimpleName();

    /**
     * This factory's own context: the base class keeps its context to its package, so the sockets
     * come from this one.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public StoreTrustSocketFactory(KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(trustStore);
        // The same trustStore feeds both the base class and this trust manager. A null key-manager
        // array means no client certificate is offered.
        PinnedTrustManager trustManager = new PinnedTrustManager(trustStore);
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This wraps an already connected socket in TLS to host and port; autoClose decides
        // whether closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
