package app.download2;

import android.util.Log;

/**
 * Debug log of the download engine; the tag is a name or the calling object.
 */
public class BrowserLogger {

    public static boolean enabled = true;

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "Download";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    public static void log(Object tag, String msg) {
        log(tag, msg, null, false);
    }

    public static void log(Object tag, String msg, boolean important) {
        log(tag, msg, null, important);
    }

    public static void log(Object tag, String msg, Throwable t) {
        log(tag, msg, t, false);
    }

    public static void log(Object tag, String msg, Throwable t, boolean important) {
        if (!enabled && !important) {
            return;
        }
        if (t != null) {
            Log.d(tagOf(tag), String.valueOf(msg), t);
        } else {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }
}
