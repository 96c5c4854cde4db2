/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The key and IV are stored as
 * masked byte arrays, and xorDecode unmasks them on every call before the cipher is built.
 */
package unnamed;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor
{
    private static final byte[] encryptedKey = new byte[32];
    
    private static final byte[] encryptedIv = new byte[16];
    
    private static byte[] xorDecode(final byte[] data)
    {
        final byte[] result = new byte[data.length];
        
        for (int i = 0; i < data.length; i++) {
            // Each byte is XORed with its index plus 80, and only the low eight bits survive the
            // cast. So index 3 uses 83 and index 200 uses 280 & 0xFF = 24, and applying the
            // function twice returns the input.
            result[i] = (byte) (data[i] ^ (i + 80));
        }
        
        return result;
    }
    
    /**
     * Base64文字列をデコードし、xor復号した鍵とIVでAES/CBC/PKCS5Padding復号を行います。
     * @param data Base64エンコードされた暗号文
     * @return 復号した文字列
     */
    public static String decrypt(String data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        final SecretKeySpec secretKey;
        final IvParameterSpec iv;
        // The decoded ciphertext must be a whole number of 16-byte blocks, or doFinal throws
        // IllegalBlockSizeException.
        final byte[] bytedata = Base64.decode(data, Base64.DEFAULT);

        iv = new IvParameterSpec(xorDecode(encryptedIv));
        secretKey = new SecretKeySpec(xorDecode(encryptedKey), "AES");

        final Cipher cipher;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        final byte[] bytes = cipher.doFinal(bytedata);
        // The bytes become text in the platform default charset.
        return new String(bytes);
    }
}
