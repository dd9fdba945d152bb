/*
 * Collects device identifiers and build details on Android. Most values come from system
 * properties read by reflection on android.os.SystemProperties; the rest come from
 * TelephonyManager, the settings providers and a sysfs file. Almost every getter goes through
 * getSystemPropertyOrDefault, which catches any failure, so callers get empty strings instead of
 * exceptions. The IMEI methods share isValidImei and invokeImeiMethod: getImei stops at the first
 * valid value, while getImeis gathers every valid value into a set. The hashed getters pass raw
 * values through encodeValue, and no method keeps state between calls.
 */
package app.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DevicesUtils {
    /**
     * Log tag for most messages here; getM2Id logs under its own tag instead.
     */
    public static final String TAG = "DevicesUtils";

    /**
     * The one point through which the hashed getters turn raw identifiers into their encoded form;
     * the encoding itself lives in EncodeUtils.
     */
    public static String encodeValue(final String rawValue) {
        return EncodeUtils.encode(rawValue);
    }

    /**
     * Maps the operator mode property to a code string. "0" and "1" give "0", and "2", "3" and "4"
     * each give a fixed code; an empty value or any other value gives "0". For example, a property
     * value of "3" returns "46000".
     */
    public static String getOperatorCode() {
        String cpucode = getSystemProperty("persist.qiku.operators.mode");
        if (!TextUtils.isEmpty(cpucode)) {
            if (cpucode.equals("0") || cpucode.equals("1")) return "0";
            if (cpucode.equals("2")) {
                return "46003";
            } else if (cpucode.equals("3")) {
                return "46000";
            } else if (cpucode.equals("4")) {
                return "46001";
            } else return "0";
        }
        return "0";
    }

    public static String getChannelNumber() {
        // An unset channel property comes back as "-1", so callers can tell it apart from a real
        // channel number.
        String str = getSystemProperty("ro.vendor.channel.number");
        if (TextUtils.isEmpty(str)) {
            return "-1";
        }
        return str;
    }

    public static String getSystemVersion() {
        // The vendor release property wins, and the build incremental is read only when it is
        // empty; a null or empty result becomes "".
        String osVersion = getSystemProperty("ro.qiku.version.release");
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = getSystemProperty("ro.build.version.incremental");
        }
        return TextUtils.isEmpty(osVersion) ? "" : osVersion;
    }

    public static String getCpuId() {
        String cpuId = getSystemProperty("ro.boot.cpuid");
        return TextUtils.isEmpty(cpuId) ? "" : cpuId;
    }

    /**
     * Any failure, such as a missing permission or a null service, is logged and yields "" instead
     * of propagating.
     */
    public static String getImsi(final Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Throwable t) {
            LogUtils.error(TAG, "[getImsi][Throwable] " + t);
        }
        return TextUtils.isEmpty(imsi) ? "" : imsi;
    }

    public static String getEmmcId() {
        // Returns null, not "", when the sysfs file is absent or cannot be read, because that is
        // what readFileText does.
        return readFileText("/sys/block/mmcblk0/device/cid");
    }

    public static String getOperatorIsAbroad() {
        String code = getSystemProperty("persist.qiku.operators.isabroad");
        return TextUtils.isEmpty(code) ? "" : code;
    }

    /**
     * Joins device id, Android id and serial with no separator, so "" + "ab12" + "x9" gives
     * "ab12x9". A null manager leaves the device id part empty, and any throwable is logged and
     * gives "".
     */
    public static String getM2Id(final Context context) {
        String m2Id = "";
        try {
            String deviceId = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getDeviceId() != null) {
                deviceId = tm.getDeviceId();
            }
            final String androidId = Settings.System
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            final String serialNumber = getSerialNumber();
            m2Id = TextUtils.isEmpty(deviceId + androidId + serialNumber) ? "" : deviceId + androidId + serialNumber;
        } catch (Throwable t) {
            LogUtils.error("Utils", "[getM2][Exception]" + t);
        }

        return m2Id;
    }

    /**
     * Joins the language and country with a hyphen, as in "en-US", or "en-" when no country is
     * set. On API 24 and up, the first entry of the user's locale list is used instead of the
     * default locale.
     */
    public static String getLocale() {
        String result;
        Locale locale;

        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        result = locale.getLanguage() + "-" + locale.getCountry();
        return result;
    }

    /**
     * Uses the same property priority as getSystemVersion but keeps only the text after the last
     * dot, so "1.2.345" gives "345". A value with no dot is returned whole, because lastIndexOf
     * gives -1 and substring starts at 0. When both properties are empty, the manufacturer name is
     * returned.
     */
    public static String getOsVersionName() {
        final String versionName;
        if (getSystemProperty("ro.qiku.version.release").length() != 0) {
            versionName = getSystemProperty("ro.qiku.version.release");
        } else {
            versionName = getSystemProperty("ro.build.version.incremental");
        }
        if (!TextUtils.isEmpty(versionName)) {
            return versionName.substring(versionName.lastIndexOf(".") + 1);
        } else {
            return Build.MANUFACTURER;
        }
    }

    /**
     * Build.SERIAL is tried first, then the boot serial property, then ""; the result is always
     * lower case.
     */
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial)) {
            serial = getSystemProperty("ro.boot.serialno");
        }
        if (TextUtils.isEmpty(serial)) {
            serial = "";
        }
        return serial.toLowerCase();
    }

    public static String getAndroidId(final Context context) {
        // A null or empty Android id becomes "" before lower-casing, so this never returns null.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId.toLowerCase();
    }


    /**
     * 得到编码之后的imei数据
     *
     * @param context 上下文
     * @return 编码后的imei数据
     */
    public static String getHashedImei(final Context context) {
        // getImeiOrEmpty never returns null, so when no IMEI is found the encoded value is that of
        // "".
        final String imei = getImeiOrEmpty(context);
        return encodeValue(imei);
    }

    /**
     * 获取指定的属性值
     *
     * @param key 属性名
     * @return 属性值
     */
    public static String getSystemProperty(String key) {
        return getSystemPropertyOrDefault(key, "");
    }

    @SuppressLint("MissingPermission")
    public static String getImeiString(Context context) {
        // Joins the set with commas and no trailing comma, so two values "a" and "b" give "a,b".
        // The order follows HashSet iteration, not slot order.
        Set<String> imeis = getImeis(context);
        if (imeis.isEmpty()) {
            return "";
        }
        String result = "";
        int index = 0;
        int length = imeis.size();
        for (String imei : imeis) {
            if (index < length - 1) {
                result = result + imei + ",";
                index++;
            } else {
                result = result + imei;
                break;
            }
        }
        return result;
    }

    /**
     * 得到编码之后的m2数据
     *
     * @param context 上下文
     * @return 编码后的m2数据
     */
    public static String getHashedM2Id(final Context context) {
        final String m2Id = getM2Id(context);
        return encodeValue(m2Id);
    }

    /**
     * 获得手机imei/meid信息,排除信息为000000000000000的无效数据
     * 通过反射调用隐藏api获取第二张卡的imei
     *
     * @param context 上下文
     * @return 手机imei/meid信息
     */
    @SuppressLint("MissingPermission")
    public static HashSet<String> getImeis(Context context) {
        // Returns an empty set, never null, for a null context or a missing service.
        HashSet<String> imeis = new HashSet<>();
        if (context == null) {
            return imeis;
        }
        TelephonyManager mTelephonyManager;
        try {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager == null) return imeis;

            // Both slots are tried through getImei and then getDeviceId; the set drops a value
            // that two methods report alike.
            String imei = invokeImeiMethod(mTelephonyManager, "getImei", 0);
            if (isValidImei(imei)) {
                imeis.add(imei);
            }
            imei = invokeImeiMethod(mTelephonyManager, "getImei", 1);
            if (isValidImei(imei)) {
                imeis.add(imei);
            }
            imei = invokeImeiMethod(mTelephonyManager, "getDeviceId", 0);
            if (isValidImei(imei)) {
                imeis.add(imei);
            }
            imei = invokeImeiMethod(mTelephonyManager, "getDeviceId", 1);
            if (isValidImei(imei)) {
                imeis.add(imei);
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "get IMEIs failed: " + e);
            return imeis;
        }
        // The no-argument getDeviceId is tried in its own try, so a failure here keeps the values
        // already gathered.
        try {
            String imei = mTelephonyManager.getDeviceId();
            if (isValidImei(imei)) {
                imeis.add(imei);
            }
        } catch (Throwable ignored) {
        }
        return imeis;
    }

    public static String getCmccMode() {
        String cmccMode = getSystemProperty("persist.qiku.cmcc.mode");
        if (TextUtils.isEmpty(cmccMode)) {
            return "";
        } else {
            return cmccMode;
        }
    }

    /**
     * 获得手机imei/meid信息,排除信息为000000000000000的无效数据
     *
     * @param context 上下文
     * @return 手机imei/meid信息
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Six system properties are checked in order, then the slot-based TelephonyManager
        // methods; the first value that passes isValidImei is returned.
        try {
            String imei;
            imei = getSystemPropertyOrDefault("persist.radio.imei", "");
            if (isValidImei(imei)) {
                return imei;
            }
            imei = getSystemPropertyOrDefault("persist.radio.imei1", "");
            if (isValidImei(imei)) {
                return imei;
            }
            imei = getSystemPropertyOrDefault("persist.radio.meid", "");
            if (isValidImei(imei)) {
                return imei;
            }
            imei = getSystemPropertyOrDefault("persist.sys.imei_for_y3", "");
            if (isValidImei(imei)) {
                return imei;
            }
            imei = getSystemPropertyOrDefault("persist.sys.imei1_for_y3", "");
            if (isValidImei(imei)) {
                return imei;
            }
            imei = getSystemPropertyOrDefault("persist.sys.meid_for_y3", "");
            if (isValidImei(imei)) {
                return imei;
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "get IMEI failed(Throwable): " + e.getMessage());
        }
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null, not "", when the service is missing; getImeiOrEmpty turns that into
            // "".
            if (mTelephonyManager == null) return null;
            String imei = invokeImeiMethod(mTelephonyManager, "getImei", 0);
            if (isValidImei(imei)) {
                return imei;
            }
            imei = invokeImeiMethod(mTelephonyManager, "getImei", 1);
            if (isValidImei(imei)) {
                return imei;
            }
            imei = invokeImeiMethod(mTelephonyManager, "getDeviceId", 0);
            if (isValidImei(imei)) {
                return imei;
            }
            imei = invokeImeiMethod(mTelephonyManager, "getDeviceId", 1);
            if (isValidImei(imei)) {
                return imei;
            }
            // The last resort is returned as is, without the isValidImei check that the earlier
            // steps apply.
            return mTelephonyManager.getDeviceId();

        } catch (Throwable e) {
            LogUtils.error(TAG, "get IMEI failed(Throwable): " + e.getMessage());
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isDotstubEnabled() {
        String dotstubEnabled = getSystemProperty("debug.dotstub.switch");
        if (TextUtils.isEmpty(dotstubEnabled)) {
            return false;
        } else if (TextUtils.equals("1", dotstubEnabled)) {
            return true;
        }
        return false;
    }

    /**
     * Finds a public method with one int parameter by name and calls it with the slot index. Any
     * failure is logged at debug level and yields "", and so does a null manager; a method
     * returning null yields null.
     */
    public static String invokeImeiMethod(TelephonyManager telephonyManager, String methodName, int slot) {
        String result = "";
        try {
            if (telephonyManager != null) {
                Class cls;
                cls = Class.forName("android.telephony.TelephonyManager");
                Method method = cls.getMethod(methodName, int.class);
                result = (String) method.invoke(telephonyManager, slot);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.debug(TAG, "invoke " + methodName + " failed(ClassNotFoundException): " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            LogUtils.debug(TAG, "invoke " + methodName + " failed(NoClassDefFoundError): " + e.getMessage());
        } catch (NoSuchMethodError e) {
            LogUtils.debug(TAG, "invoke " + methodName + " failed(NoSuchMethodError): " + e.getMessage());
        } catch (Throwable e) {
            LogUtils.debug(TAG, "invoke " + methodName + " failed(Throwable): " + e.getMessage());
        }
        return result;
    }


    /**
     * Reads the whole file in 1 KB chunks, decodes it as UTF-8 and trims it. A null or empty name,
     * a missing file or any read error returns null, and the stream is closed in finally on every
     * path that opened it.
     */
    public static String readFileText(final String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        final String encoding = "UTF-8";
        String result = null;
        FileInputStream fin = null;
        try {
            File f = new File(filename);
            if (!f.exists()) {
                return null;
            }
            fin = new FileInputStream(f);
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = fin.read(buf))) {
                oStream.write(buf, 0, len);
            }
            result = oStream.toString(encoding);
            result = result.trim();
        } catch (Throwable t) {
            return null;
        } finally {
            try {
                if (null != fin) {
                    fin.close();
                }
            } catch (Exception e) {
                // ignore close failure
            }
        }
        return result;
    }

    /**
     * Returns only the language code, as in "zh", choosing the locale the same way getLocale does.
     */
    public static String getLanguage2() { //zh
        Locale defaultLocale;
        if (Build.VERSION.SDK_INT >= 24) {
            defaultLocale = LocaleList.getDefault().get(0);
        } else {
            defaultLocale = Locale.getDefault();
        }
        return defaultLocale.getLanguage();
    }

    /**
     * Calls the hidden SystemProperties.get(String). The default is used only when reflection
     * throws; for an unset property, whatever get itself returns is passed back.
     */
    public static String getSystemPropertyOrDefault(String key, String dafaultValue) {
        try {
            @SuppressLint("PrivateApi") Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            LogUtils.debug(TAG, "invoke get(" + key + ") failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
        return dafaultValue;
    }

    /**
     * 获得手机imei信息,获取不到时返回空字符串
     *
     * @param context 上下文
     * @return 手机imei信息
     */
    public static String getImeiOrEmpty(final Context context) {
        final String result = getImei(context);
        if (TextUtils.isEmpty(result)) {
            return "";
        } else {
            return result;
        }
    }

    public static boolean isValidImei(String imei) {
        // matches needs the whole string to be zeros, so "0" and "000000000000000" are rejected,
        // while "0001" passes; null and empty are rejected too.
        return !TextUtils.isEmpty(imei) && !imei.matches("[0]+");
    }
}
