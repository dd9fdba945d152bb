package app.browser.base.util;

import android.content.Context;

import java.util.Locale;

import app.browser.core.clip.ClipboardUtils;

/** Short counts for likes and comments (9999, 1.2w, 3.4kw) and the clipboard text the URL fields offer. */
public class CountFormatter {

    public static String format(long count) {
        if (count < 0) count = 0;
        if (count < 10000L) {
            return String.valueOf(count);
        }
        if (count < 10000000L) {
            return trim(String.format(Locale.US, "%.1f", count / 10000.0)) + "w";
        }
        return trim(String.format(Locale.US, "%.1f", count / 10000000.0)) + "kw";
    }

    public static String format(String count) {
        try {
            return format(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return count == null ? "0" : count;
        }
    }

    private static String trim(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    public static String getClipboardText(Context context) {
        return ClipboardUtils.getClipboardText(context);
    }

    public static String getText(Context context) {
        return getClipboardText(context).trim();
    }
}
