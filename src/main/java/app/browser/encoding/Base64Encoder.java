package app.browser.encoding;

import android.util.Base64;

/** Base64 with android.util.Base64 flags (0 = DEFAULT). */
public class Base64Encoder {

    public static byte[] decode(String input, int flags) {
        if (input == null) return new byte[0];
        try {
            return Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String encode(byte[] input, int flags) {
        if (input == null) return "";
        return Base64.encodeToString(input, flags);
    }
}
