package app.browser.core.common;

/** Switches for behaviour that is still being tried out. */
public class FeatureFlags {
    // report the load progress again once a page has passed the safe-browsing check
    private static boolean recoverEnabled = false;

    public static boolean isRecoverEnabled() {
        return recoverEnabled;
    }

    public static void setRecoverEnabled(boolean enabled) {
        recoverEnabled = enabled;
    }
}
