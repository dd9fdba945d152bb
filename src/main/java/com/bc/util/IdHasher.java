package com.bc.util;

import java.security.MessageDigest;

/**
 * One-way hash of device ids before they leave the device (SHA-1 in hex, upper case).
 */
public class IdHasher {
    private static final IdHasher INSTANCE = new IdHasher();

    public static IdHasher getInstance() {
        return INSTANCE;
    }

    /** Hash of the id; null when it cannot be computed. */
    public String hash(String id) {
        if (id == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(id.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
