/*
 * Computes a SHA-1 digest or an HMAC-SHA1 value of a string and returns it as single-line Base64
 * text. Algorithm lookup failures are rethrown unchecked, so callers handle no checked exception.
 */
package unnamed;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 様々な暗号処理を行う静的メソッドのグループです。
 */
public final class CryptoUtils
{
    /**
     * 指定された文字列に対して、SHA-1ハッシュ値計算を行います。
     * @param plaintext ハッシュ計算を行う文字列
     * @return ハッシュ値をBase64エンコードした文字列
     */
    public static String sha1Base64(final String plaintext)
    {
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            sha1Digest.reset();

            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            sha1Digest.update(plaintext.getBytes());

            // NO_WRAP keeps the output on one line. A 20-byte SHA-1 digest always becomes 28
            // Base64 characters ending in one '='.
            byte[] digestBytes = Base64.encode(sha1Digest.digest(), Base64.NO_WRAP);
            String sha1DigestString = new String(digestBytes);
            return sha1DigestString.trim();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 指定された文字列に対して、HMAC-SHA1ハッシュ値計算を行います。
     * @param key HMACの鍵
     * @param baseString 計算対象の文字列
     * @return HMAC値をBase64エンコードした文字列
     */
    public static String hmacSha1Base64(final String key, final String baseString)
    {
        try {            
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            
            // HMAC-SHA1 output is also 20 bytes, giving 28 Base64 characters. Both the key and the
            // input are encoded with the default charset.
            byte[] digest = mac.doFinal(baseString.getBytes());
            byte[] signatureBytes = Base64.encode(digest, Base64.NO_WRAP);
            return new String(signatureBytes).trim();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }
}
