package app.debug;

/**
 * Debug switches of the app (all off in a release build) and the name of the app's directory on the
 * external storage.
 */
public final class DebugFlags {

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean enabled = false;

    /** Whether only the activity part of the app is alive (set by the feed's memory helper). */
    public static boolean onlyActivity = false;

    /** Name of the app's directory on the external storage. */
    public static String appDir = "bcbrowser";

    private DebugFlags() {
    }
}
