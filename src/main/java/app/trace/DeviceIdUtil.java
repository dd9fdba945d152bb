/*
 * Derives a per-device identifier called M1 by taking the first usable value in a fixed order
 * (IMEI, telephony device id, Android ID, then a random UUID), hashing it with MD5, and tagging it
 * with that source's rank as "rank/hash". The tagged value is kept in three places: the static
 * cachedM1 of the running process, the TraceLib shared preferences, and a text file on external
 * storage written through FileUtil. getM1 is the entry point; it fills cachedM1 once, trying the
 * storage file first and then preferences, and calls refreshM1 to generate or upgrade the value. A
 * lower rank wins, and each store is overwritten only by a strictly lower rank.
 */
package app.trace;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {
    /**
     * Shared-preference flags; when one is stored as true, the matching getter below returns ""
     * without reading the device, so the chain in refreshM1 falls through to the next source.
     */
    public static String imeiKey = "test_imei";
    public static String deviceIdKey = "test_deviceid";
    public static String androidIdKey = "test_android";

    /**
     * Preferences file name used by every getter and saver in this class.
     */
    public static String PREFS_NAME = "TraceLib";
    public static String logTag = "M1Util";
    public static String m1PrefKey = "preference_m1";
    public static String lastUpdateTimeKey = "preference_last_update_time";
    /**
     * Splits the rank from the hash in every stored value, e.g. "1/" followed by 32 hex digits;
     * getPriority and extractM1Content split on it again.
     */
    public static String separator = "/";  //分隔符


    // 当前APP的M1
    public static String cachedM1;
    /**
     * Picks a source, hashes it, and offers the result to preferences and the storage file, each
     * of which keeps its own value unless the new rank is lower. With isFromSd false the in-memory
     * value is overwritten unconditionally; with true it is replaced only by a lower rank, through
     * updateCurrentM1. Example: no IMEI but a device id gives rank 2, so the value becomes "2/"
     * plus the hash of the device id.
     */
    public static void refreshM1(Context context, boolean isFromSd) {
        // 获取硬件ID
        String realKey = "";

        // 1:imei 2:deviceId 3:androidId 4:UUID
        int priority = 0;

        //1. 获取Imei
        realKey = getImei(context);
        if (isNullOrEmpty(realKey)) {
            // 2. 获取Imei失败返回device id
            realKey = getDeviceId(context);
            priority = 2;

            if (isNullOrEmpty(realKey)) {
                // 3. 获取device id失败返回androidId
                realKey = getAndroidId(context);
                priority = 3;

                if (isNullOrEmpty(realKey)) {
                    // 4. androidId也获取失败返回随机UUID
                    realKey = generateUuid();
                    // The UUID is hashed like the other sources, so every stored value has the
                    // same 32-hex-digit form; being random, a rank 4 value differs on each call.
                    priority = 4;
                }
            }
        } else {
            // Rank 1 is set only here; the starting 0 is always overwritten by one of the
            // branches.
            priority = 1;
        }

        // 获取M1
        String m1 = md5(realKey);

        // 更新本地M1缓存
        updateSharedPrefs(context, m1, priority);
        updateSdCard(context, m1, priority);
        // cachedM1 = 评分/M1
        if (!isFromSd) {
            cachedM1 = priority + separator + m1;
        }else {
            updateCurrentM1(context, m1, priority);
        }
    }
    public static void updateSdCard(Context context, String m1, int priority) {
        // 判断用户是不是授权读写SD卡权限
        if (hasSdWritePermission(context)) {
            writeSdWithPriority(m1, priority);
        }
    }
    /**
     * An empty stored value is simply written; otherwise it is replaced only on a strictly lower
     * rank, so equal ranks keep the earlier hash. Example: stored "3/…" with new priority 1 is
     * replaced, with new priority 3 it is kept.
     */
    public static void updateSharedPrefs(Context context, String m1, int priority) {
        String spM1 = getString(context, m1PrefKey, "");
        if (isNullOrEmpty(spM1)) {
            saveString(context, m1PrefKey, priority + separator + m1);
        } else {
            // 如果新的M1评分比缓存的高，则替换
            if (priority < getPriority(spM1)) {
                saveString(context, m1PrefKey, priority+ separator + m1);
            }
        }

    }

    /**
     * Double-checked lock: the outer test skips the lock once cachedM1 is set, and the inner test
     * stops a second waiting thread from repeating the work. Returns only the hash part, or ""
     * when the value holds no separator.
     */
    public static String getM1(Context context) {

        if (isNullOrEmpty(cachedM1)) {
            synchronized (DeviceIdUtil.class) {
                if (isNullOrEmpty(cachedM1)) {
                    // 是否有获取SD卡的权限
                    if (hasSdReadPermission(context)) {
                        // readSdM1 may give "" or null; both count as empty in the next test,
                        // which then falls back to preferences.
                        cachedM1 = readSdM1();
                    }
                    if (isNullOrEmpty(cachedM1)) {
                        // 从SP中获取M1
                        cachedM1 = getString(context, m1PrefKey, "");
                        // An empty preference means no value exists anywhere, so refreshM1 with
                        // false assigns cachedM1 directly.
                        if (isNullOrEmpty(cachedM1)) {
                            // 生成M1 写入SP
                            refreshM1(context, false);
                        } else {
                            // Only a value below rank 1 is re-derived, and only when the
                            // phone-state permission is granted, since that is what the telephony
                            // sources need.
                            if (hasReadPhoneStatePermission(context) && getPriority(cachedM1) > 1) {
                                // 更新新M1 写入SP
                                refreshM1(context, true);
                            }
                        }

                    } else {
                        // Reached when the storage file held a value; the refresh keeps it in
                        // cachedM1 unless the fresh source ranks lower, and applies the same rule
                        // to preferences and the file.
                        refreshM1(context, true);
                    }
                }
            }
        }
        return extractM1Content(cachedM1);
    }
    /**
     * Rejects null, "", strings made only of '0' characters such as "000000000000000", and the
     * literal text "null".
     */
    public static boolean isValidValue(String realKey) {
        return !isNullOrEmpty(realKey) && !realKey.matches("[0]+") && !realKey.equals("null");
    }

    /** 判断是否有读取SD卡权限 */
    public static boolean hasSdReadPermission(Context context) {
        // True only when the permission is granted; the two checks below follow the same pattern
        // for other permissions.
        boolean b = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            b = true;
        }  else {
            b = false;
        }
        return b;
    }

    /** 判断是否有写入SD卡权限 */
    public static boolean hasSdWritePermission(Context context) {
        boolean b = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            b = true;
        }  else {
            b = false;
        }
        return b;
    }

    /** 判断是否有读取手机状态权限 */
    public static boolean hasReadPhoneStatePermission(Context context) {
        boolean b = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            b = true;
        }  else {
            b = false;
        }
        return b;
    }


    // 写SD卡
    public static void writeSd(String m1) {
        FileUtil.writeFile(FileUtil.FILE_NAME, m1);
    }


    public static boolean isEnabled(Context context) {
        return true;
    }


    // 获取Imei
    public static String getImei(Context context) {
        String imei = "";
        // A stored true flag skips the lookup entirely.
        if (getBoolean(context, imeiKey, false)) {
            return imei;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Calls getImei(int) through reflection for slot 0 and then slot 1; any failure
                // comes back as "" and fails isValidValue.
                imei = reflectTelephonyMethod(tm, "getImei", 0);

                if (isValidValue(imei)) {
                    return imei;
                }

                imei = reflectTelephonyMethod(tm, "getImei", 1);
                if (isValidValue(imei)) {
                    return imei;
                }
            }
        } catch (Throwable e) {
            // 获取失败时返回空字符串
        }

        return "";
    }

    // 获取device id
    public static String getDeviceId(Context context) {
        if (getBoolean(context, deviceIdKey, false)) {
            return "";
        }
        String deviceID = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceID = reflectTelephonyMethod(tm, "getDeviceId", 0);
                if (isValidValue(deviceID)) {
                    return deviceID;
                }
                deviceID = reflectTelephonyMethod(tm, "getDeviceId", 1);
                if (isValidValue(deviceID)) {
                    return deviceID;
                }
                // After both slots fail, falls back to the no-argument getDeviceId, whose result
                // is returned without the isValidValue check.
                return getDeviceIdFromManager(tm);
            }
        } catch (Throwable e) {
            // 获取失败时返回空字符串
        }
        return "";
    }

    // 获取androidID
    public static String getAndroidId(Context context) {
        if (getBoolean(context, androidIdKey, false)) {
            return "";
        }
        String androidId = "";
        try {
            // Unlike the telephony sources, this value is not passed through isValidValue, so only
            // a null or empty result moves refreshM1 on to a UUID.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            // 获取失败时返回空字符串
        }
        return androidId;
    }

    /**
     * 获取加载序列号
     * @return 序列号
     */
    public static String getSerialNumber() {
        String mSerialNumber = "";
        try {
            // Any error reading Build.SERIAL leaves the result as "".
            mSerialNumber = Build.SERIAL;
        } catch (Throwable e) {
            // 获取失败时返回空字符串
        }
        return mSerialNumber;
    }

    // md5
    public static String md5(String string) {
        // Null or empty input yields "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // The bytes use the platform default charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns negative bytes positive, and single-digit results are
                // zero-padded so each byte gives two digits, e.g. 0x0a becomes "0a"; the result is
                // 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 生成UUID
    public static String generateUuid() {
        // Removes the four dashes, leaving 32 hex characters, then uppercases them with the
        // default locale.
        String UUIDStr = UUID.randomUUID().toString().replaceAll("-", "");
        return UUIDStr.toUpperCase(Locale.getDefault());
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdFromManager(TelephonyManager tm) {
        try {
            // Any exception, including a missing permission, becomes "".
            return tm != null ? tm.getDeviceId() : "";
        } catch (Throwable t) {
            return "";
        }
    }

    // 检验字符串是否为空
    public static boolean isNullOrEmpty(String string) {
        // Whitespace-only strings are not treated as empty here.
        return string == null || string.length() <= 0;
    }

    // 加载Shared Preferences
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }
    // 保存Shared Preferences
    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; saveLong and saveBoolean
        // behave the same way.
        return editor.commit();
    }
    public static boolean saveLong(Context context, String key, long value){
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    // 保存布尔变量到 Shared Preferences
    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    // 加载布尔变量
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(DeviceIdUtil.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static String readSdM1() {
        return FileUtil.readFile(FileUtil.FILE_NAME);
    }

    public static void writeSdWithPriority(String m1, int priority) {
        // Same rule as updateSharedPrefs, applied to the file: write when it is empty, otherwise
        // only on a strictly lower rank.
        String sdM1 = readSdM1();
        if (isNullOrEmpty(sdM1)) {
            // sd卡没有值
            writeSd(priority + separator + m1);
        } else {
            // 如果新的M1评分比缓存的高，则替换
            if (priority < getPriority(sdM1)) {
                writeSd(priority + separator + m1);
            }
        }

    }

    // 更新当前进程的M1
    public static void updateCurrentM1(Context context, String m1, int priority) {
        // 再刷新一下M1
        if (!isNullOrEmpty(cachedM1)) {
            // 如果新的M1评分比缓存的高，则替换
            if (priority < getPriority(cachedM1)) {
                // Nothing is assigned when cachedM1 is empty; only a strictly lower rank replaces
                // it.
                cachedM1 = priority + separator + m1;
            }
        }
    }

    /**
     *
     * @Description  获取优先级
     */
    public static int getPriority(String s) {
        // Missing, malformed or non-numeric values rank 9, worse than all four real sources, so
        // any new value replaces them. Example: " 2/abc" gives 2 after trim, "x/abc" gives 9,
        // "abc" gives 9.
        if (isNullOrEmpty(s)) return 9;

        // split takes a regular expression, in which "/" has no special meaning.
        String[] componentArray = s.split(separator);
        if (componentArray.length > 1) {
            try {
                int priority = Integer.valueOf(componentArray[0].trim());
                return priority;
            } catch (NumberFormatException e) {
                return 9;
            }
        }else {
            return 9;
        }
    }

    /**
     *
     *
     * @Description  转换字符串
     * @return M1, 不带优先级
     */
    public static String extractM1Content(String s) {
        if (isNullOrEmpty(s)) return "";

        String[] componentArray = s.split(separator);
        if (componentArray.length > 1) {
            // Returns the second field, e.g. "1/ab12" gives "ab12"; text after a further slash
            // would be dropped.
            String m1 = componentArray[1];
            return m1;
        }else {
            return "";
        }
    }


    public static String reflectTelephonyMethod(TelephonyManager tm, String methodName, int arg) {
        try {
            // Looks up a public method of that name taking one int and invokes it on tm; a missing
            // method, a denied permission or a non-String result lands in the catch and gives "",
            // while a null return passes through as null.
            return tm != null ? (String)Class.forName("android.telephony.TelephonyManager")
                    .getMethod(methodName, new Class[]{Integer.TYPE}).invoke(tm, new Object[]{Integer.valueOf(arg)}):"";
        } catch (Throwable e) {
            return "";
        }
    }
}
