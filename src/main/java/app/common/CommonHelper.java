package app.common;

/**
 * Device, location and app facts gathered once for the stat/ad requests (see app.device.DjJsonBuilder).
 */
public final class CommonHelper {

    private CommonHelper() {
    }

    public static class DeviceInfo {
        public String imei = "";
        public String imsi = "";
        public String m1 = "";
        public String m2 = "";
        public String emmcId = "";
        public String cpuId = "";
        public String androidId = "";
        public String macAddress = "";
        public String solution = "";
        public String serialNo = "";
        public String model = "";
        public String brand = "";
        public int androidOs;
        public String androidOsVersion = "";
        public String attrs = "";
        public String carrier = "";
        public String projectId = "";
        public int screenOrientation;
        public int screenWidth;
        public int screenHeight;
        public float dip;
        public int dpi;
        public int netType;
        public String ip = "";
    }

    public static class LbsInfo {
        public double longitude;
        public double latitude;
        public String city = "";
    }

    public static class AppInfo {
        public int versionCode;
        public String packageName = "";
        public String appName = "";
        public String appVersion = "";
    }

    public static class CachedInfo {
        public DeviceInfo deviceInfo = new DeviceInfo();
        public LbsInfo lbsInfo = new LbsInfo();
        public AppInfo appInfo = new AppInfo();
    }
}
