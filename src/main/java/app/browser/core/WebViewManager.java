package app.browser.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.webview.IWebView;

/** Keeps track of the pages the tabs have created, and whether a page may keep loading while hidden. */
public class WebViewManager {

    private static final List<WeakReference<IWebView>> pages = new ArrayList<>();
    private static boolean backgroundLoadingEnabled = false;

    public static synchronized void register(IWebView page) {
        if (page == null) return;
        Iterator<WeakReference<IWebView>> it = pages.iterator();
        while (it.hasNext()) {
            IWebView p = it.next().get();
            if (p == null || p.isDestroyed()) {
                it.remove();
            } else if (p == page) {
                return;
            }
        }
        pages.add(new WeakReference<>(page));
    }

    public static synchronized List<IWebView> getPages() {
        List<IWebView> result = new ArrayList<>();
        for (WeakReference<IWebView> ref : pages) {
            IWebView p = ref.get();
            if (p != null && !p.isDestroyed()) {
                result.add(p);
            }
        }
        return result;
    }

    public static boolean isBackgroundLoadingEnabled() {
        return backgroundLoadingEnabled;
    }

    public static void setBackgroundLoadingEnabled(boolean enabled) {
        backgroundLoadingEnabled = enabled;
    }
}
