package app.cellinfo;

import android.content.Context;

import app.resources4.AppComponents;
import app.trace.DeviceIdUtil;

/**
 * Device facts for the ad/search requests.
 */
public final class SensorInfo {

    private SensorInfo() {
    }

    /** the app's device id ("" before the application context is there) */
    public static String getDeviceId() {
        Context context = AppComponents.appContext;
        if (context == null) {
            return "";
        }
        String id = DeviceIdUtil.getM1(context);
        return id == null ? "" : id;
    }
}
