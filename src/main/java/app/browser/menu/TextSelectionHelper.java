/*
 * Lazily created singleton that caches a reflective lookup of WebView.selectText and hands out one
 * reusable ContentValues per thread. Its constructor registers a ClearOnDestroy hook with
 * DestroyableRegistry. When that hook fires, the singleton is dropped, and the next getInstance
 * builds and registers a new helper.
 */
package app.browser.menu;

import android.content.ContentValues;
import android.webkit.WebView;

import app.resources4.Destroyable;
import app.resources4.DestroyableRegistry;

import java.lang.reflect.Method;

public class TextSelectionHelper {
    public static TextSelectionHelper instance;
    /**
     * Null until the first lookup, and stays null if the method does not exist.
     */
    public Method selectTextMethod;
    public final ThreadLocal<ContentValues> valuesPool = new ThreadLocal<>();
    public Destroyable destroyHook;

    public TextSelectionHelper() {
        this.destroyHook = new ClearOnDestroy(this);
        DestroyableRegistry.getInstance().register(this.destroyHook);
    }

    public static TextSelectionHelper setInstance(TextSelectionHelper value) {
        instance = value;
        return value;
    }

    public static final TextSelectionHelper getInstance() {
        if (instance == null) {
            instance = new TextSelectionHelper();
        }
        return instance;
    }

    public static Destroyable setDestroyHook(TextSelectionHelper helper, Destroyable destroyable) {
        helper.destroyHook = destroyable;
        return destroyable;
    }

    public Method getSelectTextMethod() {
        // A failed lookup is printed and leaves the field null, so each later call tries
        // reflection again and also returns null.
        if (this.selectTextMethod == null) {
            try {
                this.selectTextMethod = WebView.class.getMethod("selectText", new Class[0]);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return this.selectTextMethod;
    }

    // Returns a cleared ContentValues that is reused per thread
    public final ContentValues obtainContentValues() {
        ContentValues values = this.valuesPool.get();
        if (values == null) {
            values = new ContentValues();
            this.valuesPool.set(values);
        }
        // Because the values are cleared on each call, a caller must finish with them before
        // calling again on the same thread.
        values.clear();
        return values;
    }
}
