/*
 * Derives a lasting device identifier, stored as "priority/md5hash", from the best source it can
 * reach: IMEI, telephony device ID, Android ID, or a random UUID, ranked 1 to 4, where a lower
 * number wins. getM1 keeps the result in the static m1Cache, looks first in the external file and
 * then in preferences, and generates a new one through updateM1 only when both are empty. updateM1
 * hashes the chosen source and hands it to updateSp, updateSd and the cache, and each of these
 * replaces a stored value only when the new priority is strictly lower. getPriority and
 * extractM1Value split the stored string back into its two parts.
 */
package com.bc.mediation.device;

import android.Manifest;
import app.trace.FileUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bc.mediation.config.StatConstants;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * 根据IMEI/deviceId/AndroidID等信息生成M1，如果都获取不到，就随机一个
 * 保存在app的preferences里，有权限时也写入外部存储
 */
public class DeviceM1Util {
    public static String logTag = "M1Util";
    /**
     * Preferences key under which the full "priority/m1" string is kept.
     */
    public static String prefKey = "preference_m1";
    /**
     * Separates the priority from the hash; split treats it as a regex, and "/" matches literally.
     */
    public static String separator = "/";
    /**
     * Holds the full "priority/m1" string, not the bare hash; getM1 strips the priority before
     * returning.
     */
    public static String m1Cache;

    /**
     * 获取m1
     *
     * @param context
     * @return
     */
    public static String getM1(Context context) {
        // Unsynchronized fast path; the class-locked block runs only while the cache is empty, and
        // the second check inside stops two threads from both loading it.
        if (isEmpty(m1Cache)) {
            StatLogger.log(logTag, "step1: \u5185\u5b58\u4e2dm1\u4e3a\u7a7a");
            synchronized (DeviceM1Util.class) {
                if (isEmpty(m1Cache)) {
                    // step2: 检测是否有sdcard读写权限
                    if (PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        m1Cache = readM1FromSd();
                        if (StatConstants.debug)
                            StatLogger.log(logTag, "step+: \u68c0\u6d4b\u6709\u8bfb\u5199\u6743\u9650 M1 = " + m1Cache);
                    }
                    if (isEmpty(m1Cache)) {
                        // step3: 外部存储中m1为空，检测内部存储
                        StatLogger.log(logTag, "step3: \u5916\u90e8\u5b58\u50a8\u4e2dm1\u4e3a\u7a7a");
                        m1Cache = PrefsUtil.getString(context, prefKey, "");
                        if (isEmpty(m1Cache)) {
                            // step4:两处缓存均为空就生成此缓存
                            StatLogger.log(logTag, "step4: \u7f13\u5b58\u4e3a\u7a7a");
                            // Nothing is stored anywhere, so false lets updateM1 set the cache
                            // outright; updateCurrentM1 would ignore an empty cache.
                            updateM1(context, false);
                        } else {
                            // step5: 需要更新
                            if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    || PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                                    || getPriority(m1Cache) > 1) { // 大于1，意味着可以更新
                                updateM1(context, true);
                            }
                        }
                    } else { // step3: 需要更新
                        StatLogger.log(logTag, "step3: \u9700\u8981\u66f4\u65b0");
                        // The value came from the file, but updateM1 still runs so that
                        // preferences get a copy and a better-ranked source can take over.
                        updateM1(context, true);
                    }
                }
            }
        }
        // Returns the hash only; for example, a cache of "2/ab12" yields "ab12", while an empty or
        // unseparated cache yields "".
        return extractM1Value(m1Cache);
    }

    /**
     * 判断是否需要重新更新M1
     *
     * @param context
     * @return
     */
    public static boolean shouldUpdate(Context context) {
        // Always true regardless of the context.
        return true;
    }

    /**
     * 更新m1
     *
     * @param context
     * @param shouldUpdateCache - 是否也需要更新内存中的m1缓存
     */
    public static void updateM1(Context context, boolean shouldUpdateCache) {
        StatLogger.log(logTag, "updateM1!!!");
        String imei = getImei(context);
        String m1 = imei;
        // Source rank: 1 IMEI, 2 telephony device ID, 3 Android ID, 4 random UUID; every update
        // method prefers the lower number.
        int priority = 0; // 优先级
        if (isEmpty(imei)) {
            StatLogger.log(logTag, "step4: imei\u4e3a\u7a7a, \u4f18\u5148\u83b7\u53d6deviceId");
            String identifier = getDeviceIdentifier(context);
            if (StatConstants.debug)
                StatLogger.log(logTag, "(**getDEVICEID**) deviceId = " + identifier);
            if (isEmpty(identifier)) {
                // step5: deviceId为空，优先获取AndroidId
                StatLogger.log(logTag, "step5: deviceId\u4e3a\u7a7a, \u4f18\u5148\u83b7\u53d6AndroidId");
                String androidId = getAndroidId(context);
                if (isEmpty(androidId)) {
                    // step6: 获取UUID
                    StatLogger.log(logTag, "step6: AndroidId\u4e3a\u7a7a, \u83b7\u53d6UUID");
                    // A new UUID is made on every call, but stores accept only strictly lower
                    // priorities, so a priority-4 value already saved in preferences or the file
                    // is kept and this new one is not written over it.
                    identifier = generateUuid();
                    priority = 4;
                } else {
                    identifier = androidId;
                    priority = 3;
                }
            } else {
                priority = 2;
            }
            m1 = identifier;
        } else
            priority = 1;
        // Only the hash is stored; for example, Android ID "x" at priority 3 becomes "3/" followed
        // by md5("x").
        m1 = md5(m1);
        updateSp(context, m1, priority);
        updateSd(context, m1, priority);
        // false assigns the cache directly; true goes through updateCurrentM1, which replaces it
        // only with a strictly better priority.
        if (!shouldUpdateCache)
            m1Cache = priority + separator + m1;
        else
            updateCurrentM1(context, m1, priority);
    }

    public static void updateCurrentM1(Context context, String m1, int priority) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "updateCurrentM1: m1 = " + m1 + " priority = " + priority);
        // An empty cache is left empty, which is why the first-time path assigns directly.
        // Example: with cache "3/…", a new priority 1 replaces it, while a new priority 3 or 4
        // leaves it.
        if (!isEmpty(m1Cache)) {
            int currentPriority = getPriority(m1Cache);
            if (!(priority < currentPriority))
                return;
            m1Cache = priority + separator + m1;
        }
    }

    /**
     * 更新内部存储中的M1 preferences
     *
     * @param context
     * @param m1
     * @param priority
     */
    public static void updateSp(Context context, String m1, int priority) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "updateSP: m1 = " + m1 + " priority = " + priority);
        String last = PrefsUtil.getString(context, prefKey, "");
        // Equal priority does not overwrite, so the stored hash stays stable across calls; an
        // empty stored value counts as 9 and is replaced.
        if (isEmpty(last) || priority < getPriority(last))
            PrefsUtil.putString(context, prefKey, String.valueOf(priority + separator + m1));
    }

    public static void updateSd(Context context, String m1, int priority) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "updateSD: m1 = " + m1 + " priority = " + priority);
        // Without write permission the external file is left untouched.
        if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            writeSd(m1, priority);
    }

    /**
     * 获取IMEI
     * 优先级: 1
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        String imei;
        try {
            // TelephonyManager(移动网络管理器)
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Asks each SIM slot in turn, index 0 then 1; an invalid id in both, or any thrown
                // error, ends in "".
                imei = callTelephonyIntMethod(tm, "getImei", 0);
                if (isValidId(imei)) {
                    return imei;
                }
                imei = callTelephonyIntMethod(tm, "getImei", 1);
                if (isValidId(imei)) {
                    return imei;
                }
            }
        } catch (Throwable e) {
            if (StatConstants.debug)
                StatLogger.log(logTag, "getIMEI failed: " + e);
        }
        return "";
    }

    /**
     * 获取手机唯一标示deviceId
     * 优先级: 2
     *
     * @param context
     * @return
     */
    public static String getDeviceIdentifier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Tries slot 0, then slot 1, then the no-index getDeviceId; that last result skips
                // isValidId, and if it is null or empty, updateM1 moves on to the Android ID.
                String deviceId = callTelephonyIntMethod(tm, "getDeviceId", 0);
                if (isValidId(deviceId)) {
                    return deviceId;
                }
                deviceId = callTelephonyIntMethod(tm, "getDeviceId", 1);
                if (isValidId(deviceId)) {
                    return deviceId;
                }
                return getDeviceId(tm);
            }
        } catch (Throwable e) {
            if (StatConstants.debug)
                StatLogger.log(logTag, "getDEVICEID failed: " + e);
        }
        return "";
    }

    /**
     * Android设备ID
     * 优先级: 3
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            if (StatConstants.debug)
                StatLogger.log(logTag, "getAndroidId failed: " + e);
        }
        return "";
    }

    /**
     * 不建议使用，需要READ_PHONE_STATE权限
     *
     * @param tm
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(TelephonyManager tm) {
        try {
            return tm != null ? tm.getDeviceId() : "";
        } catch (Throwable e) {
            if (StatConstants.debug)
                StatLogger.log(logTag, "getDeviceId failed: " + e);
        }
        return "";
    }

    public static String callTelephonyIntMethod(TelephonyManager tm, String method, int index) {
        if (tm != null) {
            try {
                // Looks up the int overload by reflection, so a device without that method raises
                // NoSuchMethodException, which is caught and turned into "".
                Method mMethod = Class.forName("android.telephony.TelephonyManager").getMethod(method, new Class[]{Integer.TYPE});
                return (String) mMethod.invoke(tm, new Object[]{Integer.valueOf(index)});
            } catch (Throwable e) {
                if (StatConstants.debug)
                    StatLogger.log(logTag, "invoke " + method + " failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
            }
        }
        return "";
    }

    public static boolean isValidId(String id) {
        // Rejects null, empty, all-zero strings such as "000000000000000", and the literal text
        // "null".
        if (!isEmpty(id) && !id.matches("[0]+") && !id.equals("null")) {
            return true;
        }
        return false;
    }

    public static String readM1FromSd() {
        StatLogger.log(logTag, "readSd");
        // The content is read back as a "priority/m1" string and parsed by getPriority and
        // extractM1Value.
        return FileUtil.readFile("mone.txt");
    }

    public static void writeSd(String str, int priority) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "writeSd  content = " + str + " priority = " + priority);
        String content = readM1FromSd();
        // Applies the same rule as updateSp, but to the file: it writes only when the file is
        // empty or the new priority is strictly better.
        if (isEmpty(content) || priority < getPriority(content))
            writeSdFile(priority + separator + str);
    }

    /**
     * 写入文件
     *
     * @param str
     */
    public static void writeSdFile(String str) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "writeSd content = " + str);

        FileUtil.writeFile("mone.txt", str);
    }

    /**
     * 获取字符串的MD5值
     * 32位小写十六进制字符串
     *
     * @param str 一个字符串
     * @return 字符串的md5值
     */
    public static String md5(final String str) {
        String md5 = "";
        if (TextUtils.isEmpty(str)) {
            return md5;
        }
        try {
            // 拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入SHA-1，SHA-256
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 输入的字符串转换成字节数组
            byte[] bs = digest.digest(str.getBytes());
            // Masks each byte to 0..255 and pads it to two hex digits (byte 0x0A gives "0a"), so
            // 16 digest bytes give 32 characters; getBytes uses the platform default charset.
            for (int i = 0, length = bs.length; i < length; i++) {
                int v = bs[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() == 1) {
                    hv = "0" + hv;
                }
                md5 += hv;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String generateUuid() {
        // Random 32 hex characters, with dashes removed and upper-cased in the default locale.
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.getDefault());
    }

    /**
     * 从 priority/m1 格式的字符串中取出m1值
     *
     * @return
     */
    public static String extractM1Value(String str) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "convertStr s = " + str);
        if (isEmpty(str))
            return "";
        // For example, "2/abc" gives "abc", while "abc" with no separator gives "".
        String[] array = str.split(separator);
        if (array.length > 1)
            return array[1];
        return "";
    }

    /**
     * 字符串写入内存后的格式为： mPriority/m1
     *
     * @param str
     * @return
     */
    public static int getPriority(String str) {
        if (StatConstants.debug)
            StatLogger.log(logTag, "getPriority s = " + str);
        if (isEmpty(str))
            return 9; // 配置为最低优先级
        String[] array = str.split(separator);
        if (array.length > 1) {
            // For example, "3/abc" gives 3; a non-numeric prefix makes Integer.valueOf throw
            // NumberFormatException.
            return Integer.valueOf(array[0]);
        }
        return 9; // 配置为最低优先级
    }

    public static boolean isEmpty(String str) {
        // A string of only whitespace counts as non-empty.
        return str == null || str.length() <= 0;
    }

}
