/*
 * Checks a server's certificate chain by comparing the public key of the chain's first certificate
 * with the keys of the certificates in the KeyStore given at construction. checkServerTrusted
 * rejects a null or empty chain with IllegalArgumentException, then runs the pin check. That check
 * throws CertificateException when no key matches, except in a debug build, where a mismatch
 * passes. Client chains pass with no check, and getAcceptedIssuers returns null.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import javax.net.ssl.X509TrustManager;

import jp.obtarel.sakasho.core.SakashoSystem;

public class PinnedTrustManager implements X509TrustManager {
    private final static String TAG = PinnedTrustManager.class.getSimpleName();

    private KeyStore keyStore;

    public PinnedTrustManager(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    /**
     * Walks every alias, casts each entry to X509Certificate and compares encoded public keys byte
     * for byte with Arrays.equals. Only the key is compared, so a new certificate that keeps the
     * same key still matches. Any exception during the walk, including a ClassCastException from a
     * non-X.509 entry, is rethrown as a CertificateException.
     */
    private void checkPinnedCertificate(X509Certificate peerCert) throws CertificateException {
        boolean pinned = false;
        try {
            // 比較用
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();

                X509Certificate trustAnchor = (X509Certificate) keyStore.getCertificate(alias);
                // KeyStore.getCertificate returns null for an alias that holds no certificate, and
                // the null test skips such aliases instead of dereferencing them.
                if (trustAnchor != null && Arrays.equals(trustAnchor.getPublicKey().getEncoded(), peerCert.getPublicKey().getEncoded())) {
                    SakashoSystem.getPlatform();
                    SakashoSystem.getPlatform();
                    SakashoSystem.getPlatform();
                    pinned = true;
                    break;
                }
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
                SakashoSystem.getPlatform();
            }
        } catch (Exception e) {
            throw new CertificateException("Exception occured", e);
        }
        // This runs outside the try block, so a plain mismatch arrives as "No peer certificate"
        // rather than being wrapped. A debug build, as reported by SakashoSystem.isDebugBuild,
        // skips the throw entirely.
        if (!pinned && !SakashoSystem.isDebugBuild()) {
            throw new CertificateException("No peer certificate");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new java.lang.IllegalArgumentException("checkServerTrusted: X509Certificate chain is null");
        }
        if (!(chain.length > 0)) {
            throw new java.lang.IllegalArgumentException("checkServerTrusted: X509Certificate chain is empty");
        }
        // Only chain[0] is passed to the pin check; the rest of the chain is not looked at.
        checkPinnedCertificate(chain[0]);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
