package app.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The system's default browser: which package opens web links, and the ways to clear it.
 */
public final class DefaultAppHelper {

    /** the package of the chooser shown when no default is set */
    public static final String RESOLVER_PKG = "android";

    private DefaultAppHelper() {
    }

    private static Intent browseIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** the package that opens web links without asking; "android" (the chooser) or null when none */
    public static String getDefaultPackage(Context context) {
        if (context == null) {
            return null;
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(browseIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** no browser is set as default (web links open the chooser) */
    public static boolean isClearedDefault(Context context) {
        String pkg = getDefaultPackage(context);
        return TextUtils.isEmpty(pkg) || RESOLVER_PKG.equals(pkg);
    }

    /** the current default can be cleared from here (only an app's own preferred activities can be) */
    public static boolean canResetDefault(Context context) {
        String pkg = getDefaultPackage(context);
        return context != null && !TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName());
    }

    public static void resetDefault(Context context) {
        restoreDefault(context, getDefaultPackage(context));
    }

    /** clears the preferred activities of the package; other apps' defaults are left as they are */
    public static void restoreDefault(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg) || RESOLVER_PKG.equals(pkg)) {
            return;
        }
        try {
            context.getPackageManager().clearPackagePreferredActivities(pkg);
        } catch (SecurityException ignored) {
        }
    }

    private static Intent defaultListIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$PreferredListSettingsActivity"));
        return intent;
    }

    /** the system settings have the list of default apps */
    public static boolean hasDefaultList(Activity activity) {
        return activity != null && activity.getPackageManager().resolveActivity(defaultListIntent(), 0) != null;
    }

    public static boolean openDefaultList(Activity activity) {
        try {
            activity.startActivity(defaultListIntent());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
