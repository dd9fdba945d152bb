package app.shared.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import app.resources4.AppComponents;

/**
 * Named SharedPreferences file of the app (one instance per name), opened with the application context.
 * {@link #getInstance()} is the app's default preferences.
 */
public final class Prefs {

    private static final Map<String, Prefs> INSTANCES = new HashMap<>();
    private static final String DEFAULT = "";

    private final String name;
    private SharedPreferences prefs;

    private Prefs(String name) {
        this.name = name;
    }

    public static synchronized Prefs getInstance(String name) {
        String key = name == null ? DEFAULT : name;
        Prefs p = INSTANCES.get(key);
        if (p == null) {
            p = new Prefs(key);
            INSTANCES.put(key, p);
        }
        return p;
    }

    public static Prefs getInstance() {
        return getInstance(DEFAULT);
    }

    public static Prefs of(String name) { return getInstance(name); }
    public static Prefs store(String name) { return getInstance(name); }
    public static Prefs forName(String name) { return getInstance(name); }

    public synchronized SharedPreferences getPreferences() {
        if (prefs == null) {
            Context context = AppComponents.appContext;
            prefs = DEFAULT.equals(name)
                    ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    // ---- read ----

    public String getString(String key) { return getPreferences().getString(key, ""); }
    public String getString(String key, String def) { return getPreferences().getString(key, def); }
    public int getInt(String key) { return getPreferences().getInt(key, 0); }
    public int getInt(String key, int def) { return getPreferences().getInt(key, def); }
    public long getLong(String key) { return getPreferences().getLong(key, 0L); }
    public long getLong(String key, long def) { return getPreferences().getLong(key, def); }
    public boolean getBoolean(String key) { return getPreferences().getBoolean(key, false); }
    public boolean getBoolean(String key, boolean def) { return getPreferences().getBoolean(key, def); }
    public float getFloat(String key, float def) { return getPreferences().getFloat(key, def); }
    public boolean contains(String key) { return getPreferences().contains(key); }

    // ---- write ----

    public void putString(String key, String value) { edit().putString(key, value).apply(); }
    public void putInt(String key, int value) { edit().putInt(key, value).apply(); }
    public void putLong(String key, long value) { edit().putLong(key, value).apply(); }
    public void putBoolean(String key, boolean value) { edit().putBoolean(key, value).apply(); }
    public void putFloat(String key, float value) { edit().putFloat(key, value).apply(); }

    public void put(String key, String value) { putString(key, value); }
    public void put(String key, int value) { putInt(key, value); }
    public void put(String key, long value) { putLong(key, value); }
    public void put(String key, boolean value) { putBoolean(key, value); }
    public void put(String key, float value) { putFloat(key, value); }

    public void remove(String key) { edit().remove(key).apply(); }
    public void clear() { edit().clear().apply(); }
}
