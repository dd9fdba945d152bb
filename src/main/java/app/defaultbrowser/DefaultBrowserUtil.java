package app.defaultbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.defaultbrowser.guide.SetDefaultGuide;
import app.support.FloatPermissionUtils;

public class DefaultBrowserUtil {

    public static final String TAG = "DefaultBrowserUtil";

    /** whether this app is the one the system opens web links with */
    public static boolean isDefaultBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static void showGuide(Activity activity) {
        new SetDefaultGuide(activity).guide(true);
    }

    public void checkAndGuide(Activity activity) {
        boolean isDefaultBrowser = isDefaultBrowser(activity);

        if (!isDefaultBrowser) {
            showGuide(activity);
        }
    }
}
