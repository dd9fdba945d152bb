package lib.browser.core.utils;

import java.util.Locale;

/**
 * 点赞数、评论数显示：1000 以上显示为 1.2K，百万以上显示为 3.4M。
 */
public class CountFormatter {

    public static String format(long count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return trim(String.format(Locale.US, "%.1f", count / 1000.0)) + "K";
        }
        return trim(String.format(Locale.US, "%.1f", count / 1000000.0)) + "M";
    }

    private static String trim(String value) {
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }
}
