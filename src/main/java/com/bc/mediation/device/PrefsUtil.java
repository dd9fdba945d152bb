/*
 * Reads and writes long and string values in the private SharedPreferences file named by
 * prefsName, reopening it on every call. Writes use commit, which blocks until the value is saved
 * and reports success; reads return the given default when the key is absent.
 */
package com.bc.mediation.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    /**
     * Renaming this points every read and write at a different file, so values saved earlier, such
     * as DeviceM1Util's stored m1, would no longer be found.
     */
    public static String prefsName="TraceLib";

    public static boolean putLong(Context context, String key, long value) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        return preferences.getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
        return preferences.getString(key, defaultValue);
    }
}
