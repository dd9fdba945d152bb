package app.joke.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 笑话模块的本地存储
 */
public class JokePrefs {

    public static final String PREFS_NAME = "joke_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getInt(key, defaultValue);
    }
}
