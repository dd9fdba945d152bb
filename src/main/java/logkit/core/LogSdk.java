package logkit.core;

import app.log.sdk.LogConfig;

/**
 * Entry point of the log SDK: the Application hands it its configuration once on start
 * (com.solrodor.logsdk.LogApplication).
 */
public final class LogSdk {

    private static volatile LogConfig config;

    private LogSdk() {
    }

    public static void init(LogConfig logConfig) {
        config = logConfig;
    }

    public static LogConfig getConfig() {
        return config;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static boolean isDebug() {
        LogConfig c = config;
        return c != null && c.isDebug();
    }
}
