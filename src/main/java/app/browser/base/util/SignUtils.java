package app.browser.base.util;

import java.security.MessageDigest;

/** Request and page signatures: the lower-case hex MD5 of the signed text. */
public class SignUtils {

    public static String sign(String src) {
        return md5(src);
    }

    public static String md5(String src) {
        if (src == null) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
