package app.browser.util;

import android.util.Log;

/**
 * Debug log of the popup menus.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
