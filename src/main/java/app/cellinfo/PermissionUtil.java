package app.cellinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
