package app.async;

/**
 * Device values read once permission is granted (see DeviceSerialCallback).
 */
public final class DeviceInfo2 {

    public static String serial = null;

    private DeviceInfo2() {
    }
}
