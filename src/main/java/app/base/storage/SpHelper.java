package app.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.events.AppGlobals;

/**
 * SharedPreferences 读写（按文件名）
 */
public class SpHelper {

    private static SharedPreferences sp(String name) {
        return AppGlobals.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        return sp(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defValue) {
        return sp(name).getLong(key, defValue);
    }

    public static void putLong(String name, String key, long value) {
        sp(name).edit().putLong(key, value).apply();
    }
}
