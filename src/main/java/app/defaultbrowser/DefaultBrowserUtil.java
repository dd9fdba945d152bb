/*
 * Checks whether this app is the system's default browser, delegating the check to
 * DefaultBrowserHelper, and starts the set-default guide on an activity when it is not.
 */
package app.defaultbrowser;

import android.app.Activity;
import android.content.Context;

import app.async.DefaultBrowserHelper;
import app.defaultbrowser.guide.SetDefaultGuide;
import app.support.FloatPermissionUtils;

public class DefaultBrowserUtil {

    public static final String TAG = "DefaultBrowserUtil";

    /** whether this app is the one the system opens web links with */
    public static boolean isDefaultBrowser(Context context) {
        return DefaultBrowserHelper.getInstance().isDefaultBrowser(context);
    }

    public static void showGuide(Activity activity) {
        // Each call builds a new guide bound to the activity and passes true, the only value for
        // which guide does any work.
        new SetDefaultGuide(activity).guide(true);
    }

    public void checkAndGuide(Activity activity) {
        boolean isDefaultBrowser = isDefaultBrowser(activity);

        if (!isDefaultBrowser) {
            showGuide(activity);
        }
    }
}
