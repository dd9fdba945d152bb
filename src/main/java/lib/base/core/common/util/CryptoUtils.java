package lib.base.core.common.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key, padded or cut to 16 bytes; used for the obfuscated server urls.
 */
public final class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtils() {
    }

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(String.valueOf(key).getBytes(UTF8), 16), "AES");
    }

    public static byte[] encryptAes(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }

    public static byte[] decryptAes(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }
}
