package sdk.uac.core.util;

/**
 * Display length of a nickname: a CJK character counts 2, any other character 1.
 */
public class NameLengthUtil {

    public static int getLength(String name) {
        if (name == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }
}
