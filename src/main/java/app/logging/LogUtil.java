package app.logging;

import android.util.Log;

/**
 * Debug log of the context menu.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
