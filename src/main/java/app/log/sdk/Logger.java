package app.log.sdk;

import android.util.Log;

import logkit.core.LogSdk;

/**
 * Log output of the log SDK: debug/info lines only when the SDK was set up in debug mode,
 * warnings and errors always.
 */
public final class Logger {

    private Logger() {
    }

    private static String format(String msg) {
        LogConfig config = LogSdk.getConfig();
        String channel = config == null ? "" : config.getChannel();
        return channel.length() == 0 ? String.valueOf(msg) : "[" + channel + "] " + msg;
    }

    public static void log(String tag, String msg) {
        if (LogSdk.isDebug()) {
            Log.d(tag, format(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (LogSdk.isDebug()) {
            Log.i(tag, format(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, format(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, format(msg), t);
    }
}
