package app.log.sdk;

/**
 * Settings of the log SDK: whether debug output is on, and the app's distribution channel
 * (written in front of every line so logs of different builds can be told apart).
 */
public class LogConfig {

    public final boolean debug;
    public final String channel;

    public LogConfig(boolean debug, String channel) {
        this.debug = debug;
        this.channel = channel == null ? "" : channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }
}
