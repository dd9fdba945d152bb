package app.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hs.feed.utils.DeviceUtils;

import java.lang.reflect.Method;

/**
 * 设备、屏幕和 wifi 信息（信息流请求参数使用）
 */
public class LocationUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNo() {
        return DeviceUtils.getBuildSerial();
    }

    public static String getUserAgent() {
        return DeviceUtils.getUserAgent();
    }

    /** 屏幕分辨率，如 1080*1920 */
    public static String getSolution() {
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 窗口可用高度 */
    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceID(context);
    }

    /** 主卡 IMEI */
    public static String getOimei(Context context) {
        return DeviceUtils.getImei(context);
    }

    /** 副卡 IMEI */
    public static String getGimei(Context context) {
        return DeviceUtils.getImei(context, 1);
    }

    /** IMEI 明文 */
    public static String getM1Plain(Context context) {
        String imei = DeviceUtils.getImei(context);
        return imei == null ? "" : imei;
    }

    /** IMEI 的 md5 */
    public static String getM1(Context context) {
        String imei = getM1Plain(context);
        return imei.length() == 0 ? "" : Md5Utils.md5Hex(imei);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        String mac = DeviceUtils.getMacAddress();
        return mac == null ? "" : mac;
    }

    public static String getMac(Context context) {
        return getMacAddress(context);
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getMiddleMd5(String value) {
        return Md5Utils.getMiddleMd5(value);
    }

    public static String getSystemProperty(String key, String defValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
