/*
 * Creates IWebView instances and keeps static slots for a context and the current view. Only
 * TYPE_ACTIVE builds a view, and its background follows the theme's night mode at creation time.
 */
package app.webview;

import android.content.Context;

import com.lornelio.browser.R;
import com.lornelio.browser.i.wv.WebView;

import app.browser.core.theme.ThemeManager;

import java.lang.ref.WeakReference;

public class WebViewFactory {
    /**
     * Starts as an empty weak reference, so get() returns null; being weak, it never keeps a
     * context from being collected.
     */
    public static WeakReference<Context> contextRef = new WeakReference<Context>(null);
    public static WebView currentWebView;

    public static IWebView create(Context context) {
        return createWebView(context, IWebView.TYPE_ACTIVE);
    }

    /**
     * Any other type, or any Exception or Error during construction, yields null, so callers must
     * check the result.
     */
    public static IWebView createWebView(Context context, int type) {
        try {
            if (type == IWebView.TYPE_ACTIVE) {
                WebView view = new WebView(context, null);
                view.setBackgroundResource(ThemeManager.instance.isNightMode() ? R.color.db
                        : com.bc.datalayer.R.color.common_bg_light);
                return view;
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void clearCurrent() {
        // Empties the weak reference and drops the strong reference to the current view.
        contextRef.clear();
        currentWebView = null;
    }
}
