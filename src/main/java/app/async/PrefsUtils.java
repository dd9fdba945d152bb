package app.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources4.AppComponents;

/**
 * Writes of shared preferences, and a small store over the app's default preferences.
 */
public final class PrefsUtils {

    private static volatile PrefsUtils instance;

    private final Context context;

    private PrefsUtils(Context context) {
        this.context = context;
    }

    public static PrefsUtils getInstance() {
        if (instance == null) {
            synchronized (PrefsUtils.class) {
                if (instance == null) {
                    instance = new PrefsUtils(AppComponents.appContext);
                }
            }
        }
        return instance;
    }

    /** writes the editor's changes in the background */
    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    /** writes the editor's changes now */
    public static boolean commitEditor(SharedPreferences.Editor editor) {
        return editor != null && editor.commit();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putLong(String key, long value) {
        apply(prefs().edit().putLong(key, value));
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putString(String key, String value) {
        apply(prefs().edit().putString(key, value));
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        apply(prefs().edit().putBoolean(key, value));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /** drops the values this store wrote (part of "reset settings") */
    public void reset() {
        apply(prefs().edit().remove("pref_weather_update_time"));
    }
}
