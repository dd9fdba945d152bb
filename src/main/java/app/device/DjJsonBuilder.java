/*
 * Flattens a CommonHelper.CachedInfo snapshot, with its device, location and app sections, into
 * one JSONObject under fixed key names.
 */
package app.device;

import app.common.CommonHelper;
import app.log.LogUtils;

import org.json.JSONObject;

public class DjJsonBuilder {
    public static final String TAG = "DjJsonBuidler";
    /**
     * These strings are the key names the JSON consumer sees, so changing one changes the output
     * format; spellings such as "chanel" and "ScreenOrientation" are part of it.
     */
    public final static String IMEI = "imei";
    public final static String IMSI = "imsi";
    public final static String M1 = "m1";
    public final static String M2 = "m2";
    public final static String EMMC_ID = "emmcid";
    public final static String CPU_ID = "cpuid";
    public final static String ANDROID_ID = "androidId";
    public final static String MAC_ADDRESS = "macAddress";
    public final static String SOLUTION = "solution";
    public final static String SERIAL_NO = "serialNo";
    public final static String MODEL = "model";
    public final static String BRAND = "brand";
    public final static String ANDROID_OS = "androidOS";
    public final static String ANDROID_OS_VERSION = "androidOSVersion";
    public final static String ATTRS = "attrs";
    public final static String CARRIER = "carrier";
    public final static String PROJECT_ID = "projectid";
    public final static String CPB_VERSION = "cpbversion";
    public final static String IS_BROAD = "isbroad";
    public final static String CHANNEL = "chanel";
    public final static String OSV_CODE = "osvCode";
    public final static String OSV_NAME = "osvName";
    public final static String LONGITUDE = "longitude";
    public final static String LATITUDE = "latitude";
    public final static String CITY = "city";
    public final static String APP_VERSION_INT_NUMBER = "appVersionIntNumber";
    public final static String APP_PACKAGE_NAME = "appPackageName";
    public final static String APP_NAME = "appName";
    public final static String APP_VERSION = "appVersion";
    public final static String SCREEN_ORIENTATION = "ScreenOrientation";
    public final static String SCREEN_WIDTH = "screenWidth";
    public final static String SCREEN_HEIGHT = "screenHeight";
    public final static String DIP = "dip";
    public final static String DPI = "dpi";
    public final static String NET_TYPE = "netType";
    public final static String NET = "net";
    public final static String IP = "ip";


    /**
     * Values are put in a fixed order inside one try. If any step throws, such as a null section
     * or a double that JSONObject rejects, the later keys are skipped and the partly filled object
     * is still returned. In org.json, a null value passed to put removes the key instead of
     * storing null.
     */
    public static JSONObject buildDjJson(final CommonHelper.CachedInfo data) {
        JSONObject device = new JSONObject();
        try {
            device.put(IMEI, data.deviceInfo.imei);
            device.put(IMSI, data.deviceInfo.imsi);
            device.put(M1, data.deviceInfo.m1);
            device.put(M2, data.deviceInfo.m2);
            device.put(EMMC_ID, data.deviceInfo.emmcId);
            device.put(CPU_ID, data.deviceInfo.cpuId);
            device.put(ANDROID_ID, data.deviceInfo.androidId);
            device.put(MAC_ADDRESS, data.deviceInfo.macAddress);
            device.put(SOLUTION, data.deviceInfo.solution);
            device.put(SERIAL_NO, data.deviceInfo.serialNo);
            device.put(MODEL, data.deviceInfo.model);
            device.put(BRAND, data.deviceInfo.brand);
            device.put(ANDROID_OS, data.deviceInfo.androidOs);
            device.put(ANDROID_OS_VERSION, data.deviceInfo.androidOsVersion);
            device.put(ATTRS, data.deviceInfo.attrs);
            device.put(CARRIER, data.deviceInfo.carrier);
            device.put(PROJECT_ID, data.deviceInfo.projectId);
            // These three keys are always sent as empty strings, whatever the cached data holds.
            device.put(CPB_VERSION, "");
            device.put(IS_BROAD, "");
            device.put(CHANNEL, "");
            // osvCode is androidOs turned into a string, and osvName repeats androidOsVersion, so
            // they mirror the two keys above.
            device.put(OSV_CODE, "" + data.deviceInfo.androidOs);
            device.put(OSV_NAME, data.deviceInfo.androidOsVersion);

            device.put(LONGITUDE, data.lbsInfo.longitude);
            device.put(LATITUDE, data.lbsInfo.latitude);
            device.put(CITY, data.lbsInfo.city);

            device.put(APP_VERSION_INT_NUMBER, data.appInfo.versionCode);
            device.put(APP_PACKAGE_NAME, data.appInfo.packageName);
            device.put(APP_NAME, data.appInfo.appName);
            device.put(APP_VERSION, data.appInfo.appVersion);
            device.put(SCREEN_ORIENTATION, data.deviceInfo.screenOrientation);
            device.put(SCREEN_WIDTH, data.deviceInfo.screenWidth);
            device.put(SCREEN_HEIGHT, data.deviceInfo.screenHeight);
            device.put(DIP, data.deviceInfo.dip);
            device.put(DPI, data.deviceInfo.dpi);
            device.put(NET_TYPE, data.deviceInfo.netType);
            // Both net and netType carry the same network type value.
            device.put(NET, data.deviceInfo.netType);

            device.put(IP,data.deviceInfo.ip);

        } catch (Throwable t) {
            LogUtils.error(TAG, "[buildDjJson][Throwable]" + t);
        }
        return device;
    }
}
