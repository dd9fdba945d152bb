package app.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ProcessRole;

/**
 * Reads and writes one value of a named SharedPreferences file of the running process.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String name) {
        return ProcessRole.currentContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static String get(String name, String key, String defValue) {
        return getString(name, key, defValue);
    }

    public static void put(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }
}
