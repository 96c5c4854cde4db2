/*
 * An SSLSocketFactory that sends every call to the socket factory of its own TLS SSLContext. The
 * context's key managers come from the given keystore. Its only trust manager is a
 * PinnedTrustManager built from that same keystore, so server certificates are judged by that
 * manager alone. All socket-creation and cipher-suite methods use this one context.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory
{

    /**
     * Field initializers run before the constructor body, which is why the constructor declares
     * NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore keyStore) 
        throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super();
        
        TrustManager tm = new PinnedTrustManager(keyStore);
        // Create a KeyManager using default algorithm. //e.g. X509
        KeyManagerFactory kmf = KeyManagerFactory
                .getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // A null password means the keystore's keys must be recoverable without one, or
        // UnrecoverableKeyException is thrown.
        kmf.init(keyStore, null);

        // A null SecureRandom makes the context use the platform default.
        sslContext.init(kmf.getKeyManagers(), new TrustManager[]{ tm }, null);
    }
        
    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public final Socket createSocket(String addr, int port) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(addr, port);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress addr, int port) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(addr, port);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }

    @Override
    public final String[] getDefaultCipherSuites()
    {
        // Cipher suite lists are the ones of the configured context, not of the default factory.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites()
    {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }
}
