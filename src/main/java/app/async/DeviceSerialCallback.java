/*
 * Permission callback that, once granted, stores the device serial in DeviceInfo2.serial:
 * Build.getSerial() on Android 9 and later, the Build.SERIAL field before that. Denial leaves the
 * field as it was.
 */
package app.async;

import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

public final class DeviceSerialCallback implements PermissionUtils.SimpleCallback {
    @Override
    public void onDenied() {
        Object[] logArgs = {"hwh", "onDenied"};
    }

    @Override
    public void onGranted() {
        Object[] logArgs = {"hwh", "onGranted"};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DeviceInfo2.serial = Build.getSerial();
        } else {
            DeviceInfo2.serial = Build.SERIAL;
        }
    }
}
