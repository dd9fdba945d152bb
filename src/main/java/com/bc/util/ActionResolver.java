/*
 * Turns a free-form action string into a launchable Intent by trying several readings in a fixed
 * order, then either reports whether anything can handle it or starts it. resolveActivity tries
 * the string as a view URI, then an intent: scheme URI, then an intent action name, then a
 * flattened "package/class" component, and returns the first one the PackageManager resolves.
 * resolveService2 tries an action name and then a component, and accepts either only when exactly
 * one service matches. Targets inside the calling app's own package pass only if
 * isExternallyReachable finds them exported. canHandleAction and startAction both try activities
 * before services.
 */
package com.bc.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.text.TextBuilder;

import java.util.List;

public class ActionResolver {

    /**
     * Pairs the intent to launch with the component it resolved to; the intent field is what
     * startActivity or startService receives.
     */
    private static class ResolveResult {
        public Intent intent;
        public ComponentName componentName;

        public ResolveResult(Intent intent, ComponentName result) {
            this.intent = intent;
            componentName = result;
        }

        @Override
        public String toString() {
            return TextBuilder.newBuilder("ResolveResult : intent = ")
                    .append(intent)
                    .append(", componentName = ")
                    .append(componentName)
                    .toString();
        }
    }

    /**
     * Only resolves and never launches: true when either the activity or the service resolver
     * finds a target.
     */
    public static boolean canHandleAction(Context context, String action) {
        ResolveResult result = resolveActivity(context, action);
        if (result == null) {
            result = resolveService2(context, action);
        }
        if (result != null) {
            return true;
        }
        return false;
    }

    /**
     * If an activity resolves but startActivity throws, result stays non-null, so the service
     * branch below is skipped and false is returned.
     */
    public static boolean startAction(Context context, String action) {
        ResolveResult result = null;
        result = resolveActivity(context, action);
        if (result != null) {
            try {
                context.startActivity(result.intent);
                return true;
            } catch (Exception e) {
                LogUtils.logLine("startAction Exception: " + e);
            }
        }

        // The service path runs only when no activity resolved at all.
        if (result == null) {
            result = resolveService2(context, action);
            if (result != null) {
                try {
                    context.startService(result.intent);
                    return true;
                } catch (Exception e) {
                    LogUtils.logLine("startAction Exception: " + e);
                }
            }
        }

        return false;
    }

    /**
     * Only default-category matches count; no match, or any package manager error, yields null.
     */
    public static ComponentName resolveServiceComponent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
            LogUtils.log("resolveServiceFromIntent: info = " + info);
            return info != null ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name) : null;
        } catch (Exception e) {
            LogUtils.logLine(" resolveServiceFromIntent " + e);
            return null;
        }
    }

    public static ComponentName resolveActivityComponent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            return intent.resolveActivity(pm);
        } catch (Exception e) {
            LogUtils.logLine(" resolveActivityFromIntent " + e);
            return null;
        }
    }

    public static ResolveResult resolveActivity(Context context, String action) {
        {// plain uri
            Uri uri = Uri.parse(action);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity succeed when the Context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = resolveActivityComponent(context, intent);
            if (componentName != null) {
                return new ResolveResult(intent, componentName);
            }
        }
        {// intent: scheme uri
            try {
                Intent intent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
                // The selector is cleared so that resolution uses the parsed intent itself, and
                // the grant flags are stripped so that launching it passes on no URI read or write
                // permission.
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                ComponentName componentName = resolveActivityComponent(context, intent);
                // A component in this app's own package is accepted only if it is exported.
                if (componentName != null && isExternallyReachable(context, componentName, false)) {
                    return new ResolveResult(intent, componentName);
                }
            } catch (Exception e) {
                LogUtils.logLine("resolveActivity: " + e);
            }
        }
        {// intent action name
            // Reached when the string neither opens as a URI nor parses as an intent: URI, so it
            // is tried as a bare action name.
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ComponentName componentName = resolveActivityComponent(context, intent);
            if (componentName != null) {
                return new ResolveResult(intent, componentName);
            }
        }
        {// flattened component name "package/class"
            try {
                Intent intent = new Intent();
                // unflattenFromString expects "package/class"; a string without a slash gives no
                // component.
                intent.setComponent(ComponentName.unflattenFromString(action));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ComponentName componentName = resolveActivityComponent(context, intent);
                if (componentName != null) {
                    // Besides resolving, the target package must be installed and the component
                    // reachable from outside.
                    if (isPackageInstalled(context, componentName.getPackageName())
                            && isExternallyReachable(context, componentName, false)) {
                        return new ResolveResult(intent, componentName);
                    }
                }
            } catch (Exception e) {
                LogUtils.logLine("resolveActivity: " + e);
            }
        }
        return null;
    }

    /**
     * The string is first tried as an action name; only when that does not match exactly one
     * service is it read as a flattened component. The returned intent names its component
     * explicitly, which startService requires for service intents on current Android versions.
     */
    public static ResolveResult resolveService2(Context context, String action) {
        try {
            Intent act = new Intent(action);
            Intent serviceIntent = queryServiceIntent(context, act);
            if (serviceIntent == null) {
                act = new Intent();
                act.setComponent(ComponentName.unflattenFromString(action));
                serviceIntent = queryServiceIntent(context, act);
            }

            if (serviceIntent != null) {
                LogUtils.log("resolveService: serviceIntent = " + serviceIntent + ", intent = " + act);
                ComponentName componentName = resolveServiceComponent(context, serviceIntent);
                // Passing true makes the exported check read ServiceInfo instead of ActivityInfo.
                return componentName != null && isExternallyReachable(context, componentName, true)
                        ? new ResolveResult(serviceIntent, componentName) : null;
            }
        } catch (Exception e) {
            LogUtils.logLine("resolveService: " + e);
        }
        return null;
    }

    /**
     * Zero matches and several matches both return null, so an ambiguous action never picks a
     * service at random. The copy keeps the original action and extras and pins it to the single
     * match.
     */
    public static Intent queryServiceIntent(Context context, Intent intent) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && services.size() == 1) {
            ResolveInfo ri = services.get(0);
            final String packageName = ri.serviceInfo.packageName;
            final String className = ri.serviceInfo.name;
            final ComponentName component = new ComponentName(packageName, className);

            Intent serviceIntent = new Intent(intent);
            serviceIntent.setComponent(component);
            return serviceIntent;
        }
        return null;
    }

    /**
     * A component in any other package counts as reachable without a lookup. For the app's own
     * package the exported flag decides, and a failed lookup (for example an unknown class)
     * returns false.
     */
    public static boolean isExternallyReachable(Context context, ComponentName component, boolean service) {
        if (!context.getPackageName().equals(component.getPackageName())) {
            return true;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return service ? pm.getServiceInfo(component, 0).exported : pm.getActivityInfo(component, 0).exported;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Presence is probed through getApplicationInfo; GET_UNINSTALLED_PACKAGES also finds packages
     * that were removed with their data kept.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
