package app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources4.AppComponents;

/**
 * Values in named shared-preference files of the application context.
 */
public final class SpHelper {

    private SpHelper() {
    }

    private static SharedPreferences prefs(String spName) {
        Context context = AppComponents.appContext;
        return context == null ? null : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void putLong(String spName, String key, long value) {
        SharedPreferences prefs = prefs(spName);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static long getLong(String spName, String key, long def) {
        SharedPreferences prefs = prefs(spName);
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public static void remove(String spName, String key) {
        SharedPreferences prefs = prefs(spName);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
