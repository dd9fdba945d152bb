package app.core.browser.common;

import android.os.Build;
import android.webkit.CookieManager;

/**
 * Process-wide WebView setup done before the settings are applied to pages: cookies on,
 * and (once) remote debugging of the app's pages on debug builds.
 */
public class WebViewEnvironment {
    private static boolean prepared = false;
    private static boolean initialized = false;

    public static synchronized void prepare() {
        if (prepared) return;
        prepared = true;
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        prepare();
        if (Build.VERSION.SDK_INT >= 19 && app.async.AppConfig.DEBUG) {
            try {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
