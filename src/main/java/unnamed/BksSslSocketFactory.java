/*
 * Loads a BKS key store from raw bytes and builds an HTTP transport whose https scheme, on port
 * 443, uses a TLS socket factory backed by that store. In debug builds, plain http on port 80 is
 * also registered, with no socket factory.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

public class BksSslSocketFactory extends KeyStoreProvider {

	private HttpTransport socketFactory;

	@Override
	public final HttpTransport loadKeys(Context context, byte[] binaryKeyRepr)
			throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException,
			CertificateException {
		ByteArrayInputStream bais = new ByteArrayInputStream(binaryKeyRepr);

		KeyStore trusted = KeyStore.getInstance("BKS");
		// The store password comes from KeyStoreProvider.keyChars; corrupt bytes or a wrong
		// password make load throw instead of returning a partial store.
		trusted.load(bais, KeyStoreProvider.keyChars);

		Map<String, PendingCall> schemeRegistry = new HashMap<String, PendingCall>();
		TlsSocketFactory factory = new TlsSocketFactory(trusted);
		schemeRegistry.put("https", new PendingCall(factory, 443));
		if (SakashoSystem.isDebugBuild()) {
			schemeRegistry.put("http", new PendingCall(null, 80));
		}

		// Each call replaces the kept transport with a new one built from this call's key bytes.
		socketFactory = new HttpClientImpl(schemeRegistry);
		return socketFactory;
	}
}
