package app.defaultbrowser;

import android.app.Activity;
import android.content.Context;

import app.defaultbrowser.guide.SetDefaultGuide;
import app.support.FloatPermissionUtils;

public class DefaultBrowserUtil {

    public static final String TAG = "DefaultBrowserUtil";

    public static boolean isDefaultBrowser(Context context) {
        return FloatPermissionUtils.checkOverlayPermission(context);
    }

    public static void showGuide(Activity activity) {
        new SetDefaultGuide(activity).guide(true);
    }

    public void checkAndGuide(Activity activity) {
        boolean isDefaultBrowser = FloatPermissionUtils.checkOverlayPermission(activity);

        if (!isDefaultBrowser) {
            showGuide(activity);
        }
    }
}
