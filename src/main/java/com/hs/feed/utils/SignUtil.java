package com.hs.feed.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 信息流接口签名：参数按名字排序后拼成 k=v&k=v，再接上 appKey 取 md5
 */
public class SignUtil {

    public static String getSignature(Map<String, Object> params, String appKey) {
        return sign(new TreeMap<String, Object>(params), appKey);
    }

    public static String getSignature1(Map<String, String> params, String appKey) {
        return sign(new TreeMap<String, Object>(params), appKey);
    }

    private static String sign(TreeMap<String, Object> sorted, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if ("signature".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(appKey == null ? "" : appKey);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
