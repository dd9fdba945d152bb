package app.main.browser.config;

import com.lornelio.browser.i.wv.WebView;

import java.lang.reflect.Field;

/**
 * Resolves, once, the hidden WebView members that the text selection of
 * com.lornelio.browser.i.wv.WebView uses (left null where the platform lacks them).
 */
public class ReflectionConfig {
    private static boolean initialized = false;

    public static synchronized void ensureInitialized() {
        if (initialized) return;
        initialized = true;
        try {
            Field field = android.webkit.WebView.class.getDeclaredField("mExtendSelection");
            field.setAccessible(true);
            WebView.extendSelectionField = field;
        } catch (Throwable e) {
            WebView.extendSelectionField = null;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
