package com.bc.crypto;

import java.nio.charset.Charset;

import lib.base.core.common.util.CryptoUtils;

/**
 * Encrypts the app detail queries and decrypts their answers (AES with the detail service key).
 */
public class CryptoHelper {
    public static final String KEY = "YOUR_DETAIL_CRYPT_KEY";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    /** Encrypted form of the data; null when it cannot be encrypted. */
    public byte[] encrypt(byte[] data) {
        try {
            return CryptoUtils.encryptAes(data, KEY);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypted text of the data; null when it cannot be decrypted. */
    public String decrypt(byte[] data) {
        try {
            return new String(CryptoUtils.decryptAes(data, KEY), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
