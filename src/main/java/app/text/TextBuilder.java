package app.text;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import java.util.List;

import app.base.lib.core.util.Logger;
import app.browser.core.theme.ThemeManager;

/**
 * Small text helpers: StringBuilder factories, concatenation, debug-log shortcuts, themed text colours
 * and a boolean preference setter.
 */
public final class TextBuilder {

    public static final String TAG = "TextBuilder";

    private TextBuilder() {
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    // ---- StringBuilder factories ----

    public static StringBuilder newBuilder(Object start) { return new StringBuilder(str(start)); }
    public static StringBuilder start(Object start) { return newBuilder(start); }
    public static StringBuilder create(Object start) { return newBuilder(start); }
    public static StringBuilder of(Object start) { return newBuilder(start); }
    public static StringBuilder begin(Object start) { return newBuilder(start); }
    public static StringBuilder startWith(Object start) { return newBuilder(start); }
    public static StringBuilder startBuilder(Object start) { return newBuilder(start); }
    public static StringBuilder build(Object start) { return newBuilder(start); }

    public static StringBuilder ofInt(String text, int value) {
        return new StringBuilder(str(text)).append(value);
    }

    public static StringBuilder ofIntAndText(String text, int value, String text2) {
        return new StringBuilder(str(text)).append(value).append(text2);
    }

    /** A builder holding all the parts, one after another. */
    public static StringBuilder startWithPairs(Object... parts) {
        return appendAll(new StringBuilder(), parts, 0);
    }

    public static StringBuilder joinToBuilder(Object... parts) {
        return startWithPairs(parts);
    }

    private static StringBuilder appendAll(StringBuilder sb, Object[] parts, int from) {
        if (parts != null) {
            for (int i = from; i < parts.length; i++) {
                sb.append(parts[i]);
            }
        }
        return sb;
    }

    // ---- concatenation to a String ----

    public static String build(String first, Object second) {
        return str(first) + second;
    }

    public static String concat(String first, Object second) {
        return str(first) + second;
    }

    public static String concat(String first, String second, String third) {
        return str(first) + second + third;
    }

    /** Three parts with a CharSequence in the middle: the builder, so callers can go on appending. */
    public static StringBuilder concat(String first, CharSequence second, String third) {
        return new StringBuilder(str(first)).append(second).append(third);
    }

    public static String concat(Object... parts) {
        return join(parts);
    }

    public static String concatStrings(String first, Object second) {
        return str(first) + second;
    }

    /**
     * All the parts as one String; when the first part is a StringBuilder the others are appended to it.
     */
    public static String join(Object... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        if (parts[0] instanceof StringBuilder) {
            return appendAll((StringBuilder) parts[0], parts, 1).toString();
        }
        return appendAll(new StringBuilder(), parts, 0).toString();
    }

    public static String append(Object... parts) {
        return join(parts);
    }

    /** Appends the error's message to the builder and logs the text. */
    public static String appendMessage(Throwable e, StringBuilder sb) {
        String text = sb.append(e == null ? null : e.getMessage()).toString();
        Logger.debug(TAG, text);
        return text;
    }

    public static String appendError(Throwable e, StringBuilder sb) {
        return appendMessage(e, sb);
    }

    // ---- list access ----

    /** The n-th item counting from 1 (a list row under its header), or null when the list is shorter. */
    public static Object get(List<?> list, int n) {
        return getItem(list, n);
    }

    /** The n-th item counting from 1, or null when the list is shorter. */
    public static Object getItem(List<?> list, int n) {
        return list == null || n < 1 || n > list.size() ? null : list.get(n - 1);
    }

    // ---- log shortcuts ----

    public static void log(CharSequence text, Object value) {
        Logger.debug(TAG, str(text) + value);
    }

    public static void print(String text, Object value) {
        Logger.debug(TAG, str(text) + value);
    }

    public static void logValue(String text, Object value, String tag) {
        Logger.debug(tag, str(text) + value);
    }

    public static void logConcat(String text, Object value, String tag) {
        Logger.debug(tag, str(text) + value);
    }

    public static void logObject(String text, Object value, String tag) {
        Logger.debug(tag, str(text) + value);
    }

    public static void logFile(String text, Object file, String tag) {
        Logger.debug(tag, str(text) + file);
    }

    public static void logInfo(String text, Object value, String tag) {
        Logger.info(tag, str(text) + value);
    }

    public static void logException(String text, Throwable e, String tag) {
        Logger.error(tag, text, e);
    }

    public static void logError(String text, Throwable e, String tag) {
        Logger.error(tag, text, e);
    }

    public static void logThrowable(String text, Throwable e, String tag) {
        Logger.error(tag, text, e);
    }

    public static void logWithException(String text, Throwable e, String tag) {
        Logger.error(tag, text, e);
    }

    // ---- themed text colour: day colour first, night colour second ----

    public static void applyThemeColor(boolean night, int dayColorRes, int nightColorRes, Resources res, TextView view) {
        if (view != null && res != null) {
            view.setTextColor(res.getColor(night ? nightColorRes : dayColorRes));
        }
    }

    public static void applyTextColor(ThemeManager theme, int dayColorRes, int nightColorRes, Resources res, TextView view) {
        applyThemeColor(ThemeManager.isNightMode(), dayColorRes, nightColorRes, res, view);
    }

    public static void applyThemeTextColor(ThemeManager theme, int dayColorRes, int nightColorRes, Resources res, TextView view) {
        applyTextColor(theme, dayColorRes, nightColorRes, res, view);
    }

    public static void applyTextTheme(ThemeManager theme, int dayColorRes, int nightColorRes, Resources res, TextView view) {
        applyTextColor(theme, dayColorRes, nightColorRes, res, view);
    }

    // ---- preferences ----

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
