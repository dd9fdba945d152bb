/*
 * Static wrappers over one SharedPreferences file named by PREFS_NAME, opened in private mode
 * through the application context so that any Context, including an Activity, reaches the same
 * file. Reads return the supplied default when the key is absent. Writes use apply, so a read
 * right after a put in the same process sees the new value in memory while the disk write finishes
 * later.
 */
package app.defaultbrowser.guide;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPrefs {

    public static final String PREFS_NAME = "default";
    /**
     * DefaultBrowserStore and SetDefaultGuide spell this key out as a literal; all of them must
     * stay identical or the flag splits into separate entries.
     */
    public static final String KEY_GOTO_CLEAR_DEFAULT = "default_browser_goto_clear_default";

    public static boolean contains(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).contains(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Like the other typed getters, this throws ClassCastException if the key holds a value of
        // a different type.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).getLong(key, defaultValue);
    }

    /**
     * Exposes the same file directly, for example to register change listeners or to group several
     * edits into one commit.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).getString(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
