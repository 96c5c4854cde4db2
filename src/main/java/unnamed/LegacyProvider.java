/*
 * Builds the HTTP client used for server calls from a key store supplied as bytes. loadKeys reads
 * the bytes as a BKS key store and registers an https scheme on port 443 whose sockets use that
 * store. It adds plain http on port 80 only in debug builds. It then wraps the resulting
 * AsyncHttpClient, stores the wrapper in client and returns it.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;

import jp.obtarel.sakasho.core.SakashoSystem;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;

public class LegacyProvider extends KeyStoreProvider {
    private HttpTransport client;

    public LegacyProvider() {
    }

    public final HttpTransport loadKeys(Context context, byte[] key) {
        ByteArrayInputStream trust;
        KeyStore trustStore;
        SchemeRegistry registry;
        AsyncHttpClient c;
        HttpClientWrapper w;
        try {
            trust = new ByteArrayInputStream(key);
            trustStore = KeyStore.getInstance("BKS");
            trustStore.load(trust, KeyStoreProvider.keyChars);
            registry = new SchemeRegistry();
            registry.register(new Scheme("https", new StoreTrustSocketFactory(trustStore), 443));
            if (SakashoSystem.isDebugBuild()) {
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            }
            c = new AsyncHttpClient(registry);
            w = new HttpClientWrapper(c);
            client = w;
            return w;
        } catch (Throwable t) {
            // client is assigned only after every step succeeds, so any failure leaves it
            // unchanged. Checked key store exceptions then propagate to the caller unwrapped,
            // without a throws clause.
            throw LegacyProvider.<RuntimeException>sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
