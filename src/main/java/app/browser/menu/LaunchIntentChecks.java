package app.browser.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells how the browser was launched.
 */
public class LaunchIntentChecks {

    public static final String ACTION_SHORTCUT = "com.lornelio.browser.action.SHORTCUT";

    /** another app asked the browser to view an http(s) address */
    public static boolean isExternalLaunch(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        String scheme = data == null ? null : data.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** a home-screen shortcut (bookmark, scan result) started the browser */
    public static boolean isShortcutLaunch(Intent intent) {
        return intent != null && ACTION_SHORTCUT.equals(intent.getAction()) && intent.getData() != null;
    }

    /** the user left the pattern lock without unlocking: the locked browser goes to the background */
    public static void check(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
