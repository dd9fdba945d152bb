/*
 * Produces a stable per-device identifier, called M1 here, as the MD5 hex of the best available
 * source: IMEI, then device id, then Android ID, then a random UUID, ranked 1 to 4. The value is
 * stored as "priority/hash" in shared preferences and, when write permission is granted, in
 * mone.txt through FileUtil. A stored copy is replaced only by one with a lower priority number.
 * getM1Id caches the result in a static field and recomputes when a better source may have become
 * available. Boolean test flags in the same preferences make each source report empty.
 */
package com.hs.feed.file;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {
    public static String prefsName = "TraceLib";

    /**
     * When set to true, each of these test flags makes the matching getter return "".
     */
    public static String testAndroidIdKey = "test_android";
    public static String testDeviceIdKey = "test_deviceid";
    public static String imeiTestKey = "test_imei";

    public static String m1PrefKey = "preference_m1";
    public static String lastUpdateKey = "preference_last_update_time";

    // 存储格式：优先级 + 分隔符 + M1
    public static String separator = "/";
    /**
     * Cached "priority/hash" string; callers only ever see the hash part.
     */
    public static String m1Id;


    public static String logTag = "M1Util";


    /**
     * Always returns true; the context is not read.
     */
    public static boolean isEnabled(Context context) {
        return true;
    }


    /**
     * Tries getImei for slot 0 and then slot 1 through reflection, keeping the first valid value;
     * returns "" otherwise.
     */
    public static String getImei(Context context) {
        if(readBooleanPreference(context, imeiTestKey, false)){
            return "";
        }
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = null;
            if (null != telephonyManager) {
                imei1 = invokeTelephonyMethod(telephonyManager, "getImei", 0);
                if (isValidId(imei1)) {
                    imei = imei1;
                } else {
                    imei1 = invokeTelephonyMethod(telephonyManager, "getImei", 1);
                    if (isValidId(imei1)) {
                        imei = imei1;
                    }
                }
            }
        } catch (Throwable e) {
            // 获取失败时返回空串
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdSafe(TelephonyManager telephonyManager) {
        String deviceId = "";
        if (null != telephonyManager) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Throwable e) {
                deviceId = "";
            }
        }

        return deviceId;
    }

    /**
     * Tries slots 0 and 1 like getImei. The final no-argument fallback is not passed through
     * isValidId, so it can return an all-zero value.
     */
    public static String getDeviceId(Context context) {
        if(readBooleanPreference(context, testDeviceIdKey, false)){
            return "";
        }
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                String deviceId1 = DeviceIdUtil.invokeTelephonyMethod(telephonyManager, "getDeviceId", 0);
                if (DeviceIdUtil.isValidId(deviceId1)) {
                    deviceId = deviceId1;
                } else {
                    String deviceId2 = DeviceIdUtil.invokeTelephonyMethod(telephonyManager, "getDeviceId", 1);
                    if (DeviceIdUtil.isValidId(deviceId2)) {
                        deviceId = deviceId2;
                    } else {
                        // 两个卡都是无效IMEI的情况下, 使用默认方法获取IMEI
                        deviceId = getDeviceIdSafe(telephonyManager);
                    }
                }
            }
        } catch (Throwable e) {
            // 获取失败时返回空串
        }
        return deviceId;
    }

    /**
     * Looks up a public method with this name that takes an int, and returns its result cast to
     * String. A null result comes back as null; a missing method or any throw gives "".
     */
    public static String invokeTelephonyMethod(TelephonyManager telephonyManager, String methodName, int param) {
        String deviceId = "";
        if (null != telephonyManager) {
            try {
                Class<?> cls = Class.forName("android.telephony.TelephonyManager");
                Method method = cls.getMethod(methodName, int.class);
                Object obj = method.invoke(telephonyManager, param);
                return (String) obj;
            } catch (Throwable e) {
                // 反射调用失败时返回空串
            }
        }
        return deviceId;
    }

    public static boolean isValidId(String id) {
        // Rejects null, empty, all-zero strings such as "000000", and the literal text "null".
        return (false == isEmpty(id)) && id.matches("[0]+") == false && false == id.equals("null");
    }


    /**
     * Reads ANDROID_ID through Settings.System; returns "" if the lookup throws.
     */
    public static String getAndroidId(Context context) {
        if(readBooleanPreference(context, testAndroidIdKey, false)){
            return "";
        }
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Throwable e) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * 32 uppercase hex characters with the dashes removed.
     */
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        uuid = uuid.toUpperCase(Locale.getDefault());
        return uuid;
    }

    /**
     * Returns 32 lowercase hex characters; a byte like 0x0a is padded to "0a" so every byte takes
     * two characters. The input is encoded with the platform default charset, and empty input
     * gives "".
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            String hex = "";
            for (int index = 0; index < digest.length; index++) {
                String part = Integer.toHexString(digest[index] & 0xff);
                if (part.length() == 1) {
                    part = "0" + part;
                }
                hex = hex + part;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses double-checked locking so only one thread fills the cache. The SD copy is tried first
     * when readable, then the preference; with neither, a fresh value is computed and cached
     * directly.
     */
    public static String getM1Id(Context context) {
        if (isEmpty(m1Id)) {
            synchronized (DeviceIdUtil.class) {
                if (isEmpty(m1Id)) {
                    // 优先读取 SD 卡上的 M1
                    if (hasSdReadPermission(context)) {
                        m1Id = readSdM1();
                    }
                    if (isEmpty(m1Id)) {
                        m1Id = readPreference(context, m1PrefKey, "");
                        if (isEmpty(m1Id)) {
                            updateM1(context, false);
                        } else {
                            // A stored value is refreshed when storage or phone permission is now
                            // granted, or when its priority is worse than 1. updateM1(true)
                            // replaces the cache only if the new priority is lower.
                            if ((hasSdWritePermission(context) || hasReadPhoneStatePermission(context)) || (getPriority(m1Id) > 1)) {
                                updateM1(context, true);
                            }
                        }
                    } else {
                        // Even with an SD value, recompute so both stores can receive a
                        // better-ranked value.
                        updateM1(context, true);
                    }
                }
            }
        }
        return getM1Value(m1Id);
    }

    /**
     * Picks the first non-empty source and hashes it, then offers the result to both stores, which
     * keep it only if it ranks better. With updateCurrent false, the cache is set unconditionally;
     * otherwise it changes only on a better priority.
     */
    public static void updateM1(Context context, boolean updateCurrent) {
        int priority = 1;
        String deviceId = "";
        deviceId = getImei(context);
        if (isEmpty(deviceId)) {
            deviceId = getDeviceId(context);
            priority = 2;
            if (isEmpty(deviceId)) {
                deviceId = getAndroidId(context);
                priority = 3;
                if (isEmpty(deviceId)) {
                    deviceId = randomUuid();
                    priority = 4;
                }
            }
        }
        String m1 = md5(deviceId);

        updatePreference(context, m1, priority);
        updateSdCard(context, m1, priority);
        if (!updateCurrent) {
            m1Id = priority + separator + m1;
        } else {
            updateCurrentM1(context, m1, priority);
        }
    }

    public static void updateCurrentM1(Context context, String m1, int priority) {
        if (!isEmpty(m1Id)) {
            // Has no effect while the cache is empty.
            if (priority < getPriority(m1Id)) {
                m1Id = priority + separator + m1;
            }
        }
    }

    public static void updatePreference(Context context, String m1, int priority) {
        String saveContent = priority + separator + m1;
        String preference = readPreference(context, m1PrefKey, "");
        // A missing preference ranks as 9. For example, a stored "3/..." is overwritten by
        // priority 1 but kept against priority 4.
        if (isEmpty(preference) || priority < getPriority(preference)) {
            savePreference(context, m1PrefKey, saveContent);
        }
    }

    public static void updateSdCard(Context context, String m1, int priority) {
        boolean hasWrite = hasSdWritePermission(context);
        if (hasWrite) {
            writeSd(m1, priority);
        }
    }

    public static void writeSd(String m1, int priority) {
        String content = priority + separator + m1;
        String sd = readSdM1();
        // Uses the same rule as updatePreference, applied to the SD copy.
        if (isEmpty(sd) || priority < getPriority(sd)) {
            writeToSd(content);
        }
    }

    public static void writeToSd(String content) {
        FileUtil.writeToSdCard("mone.txt", content);
    }

    /**
     * For example, "2/abcd" gives "abcd"; a string without the separator gives "".
     */
    public static String getM1Value(String s) {
        if (isEmpty(s)) {
            return "";
        } else {
            String[] item = s.split(separator);
            if (item.length > 1) {
                return item[1];
            } else {
                return "";
            }
        }
    }

    /**
     * Empty or separator-less strings rank 9, worse than any real 1 to 4. A non-numeric prefix
     * throws NumberFormatException.
     */
    public static int getPriority(String s) {
        int min = 9;
        if (isEmpty(s)) {
            return min;
        } else {
            String[] item = s.split(separator);
            if (item.length > 1) {
                return Integer.valueOf(item[0]);
            } else {
                return min;
            }
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    public static boolean hasSdWritePermission(Context context) {
        boolean hasWrite = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? true : false;
        return hasWrite;
    }


    public static boolean hasSdReadPermission(Context context) {
        boolean hasRead = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? true : false;
        return hasRead;
    }


    public static boolean hasReadPhoneStatePermission(Context context) {
        boolean hasRead = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) ? true : false;
        return hasRead;
    }

    public static String readPreference(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static boolean readBooleanPreference(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean savePreference(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    /**
     * Reads mone.txt, the same file writeToSd writes.
     */
    public static String readSdM1() {
        return FileUtil.readFromSdCard("mone.txt");
    }
}
