/*
 * Checks whether a permission is granted to the pid and uid of the current Binder caller, which
 * are this process's own when no incoming IPC call is being handled.
 */
package com.bc.mediation.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PermissionUtil {
    public static final String TAG = "n";
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
