package app.cellinfo;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decoding of the obfuscated constants of the stat SDK (app.stat.upload.ConfigStrings):
 * Base64, then XOR with the key (one char per byte, repeated).
 * The SDK's key table is not part of the sources: the key ConfigStrings picks (index 19) was recovered
 * from the ciphertexts of its constants (known names such as "/TraceLib/" and "PARAMS_..."); its bytes
 * past the 33rd from the server urls' common tail "/songshu/v1/track" (the same path as com.bc.datalayer.api.Urls).
 */
public final class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final int[] RECOVERED_KEY = {0x32, 0x7b, 0x50, 0x0d, 0xc1, 0xd6, 0x96, 0x6a, 0x5f, 0x0d, 0xa7, 0xdd, 0x79, 0xde, 0x08, 0xdf, 0xb5, 0xf9, 0xbe, 0xd4, 0x09, 0x92, 0x74, 0xd7, 0x9f, 0xf7, 0xab, 0x65, 0xcd, 0x6b, 0xc1, 0x0f, 0x9d, 0x7c, 0xc0, 0xc7, 0xd3, 0x6d, 0xbf, 0x1f, 0x8b, 0x8c, 0x90, 0x2b, 0xa9};

    public static final String[] keyTable = new String[26];

    static {
        char[] key = new char[RECOVERED_KEY.length];
        for (int i = 0; i < key.length; i++) {
            key[i] = (char) RECOVERED_KEY[i];
        }
        keyTable[19] = new String(key);
    }

    private CryptoUtils() {
    }

    public static String decrypt(String encoded, String key) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(xor(data, key), UTF8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(xor(plain.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    private static byte[] xor(byte[] data, String key) {
        if (key == null || key.length() == 0) {
            return data;
        }
        byte[] k = new byte[key.length()];
        for (int i = 0; i < k.length; i++) {
            k[i] = (byte) key.charAt(i);
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
