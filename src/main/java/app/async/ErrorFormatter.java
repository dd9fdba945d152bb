package app.async;

import android.util.Log;

/**
 * Formats exceptions for the log and writes tagged log lines.
 */
public final class ErrorFormatter {

    private ErrorFormatter() {
    }

    public static String format(Throwable e) {
        return AppLog.format(e);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
