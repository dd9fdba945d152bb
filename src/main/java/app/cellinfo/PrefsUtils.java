package app.cellinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stat SDK's preference store ("TraceLib").
 */
public final class PrefsUtils {

    public static String prefsName = "TraceLib";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean putLong(Context context, String key, long value) {
        if (context == null) {
            return false;
        }
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getString(key, defaultValue);
    }
}
