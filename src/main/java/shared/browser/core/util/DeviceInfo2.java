package shared.browser.core.util;

import android.os.Build;

/**
 * Facts about the device reported with analytics events.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
