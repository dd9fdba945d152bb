/*
 * Gathers device, SIM, network and screen facts from Android system services, hidden system
 * properties and files under /proc and /sys, and builds identifier strings from them. Several
 * lookups cache their first result in public static fields (sAndroidId, sDeviceId, M2, sEmmcId,
 * sMac, sID), and later calls return that field without querying again. For the fields tested
 * against null, a null result is looked up again on the next call. getDeviceID and both getImei
 * overloads share sDeviceId, so whichever first stores a non-null value fixes what the others
 * return. getBid, getM2 and getImei(Context) combine single lookups or fall back across them, and
 * md5 hex-encodes digests.
 */
package com.hs.feed.utils;

import android.support.annotation.Nullable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import app.events.LocationUtil;
import app.events.Md5Utils;

import com.hs.feed.file.DeviceIdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    public static final String PROC_MEMINFO = "/proc/meminfo";
    /**
     * Computed once during class initialization by getTotalMemory, so it is 0 if /proc/meminfo
     * could not be read or parsed at that moment.
     */
    public static final long RAM_SIZE = getTotalMemory();
    /**
     * Shared cache for getDeviceID and both getImei overloads; once non-null it is returned
     * regardless of which method or slot asked.
     */
    public static String sDeviceId;
    public static String sAndroidId;
    public static String M2;
    public static String uniqueUUID;
    /**
     * Set to "" before the first read attempt, so a missing or unreadable cid file is cached as ""
     * and never retried.
     */
    public static String sEmmcId;
    public static final String INSTALLATION = "INSTALLATION";
    /**
     * Written only inside the synchronized getInstallationId; stays null after a failed file read,
     * so the next call tries again.
     */
    public static String sID = null;
    /**
     * Return codes of getMobileType: 0 when the SIM operator string is null or empty, 99 for any
     * code not in the fixed lists.
     */
    public static int CHINA_MOBILE = 1;
    public static int CHINA_UNICOM = 3;
    public static int CHINA_TELECOM = 2;
    public static int CHINA_OTHER = 99;
    public static int CHINA_UNKNOWN = 0;

    @Nullable
    public static String getAndroidID(Context context) {
        if (sAndroidId != null) {
            return sAndroidId;
        } else {
            try {
                // Any Throwable is swallowed, leaving sAndroidId null, so this call returns null
                // and the next call repeats the query.
                sAndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {

            }
            String sError = "getAndroidID =" + sAndroidId;
            return sAndroidId;
        }
    }


    /**
     * Concatenates, in a fixed order and skipping empty pieces: Android ID, BSSID, Wi-Fi SSID,
     * device id, the device id's lowercase MD5 hex, and the device id's IdHasher hash; the whole
     * string is then MD5-hashed and lowercased.
     */
    public static String getBid(Context context) {
        StringBuilder originalStr = new StringBuilder();
        String android_id = getAndroidID(context);
        if (!TextUtils.isEmpty(android_id)) {
            originalStr.append(android_id);
        }
        String bssid = LocationUtil.getBssid(context);
        if (!TextUtils.isEmpty(bssid)) {
            originalStr.append(bssid);
        }

        String wssid = LocationUtil.getWifiSsid(context);
        if (!TextUtils.isEmpty(wssid)) {
            originalStr.append(wssid);
        }

        String deviceId = LocationUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            originalStr.append(deviceId);
            String hash = Md5Utils.md5Hex(deviceId);
            if (hash != null)
                originalStr.append(hash.toLowerCase());
        }
        if (!TextUtils.isEmpty(deviceId)) {
            String hash = com.bc.util.IdHasher.getInstance().hash(deviceId);
            if (hash != null) {
                originalStr.append(hash.toLowerCase());
            }
        }
        // Appending the nanosecond clock makes each call's input differ, so two calls on the same
        // device almost never give the same bid.
        originalStr.append(System.nanoTime());
        String bid = Md5Utils.md5Hex(originalStr.toString());
        // A null from md5Hex is returned as null rather than lowercased.
        if (bid != null) {
            bid = bid.toLowerCase();
        }
        return bid;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Nullable
    public static String getDeviceID(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        } else {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // Without a telephony service this returns null and leaves the cache unset.
            if (tm == null) {
                return null;
            }
            try {
                // A failure here, such as the SecurityException thrown without phone-state
                // permission, returns null and leaves sDeviceId unchanged so a later call can
                // retry.
                sDeviceId = tm.getDeviceId();
                String sError = "getDeviceID =" + sDeviceId;

                return sDeviceId;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 优先使用IMEI 作为主键，如果IMEI获取不到取androidId
     */
    public static String getDeviceIdOrAndroidId(Context context) {
        String deviceId = getDeviceID(context);
        // isEmpty treats both null and "" as missing, so an empty IMEI also falls back to the
        // Android ID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidID(context);
        }
        return deviceId;
    }

    public static String getBuildSerial() {
        String serial = android.os.Build.SERIAL;
        String sError = "getBuildSerial =" + serial;
        return serial;
    }

    @SuppressLint({"PrivateApi", "HardwareIds"})
    public static String getDeviceSerial() {
        String Serial = null;
        try {
            // Reads ro.serialno through the hidden SystemProperties.get via reflection; any
            // failure prints the trace and returns null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Serial = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Serial;
    }

    @SuppressLint("PrivateApi")
    public static String getCpuId() {
        // Starts as "" so a reflection failure returns "", unlike getDeviceSerial, which returns
        // null.
        String cpuId = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            cpuId = (String) (get.invoke(c, "ro.hardware.cpuid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuId;
    }

    @Nullable
    @SuppressLint("HardwareIds")
    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null) {
            return null;
        }
        try {
            String sn = tm.getSimSerialNumber();
            String sError = "getSimSerialNumber =" + sn;

            return sn;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the IMEI for a SIM slot: on API 26 and later, getImei() when subId is 0 or less,
     * otherwise getImei(subId); below 26, getDeviceId(). Once sDeviceId is set, subId is ignored
     * and the cached value is returned.
     */
    @Nullable
    @SuppressLint("HardwareIds")
    public static String getImei(Context context, int subId) {
        if (sDeviceId != null) {
            return sDeviceId;
        } else {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm == null) {
                return null;
            }
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            try {
                if (SDK_INT >= 26) {
                    if (subId <= 0)
                        sDeviceId = tm.getImei();
                    else
                        sDeviceId = tm.getImei(subId);
                    String sError = "getDeviceID =" + sDeviceId;

                    return sDeviceId;
                } else {
                    sDeviceId = tm.getDeviceId();
                    String sError = "getDeviceID =" + sDeviceId;

                    return sDeviceId;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 较稳定的deviceid获取的手段，imei，android id，m1
     */
    public static String getImei(Context context) {
        // Each fallback runs only while the current id is null, empty or shorter than three
        // characters: slot 0, then slot 1, then Android ID, then getM1Id. For example a
        // two-character "ab" from slot 0 is discarded and slot 1 is tried.
        String id = getImei(context, 0);
        if (TextUtils.isEmpty(id) || id.length() < 3) {
            id = getImei(context, 1);
        }
        if (TextUtils.isEmpty(id) || id.length() < 3) {
            id = getAndroidID(context);
        }
        if (TextUtils.isEmpty(id) || id.length() < 3) {
            id = DeviceIdUtil.getM1Id(context);
        }
        return id;
    }

    /**
     * Synchronized so concurrent first calls cannot both create and read the file at once.
     */
    public static synchronized String getInstallationId(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The first call writes a random UUID into INSTALLATION in the app files
                // directory; later calls read the same value back until that file is deleted.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sError = "getInstallationId =" + sID;

        return sID;
    }

    public static boolean hasInstallationId(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        // Existence is sampled before getInstallationId runs, so the result tells whether the file
        // existed before this call even though the call itself creates it.
        boolean hasIt = installation.exists();
        getInstallationId(context);
        return hasIt;
    }

    public static String getEmmcId() {
        if (sEmmcId != null) {
            return sEmmcId;
        }
        sEmmcId = "";
        File file = new File("/sys/block/mmcblk0/device/cid");
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0, ch;

                // Copies byte by byte until end of file or until 1023 bytes are stored, leaving at
                // least one zero byte in the buffer.
                while ((ch = is.read()) != -1) {
                    buffer[len++] = (byte) ch;
                    if (len >= buffer.length - 1) {
                        break;
                    }
                }
                // The whole 1024-byte buffer is decoded, and trim strips the unused trailing NUL
                // characters along with whitespace because it removes every char up to U+0020.
                sEmmcId = new String(buffer, StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                e.printStackTrace();


            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return sEmmcId;
    }

    /**
     * Walks all network interfaces, formats each non-empty hardware address as uppercase
     * colon-separated hex, and keeps only the one named wlan0; the result is cached even when it
     * is the all-zero default.
     */
    public static String getMacAddress() {
        if (sMac != null) {
            return sMac;
        }
        String defaultValue = "00:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X on a negative byte adds 256, so (byte) -1 prints as "FF", giving
                        // for example "02:1A:FF:…" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    String abuts = res1.toString();
                    if (ni.getName().equals("wlan0")) {
                        defaultValue = abuts;
                    }
                }
            }
        } catch (SocketException e1) {
            // An interface enumeration failure leaves the all-zero default, which is cached too.
            e1.printStackTrace();
        }
        sMac = defaultValue;
        return sMac;
    }

    public static String sMac;

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getVendor() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the http.agent JVM system property.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Uses system-wide display metrics, so the result does not depend on any app Context or its
     * configuration.
     */
    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            // Any exception from the telephony call yields "" instead of propagating.
            return tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMcc(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            String NetworkOperator = tm.getNetworkOperator();
            //54201
            if (!TextUtils.isEmpty(NetworkOperator) && !NetworkOperator.equals("00000")) {
                // For a network operator of "54201" this returns "542"; "00000" and an empty
                // string both yield "".
                return NetworkOperator.substring(0, 3);
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }


    public static String getMnc(Context context) {
        String MobileNetworkCode = "";
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            String NetworkOperator = tm.getNetworkOperator();
            CellLocation cellLocation = tm.getCellLocation();
            // A GSM cell takes the operator digits after the first three ("54201" gives "01"); a
            // CDMA cell takes the system ID as decimal text; any other or null location leaves "".
            if (cellLocation instanceof GsmCellLocation) {
                MobileNetworkCode = NetworkOperator.substring(3);
            } else if (cellLocation instanceof CdmaCellLocation) {
                MobileNetworkCode = String.valueOf(((CdmaCellLocation) cellLocation).getSystemId());
            }
        } catch (Exception e) {

        }
        return MobileNetworkCode;
    }

    public static String getCellId(Context context) {
        String cellId = "";
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            tm.getNetworkOperator();
            CellLocation cellLocation = tm.getCellLocation();
            // GSM reports the cell ID and CDMA the base station ID; exceptions and other cell
            // types yield "".
            if (cellLocation instanceof GsmCellLocation) {
                cellId = "" + ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                cellId = "" + ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        } catch (Exception e) {

        }
        return cellId;
    }

    public static String getLac(Context context) {
        String lac = "";
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            tm.getNetworkOperator();
            CellLocation cellLocation = tm.getCellLocation();
            // GSM reports the location area code and CDMA the network ID; exceptions and other
            // cell types yield "".
            if (cellLocation instanceof GsmCellLocation) {
                lac = "" + ((GsmCellLocation) cellLocation).getLac();
            } else if (cellLocation instanceof CdmaCellLocation) {
                lac = "" + ((CdmaCellLocation) cellLocation).getNetworkId();
            }
        } catch (Exception e) {

        }
        return lac;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            return tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    // SIM卡型号
    public static int getMobileType(Context context) {
        // 返回SIM卡型号
        String iNumeric = null;
        int mobileFlag = CHINA_UNKNOWN;
        TelephonyManager nTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's numeric operator code is matched exactly against three fixed lists; an
        // unmatched non-empty code is logged and mapped to CHINA_OTHER.
        iNumeric = nTelephonyManager.getSimOperator();// 获取SIM卡的运营商

        if (iNumeric != null && iNumeric.length() > 0) {

            if (iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46004")|| iNumeric.equals("46007")) {
                mobileFlag = CHINA_MOBILE;
            } else if (iNumeric.equals("46001") ||iNumeric.equals("46006") || iNumeric.equals("46009")|| iNumeric.equals("46020")) {
                mobileFlag = CHINA_UNICOM;
            } else if (iNumeric.equals("46003") || iNumeric.equals("46005")||iNumeric.equals("46011")) {
                mobileFlag = CHINA_TELECOM;
            } else {
                SLog.i("getMobileType iNumeric:"+iNumeric);
                mobileFlag = CHINA_OTHER;
            }
        } else {
            SLog.i("getMobileType iNumeric is empty");
            mobileFlag = CHINA_UNKNOWN;
        }
        return mobileFlag;
    }

    public static String getCountry(Context context) {

        String country = "";
        if (context != null) {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm != null) {
                // The SIM's ISO country is preferred, e.g. "cn" becomes "CN"; a null context,
                // missing service or empty value falls back to the default Locale's country, which
                // may itself be "".
                country = tm.getSimCountryIso();

            }
        }

        if (!TextUtils.isEmpty(country)) {
            return country.toUpperCase();
        } else {
            Locale locale = Locale.getDefault();

            return locale.getCountry().toUpperCase();
        }
    }

    public static String getM2(Context context) {
        if (!TextUtils.isEmpty(M2)) {
            return M2;
        }

        try {
            // A null device id becomes "" here, but a null Android ID or serial is concatenated as
            // the text "null" by Java string rules.
            String deviceID = getDeviceID(context);
            if (deviceID == null) {
                deviceID = "";
            }
            String argument = deviceID + getAndroidID(context) + getDeviceSerial();
            // The hash is cached only on success; the TextUtils check above also recomputes when a
            // previous call left M2 empty.
            M2 = md5(argument);
            return M2;
        } catch (Exception e) {
            return "";
        }
    }


    public static boolean hasHardKeyNavigation() {
        // Counts DPAD, trackball and wheel navigation, the configuration values at or above
        // NAVIGATION_DPAD.
        return Resources.getSystem().getConfiguration().navigation >= Configuration.NAVIGATION_DPAD;
    }

    public static boolean hasTouchScreen(Context context) {
        // Requires both the declared touchscreen feature and a current configuration that reports
        // some touch type.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) && Resources.getSystem().getConfiguration().touchscreen > Configuration.TOUCHSCREEN_NOTOUCH;
    }

    public static boolean isTabletDevice(Context context) {
        // True for the large and xlarge screen-size buckets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    public static int getStateBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the framework's status_bar_height dimension; an ID of 0 means it is absent and
        // the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads single-digit bytes so each byte gives two lowercase hex digits, e.g. 0x0A gives
            // "0a", for 32 characters in total.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(PROC_MEMINFO);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String readLine = bufferedReader.readLine();
            // Only the first line is parsed; "MemTotal:  3842048 kB" splits on whitespace into
            // ["MemTotal:", "3842048", "kB"], giving 3842048.
            String[] split = readLine.split("\\s+");
            totalMemory = Long.valueOf(split[1]);
            bufferedReader.close();
        } catch (Exception mayHappen) {
            // silence
        }
        return totalMemory;
    }

    public static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // Stores the 36-character UUID text in the default charset, which readInstallationFile
        // decodes back with the same charset.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    public static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Sizes the buffer from the file length so the entire file becomes the returned id.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    public static String getUniqueUUID(Context context) {
        return DeviceIdUtil.getM1Id(context);
    }

}
