package lib.common.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import app.resources4.AppComponents;

/**
 * Icons and names of installed apps, kept once loaded.
 */
public class AppIconLoader {

    private static final Map<String, Drawable> ICONS = new HashMap<String, Drawable>();
    private static final Map<String, String> LABELS = new HashMap<String, String>();

    private static Context context() {
        return AppComponents.appContext;
    }

    /** the app's icon (the default icon when the app is not there) */
    public static synchronized Drawable load(String packageName) {
        Drawable icon = ICONS.get(packageName);
        if (icon != null) {
            return icon;
        }
        Context context = context();
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = pm.getDefaultActivityIcon();
        }
        ICONS.put(packageName, icon);
        return icon;
    }

    public static Drawable loadIcon(String packageName) {
        return load(packageName);
    }

    /** the app's name (the package name when the app is not there) */
    public static synchronized String loadLabel(String packageName) {
        String label = LABELS.get(packageName);
        if (label != null) {
            return label;
        }
        Context context = context();
        if (context == null) {
            return packageName;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            label = String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            label = packageName;
        }
        LABELS.put(packageName, label);
        return label;
    }

    public static synchronized void evict(String packageName) {
        ICONS.remove(packageName);
        LABELS.remove(packageName);
    }
}
