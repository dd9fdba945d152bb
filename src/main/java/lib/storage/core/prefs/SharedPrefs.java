package lib.storage.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources4.AppComponents;

/**
 * Values kept in a named SharedPreferences file.
 */
public class SharedPrefs {

    private static SharedPreferences prefs(String file) {
        Context context = AppComponents.appContext;
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defValue) {
        SharedPreferences prefs = prefs(file);
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        SharedPreferences prefs = prefs(file);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }
}
