package com.bc.imageloader;

import java.security.MessageDigest;

/**
 * Disk cache key of an image url: the MD5 of the url in hex (valid file name, [a-z0-9]{32}).
 */
public class CacheKeyGenerator {

    public static String generate(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode() & 0x7fffffff);
        }
    }
}
