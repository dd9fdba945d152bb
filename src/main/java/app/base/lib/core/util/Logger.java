package app.base.lib.core.util;

import android.util.Log;

/**
 * App-wide log helper: thin static front of {@link android.util.Log}.
 * Calls without a tag use {@link #TAG}.
 */
public final class Logger {

    public static final String TAG = "Browser";

    private Logger() {
    }

    private static String str(Object msg) {
        return String.valueOf(msg);
    }

    public static void println(int priority, String tag, Object msg, Throwable tr, Object... args) {
        String text = str(msg);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException ignored) {
                // keep the unformatted text
            }
        }
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? TAG : tag, text);
    }

    // verbose
    public static void verbose(String msg) { println(Log.VERBOSE, TAG, msg, null); }
    public static void verbose(String tag, Object msg) { println(Log.VERBOSE, tag, msg, null); }
    public static void verbose(String tag, Object msg, Throwable tr) { println(Log.VERBOSE, tag, msg, tr); }

    // debug
    public static void debug(String msg) { println(Log.DEBUG, TAG, msg, null); }
    public static void debug(String tag, Object msg) { println(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, Object msg, Throwable tr) { println(Log.DEBUG, tag, msg, tr); }
    public static void d(String msg) { debug(msg); }
    public static void d(String tag, Object msg) { debug(tag, msg); }
    public static void d(String tag, Object msg, Throwable tr) { debug(tag, msg, tr); }

    // info
    public static void info(String msg) { println(Log.INFO, TAG, msg, null); }
    public static void info(String tag, Object msg) { println(Log.INFO, tag, msg, null); }
    public static void info(String tag, Object msg, Throwable tr) { println(Log.INFO, tag, msg, tr); }
    public static void infoWithTag(String tag, Object msg) { info(tag, msg); }
    public static void i(String tag, Object msg) { info(tag, msg); }

    // warn
    public static void warn(String msg) { println(Log.WARN, TAG, msg, null); }
    public static void warn(String tag, Object msg) { println(Log.WARN, tag, msg, null); }
    public static void warn(String tag, Object msg, Throwable tr) { println(Log.WARN, tag, msg, tr); }
    public static void w(String msg) { warn(msg); }
    public static void w(String tag, Object msg) { warn(tag, msg); }
    public static void w(String tag, Object msg, Throwable tr) { warn(tag, msg, tr); }

    // error
    public static void error(String msg) { println(Log.ERROR, TAG, msg, null); }
    public static void error(String msg, Throwable tr) { println(Log.ERROR, TAG, msg, tr); }
    public static void error(String tag, Object msg) { println(Log.ERROR, tag, msg, null); }
    public static void error(String tag, Object msg, Throwable tr) { println(Log.ERROR, tag, msg, tr); }
    public static void e(String msg) { error(msg); }
    public static void e(String tag, Object msg) { error(tag, msg); }
    public static void e(String tag, Object msg, Throwable tr) { error(tag, msg, tr); }
    public static void errorWithCause(String tag, Object msg, Throwable tr) { error(tag, msg, tr); }
    public static void logError(String tag, Object msg) { error(tag, msg); }
    public static void logError(String tag, Object msg, Throwable tr) { error(tag, msg, tr); }
    public static void logException(String tag, Object msg, Throwable tr) { error(tag, msg, tr); }
    public static void logException(String tag, Throwable tr) { error(tag, "", tr); }

    // generic log: debug level unless a priority is given
    public static void log(String msg) { debug(msg); }
    public static void log(String tag, Object msg) { debug(tag, msg); }
    public static void log(String tag, Object msg, Throwable tr) { debug(tag, msg, tr); }
    public static void log(int priority, String tag, Object msg, Throwable tr) { println(priority, tag, msg, tr); }
}
