/*
 * Host glue for Robolectric: its Conscrypt hands out sockets that android.net.SSLCertificateSocketFactory
 * can't cast to the platform's OpenSSLSocketImpl, so here the factory hands out the sockets of
 * the JVM's default SSL context (see LoopbackHttpsServer.trustIt) instead.
 */
package local.mediav;

import android.net.SSLCertificateSocketFactory;
import java.io.IOException;
import java.net.Socket;
import javax.net.ssl.SSLSocketFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
	@Implementation
	protected Socket createSocket() throws IOException {
		return SSLSocketFactory.getDefault().createSocket();
	}
}
