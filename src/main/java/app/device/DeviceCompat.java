package app.device;

import android.os.Build;

/**
 * Device capability checks.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /** the camera's mounting orientation can be read (Camera.getCameraInfo, API 9) and a camera exists */
    public static boolean useCameraInfo() {
        if (Build.VERSION.SDK_INT < 9) {
            return false;
        }
        try {
            return android.hardware.Camera.getNumberOfCameras() > 0;
        } catch (Throwable t) {
            return false;
        }
    }
}
