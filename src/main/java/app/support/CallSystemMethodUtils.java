/*
 * Opens system Settings screens for default-app and application management, resets a package's
 * default handler, and reads the localized "always" label from the system app chooser. Each
 * launcher builds an explicit or action-based Intent and starts it. If the start throws, the
 * launcher returns false, so a caller can fall back to another screen. restoreDefaultResolver
 * hands off to DefaultAppHelper. getResolverAlwaysText uses RomDetector.IS_HUAWEI to choose which
 * resolver activity's resources to read.
 */
package app.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class CallSystemMethodUtils {
    public static final boolean DEBUG = false;

    public static final String TAG = "CallSystemMethodUtils";

    /**
     * 打开默认应用管理界面
     */
    public static boolean openDefaultAppsSettings(Activity activity) {
        try {
            // ACTION_MANAGE_DEFAULT_APPS_SETTINGS exists only from API 24 (N), so the intent is
            // built and started only on those releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                activity.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开应用程序管理界面
     */
    public static boolean openManageApplications(Activity activity) {
        try {
            Intent intent = new Intent();
            // Targets the Settings activity by explicit component. If the device lacks that class,
            // startActivity throws ActivityNotFoundException, which the catch turns into false.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity"));
            activity.startActivity(intent);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openPreferredListSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.applications.PreferredListSettings");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openPreferredListSettingsFromContext(Context context) {
        try {
            Intent intent = new Intent();
            // A non-Activity context has no task to join, so the platform needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings$PreferredListSettingsActivity");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing for a null context. Otherwise it asks DefaultAppHelper for the current default
     * package and passes that package straight back to DefaultAppHelper.restoreDefault.
     */
    public static void restoreDefaultResolver(Context context) {
        if (context == null) {
            return;
        }
        final String pkg = DefaultAppHelper.getDefaultPackage(context);
        DefaultAppHelper.restoreDefault(context, pkg);
    }

    /**
     * Loads the chosen resolver activity's resources and looks up "activity_resolver_use_always"
     * in the android package. getIdentifier returns 0 for a missing name, which makes getText
     * throw. That case, a missing component, and any other Throwable all return an empty string,
     * as does empty text.
     */
    public static String getResolverAlwaysText(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            Resources resources = null;
            if (RomDetector.IS_HUAWEI) {
                resources = pm.getResourcesForActivity(new ComponentName(
                        "com.huawei.android.internal.app",
                        "com.huawei.android.internal.app.HwResolverActivity"));

            } else {
                resources = pm.getResourcesForActivity(new ComponentName(
                        "android", "com.android.internal.app.ResolverActivity"));
            }

            int id = resources.getIdentifier("activity_resolver_use_always",
                    "string", "android");
            String result = resources.getText(id).toString();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            return result;
        } catch (Throwable t) {
            return "";
        }
    }

}
