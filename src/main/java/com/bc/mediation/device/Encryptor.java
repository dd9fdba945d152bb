package com.bc.mediation.device;

import app.cellinfo.CryptoUtils;

/**
 * Decoder of the obfuscated constants of the stat SDK (StatConstants). The SDK shares its cipher and key table
 * with the stat library in app.stat.upload, whose decoder is {@link CryptoUtils}.
 */
public class Encryptor {
    public static final String[] keys = CryptoUtils.keyTable;

    public static String decrypt(String encoded, String key) {
        return CryptoUtils.decrypt(encoded, key);
    }
}
