package app.browser.core.async;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources4.AppComponents;

/**
 * The red dots on the home page's bottom bar: a dot shows until its item has been tapped once
 * (the tap time is remembered).
 */
public class RedDotStore {
    public static final String PREFS_NAME = "red_dot";
    public static final String KEY_FIRST = "first_dot_clicked_time";
    public static final String KEY_SECOND = "second_dot_clicked_time";
    public static final String KEY_THIRD = "third_dot_clicked_time";

    private static SharedPreferences prefs() {
        Context context = AppComponents.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isShown(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getLong(key, 0L) <= 0L;
    }

    private static void setClicked(String key, long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, time).apply();
        }
    }

    public static boolean isFirstDotShown() {
        return isShown(KEY_FIRST);
    }

    public static boolean isSecondDotShown() {
        return isShown(KEY_SECOND);
    }

    public static boolean isThirdDotShown() {
        return isShown(KEY_THIRD);
    }

    public static void setFirstDotClickedTime(long time) {
        setClicked(KEY_FIRST, time);
    }

    public static void setSecondDotClickedTime(long time) {
        setClicked(KEY_SECOND, time);
    }

    public static void setThirdDotClickedTime(long time) {
        setClicked(KEY_THIRD, time);
    }
}
