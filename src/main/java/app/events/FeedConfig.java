package app.events;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 信息流配置存储（SharedPreferences "feed_config"）。
 * 带数字后缀的方法与不带后缀的同名方法作用相同。
 */
public class FeedConfig {

    public static final String SP_NAME = "feed_config";

    private static SharedPreferences sp() {
        return AppGlobals.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static void putInt2(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static long getLong3(String key, long defValue) {
        return getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static String getString3(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
