// Stand-in for the obfuscated copy of utilcode's SPUtils (com.blankj.utilcode.util.SPUtils; the served utilcode
// 1.30.7 needs androidx): getInstance() = c(), getInstance(name) = d(name), getString = g, getBoolean = b/a,
// put = b(key, value), remove = j. Backed by SharedPreferences of the app context.
package f.j.a.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.resources4.AppComponents;

public final class Fa {

    private static final Map<String, Fa> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private Fa(String name) {
        sp = AppComponents.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** the default store ("spUtils") */
    public static Fa c() {
        return d("spUtils");
    }

    /** the store of the given name */
    public static synchronized Fa d(String name) {
        Fa fa = INSTANCES.get(name);
        if (fa == null) {
            fa = new Fa(name);
            INSTANCES.put(name, fa);
        }
        return fa;
    }

    /** getString(key), "" when absent */
    public String g(String key) {
        return sp.getString(key, "");
    }

    /** getBoolean(key), false when absent */
    public boolean b(String key) {
        return sp.getBoolean(key, false);
    }

    /** getBoolean(key, defValue) */
    public boolean a(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /** put(key, boolean) */
    public void b(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** put(key, String) */
    public void b(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** remove(key) */
    public void j(String key) {
        sp.edit().remove(key).apply();
    }
}
