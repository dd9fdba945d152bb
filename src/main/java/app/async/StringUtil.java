package app.async;

import android.text.TextUtils;

/**
 * Text helpers of the search suggestions.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    /** true when the text is a search query rather than a web address */
    public static boolean isSearchText(String text) {
        return UrlUtils.isSearchText(text);
    }

    public static boolean isSearchKeyword(String text) {
        return UrlUtils.isSearchText(text);
    }

    /** the typed text as a query: trimmed, full-width dots turned into dots */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replace('\u3002', '.').replace('\uff0e', '.');
    }
}
