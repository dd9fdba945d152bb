/*
 * Chooses a WindowManager.LayoutParams.type for floating windows and writes it into the given
 * params. The choice depends on the API level, the overlay permission and the app's
 * targetSdkVersion, read through ForegroundTracker's context. The methods return false only on API
 * 25 (N_MR1) below O, when there is no overlay permission and targetSdkVersion is O or higher;
 * params is then left unchanged. Both methods use the same decision tree and differ only in the
 * value used on the permitted pre-O path and the final fallback.
 */
package app.support;

import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import app.context.ForegroundTracker;

/**
 * 获取弹窗的Overlay类型，如果没有权限，则返回false
 */
public class WindowTypeUtils {
    public WindowTypeUtils() {
    }

    public static boolean setOverlayWindowType(WindowManager.LayoutParams params) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if(Settings.canDrawOverlays(ForegroundTracker.getInstance().getContext())) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = 2038;
                } else {
                    params.type = 2006;
                }
                return true;
            }
            // Without permission, an app targeting O or later gets 2037 on an O+ device. On an
            // older device no type is chosen and the method reports false.
            if(ForegroundTracker.getInstance().getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = 2037;
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached below API 25, or on 25+ without permission when targetSdkVersion is below O. API
        // 23+ without permission gets 2005 and every other case gets 2006; for example, API 22
        // skips the permission test and always gets 2006.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ForegroundTracker.getInstance().getContext())) {
            params.type = 2005;
        } else {
            params.type = 2006;
        }
        return true;
    }

    /**
     * Follows the same decisions as setOverlayWindowType, but uses 2003 wherever that method uses
     * 2006.
     */
    public static boolean setToastWindowType(WindowManager.LayoutParams params) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if(Settings.canDrawOverlays(ForegroundTracker.getInstance().getContext())) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = 2038;
                } else {
                    params.type = 2003;
                }
                return true;
            }
            if(ForegroundTracker.getInstance().getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = 2037;
                    return true;
                } else {
                    return false;
                }
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ForegroundTracker.getInstance().getContext())) {
            params.type = 2005;
        } else {
            params.type = 2003;
        }
        return true;
    }
}
