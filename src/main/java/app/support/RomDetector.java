/*
 * Classifies the running device by vendor, model and system build, and computes most flags once,
 * when the class loads. The simple flags come from substring or equality tests on Build.MODEL,
 * MANUFACTURER and BRAND. The rest run the getprop shell command through getSystemProperty, so the
 * first use of the class starts several processes. Most is* accessors return stored flags, while
 * isEmui5OrAbove and isEmui41 read SystemPropertyUtils on every call. getRomName folds the flags
 * into one cached name, and containsBrandKeyword matches caller keywords against the lower-cased
 * manufacturer and brand.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class RomDetector {
    public final static boolean DEBUG = false;
    public static final String TAG = "PhoneDeviceMatchUtils";

    /**
     * Fallback value that getRomName returns when none of its checks match.
     */
    public static final String UNKNOWN = "UnKnow";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_SAMSUNG = "SAMSUNG";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_HTC = "HTC";
    public static final String ROM_LENOVO = "LENOVO";
    /**
     * Property keys passed to getprop or SystemPropertyUtils. PROP_EMUI and PROP_EMUI_VERSION hold
     * the same key.
     */
    public static final String PROP_EMUI = "ro.build.version.emui";
    public static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    public static final String PROP_VIVO_DISPLAY = "ro.vivo.os.build.display.id";
    public static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    public static final String PROP_DISPLAY_ID = "ro.build.display.id";
    public static final String PROP_LENOVO_VERSION = "ro.lenovo.lvp.version";

    /**
     * These MODEL tests are case-sensitive. The combined flags below change case with Locale.US,
     * so their result does not depend on the device's default locale.
     */
    public static final boolean IS_HUAWEI_G750 = Build.MODEL
            .contains("HUAWEI G750-");
    public static final boolean IS_HUAWEI_G610 = Build.MODEL
            .contains("HUAWEI G610-");
    /**
     * Set if either MODEL or MANUFACTURER contains the text, ignoring case. getResolverAlwaysText
     * reads this flag to choose which resolver's resources to load.
     */
    public static final boolean IS_HUAWEI = Build.MODEL.toUpperCase(Locale.US)
            .contains("HUAWEI")
            || Build.MANUFACTURER.toUpperCase(Locale.US).contains("HUAWEI");
    public static final boolean IS_HTC = Build.MODEL.startsWith("HTC");
    public static final boolean IS_SAMSUNG_I9500 = Build.MODEL.contains("I9500");
    public static final boolean IS_SAMSUNG_A850S = Build.MODEL.contains("IM-A850S");
    public static final boolean IS_M040 = Build.MODEL.contains("M040");
    public static final boolean IS_SAMSUNG = Build.MANUFACTURER.toLowerCase(
            Locale.US).contains("samsung");
    public static final boolean IS_MOTOROLA = Build.MANUFACTURER.toLowerCase(Locale.US).contains("motorola");

    public static final boolean IS_SM_G313HZ = Build.MODEL.equals("SM-G313HZ");
    public static final boolean IS_SM_G9250 = Build.MODEL.equals("SM-G9250");

    public static final boolean IS_XIAOMI = Build.BRAND.toUpperCase(Locale.US)
            .contains("XIAOMI");
    public static final boolean IS_MEIZU = Build.MANUFACTURER.toLowerCase(Locale.US).contains("meizu");
    public static final boolean IS_OPPO = Build.MODEL.toLowerCase(Locale.US).contains("oppo") ||
            Build.MANUFACTURER.toLowerCase(Locale.US).contains("oppo");
    public static final boolean IS_VIVO = Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo")
            || Build.MODEL.toLowerCase(Locale.US).contains("vivo");
    /**
     * Lower-cased copies used by containsBrandKeyword, so a keyword matches only if it is written
     * in lower case.
     */
    public static final String MANUFACTURER_LOWER = Build.MANUFACTURER.toLowerCase(Locale.US);
    public static final String BRAND_LOWER = Build.BRAND.toLowerCase(Locale.US);
    public static final boolean IS_GT_N7100 = Build.MODEL.equals(
            "GT-N7100");
    /**
     * These are non-final because the static block assigns them, and each stays false unless its
     * check succeeds.
     */
    public static boolean isSpecialSamsung = false;
    public static boolean IS_EMUI = false;
    public static boolean IS_EMUI_3 = false;
    /**
     * An empty or null reply from getSystemProperty leaves this flag false. Any non-empty value
     * sets it.
     */
    public static final boolean IS_MIUI = !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION));

    /**
     * These are blank finals, so the static block below must assign each of them exactly once.
     */
    public static final boolean IS_VIVO_OS3;
    public static final boolean IS_VIVO_OS2_5;
    public static final boolean IS_FLYME;
    public static final boolean IS_LENOVO;
    static {
        // Product and fingerprint matching runs only when IS_SAMSUNG is already true.
        if (IS_SAMSUNG) {
            isSpecialSamsung = detectSpecialSamsung();
        }
        final String emui = getSystemProperty(PROP_EMUI);
        if (!TextUtils.isEmpty(emui)) {
            IS_EMUI = true;
            // A plain substring test: any EMUI value that contains "3.0" sets IS_EMUI_3.
            IS_EMUI_3 = emui.contains("3.0");
        }
        final String vivoDisplay = getSystemProperty(PROP_VIVO_DISPLAY);
        // Each of these flags needs a non-empty property value plus a matching substring. An empty
        // or failed read leaves the flag false.
        IS_VIVO_OS3 = !TextUtils.isEmpty(vivoDisplay) && vivoDisplay.contains("Funtouch OS_3.0");
        final String vivoDisplayId = getSystemProperty(PROP_VIVO_DISPLAY);
        IS_VIVO_OS2_5 = !TextUtils.isEmpty(vivoDisplayId) && vivoDisplayId.contains("Funtouch OS_2.5");
        final String displayId = getSystemProperty(PROP_DISPLAY_ID);
        // The display id is lower-cased before the test, so the keyword matches whatever its case
        // in the property.
        IS_FLYME = !TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme");
        final String lenovoDisplayId = getSystemProperty(PROP_DISPLAY_ID);
        IS_LENOVO = !TextUtils.isEmpty(lenovoDisplayId) && lenovoDisplayId.toLowerCase().contains("lenovo");
    }

    public static final boolean isVivoOs3() {
        return IS_VIVO_OS3;
    }

    public static final boolean isVivo() {
        return IS_VIVO;
    }

    public static final boolean isXiaomi() {
        return IS_XIAOMI;
    }

    /**
     * Runs "getprop <name>" and returns only the first line of its output. readLine blocks until
     * the command prints a line or ends. If the process can't be started or read, the result is
     * null.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            line = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Returns true when PRODUCT starts with, or FINGERPRINT contains, any listed codename. An
     * empty PRODUCT skips the loop and returns false, even if FINGERPRINT would have matched.
     */
    private static boolean detectSpecialSamsung() {
        final String product = Build.PRODUCT;
        final String fingerprint = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(product)) {
            String[] specials = new String[]{"young","vivalto","higgs","heat"};
            for (String sp : specials) {
                if (product.startsWith(sp) || (!TextUtils.isEmpty(fingerprint) && fingerprint.contains(sp))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cache for getRomName. The field is public and mutable, so any outside write changes what
     * getRomName returns.
     */
    public static String romName;

    /**
     * Checks the flags in a fixed order, and the first match wins: a device with both IS_MIUI and
     * IS_OPPO set reports ROM_MIUI. The result, including UNKNOWN, is stored in romName, and later
     * calls return it without checking again.
     */
    public static String getRomName() {
        if (!TextUtils.isEmpty(romName)) {
            return romName;
        }
        if (isMiui()) {
            romName = ROM_MIUI;
        } else if (isSamsung()) {
            romName = ROM_SAMSUNG;
        } else if (isEmui()) {
            romName = ROM_EMUI;
        } else if (isOppo()) {
            romName = ROM_OPPO;
        } else if (isVivo()) {
            romName = ROM_VIVO;
        } else if (isFlyme()) {
            romName = ROM_FLYME;
        } else if (isLenovo()) {
            romName = ROM_LENOVO;
        } else if (isHtc()) {
            romName = ROM_HTC;
        }
        if (TextUtils.isEmpty(romName))
            romName = UNKNOWN;
        return romName;
    }

    public static final boolean isEmui() {
        return IS_EMUI;
    }

    public static final boolean isEmui3() {
        return IS_EMUI_3;
    }

    public static final boolean isFlyme() {
        return IS_FLYME;
    }

    public static final boolean isSmG313Hz() {
        return IS_SM_G313HZ;
    }

    public static final boolean isGtN7100() {
        return IS_GT_N7100;
    }

    /**
     * Takes the major number after "EmotionUI_". For example, "EmotionUI_5.0.1" gives "5", then
     * 5.0 >= 5, so the result is true, while "EmotionUI_4.1" gives false. A missing prefix or an
     * unparseable number also gives false.
     */
    public static boolean isEmui5OrAbove() {
        String ver = SystemPropertyUtils.get(PROP_EMUI, "");
        if (!TextUtils.isEmpty(ver) && ver.startsWith("EmotionUI_")) {
            ver = ver.substring("EmotionUI_".length());
            ver = ver.split("\\.")[0];
            try {
                return Float.parseFloat(ver) >= 5;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static final boolean isHtc() {
        return IS_HTC;
    }

    public static final boolean isHuawei() {
        return IS_HUAWEI;
    }

    public static final boolean isHuaweiG610() {
        return IS_HUAWEI_G610;
    }

    public static final boolean isHuaweiG750() {
        return IS_HUAWEI_G750;
    }

    /**
     * True if the property starts with "EmotionUI_4.1" or the upper-cased Build.DISPLAY starts
     * with "EMUI4.1"; either source alone is enough.
     */
    public static boolean isEmui41() {
        String version = SystemPropertyUtils.get(PROP_EMUI_VERSION, "");
        String display = Build.DISPLAY.toUpperCase();
        return (!TextUtils.isEmpty(version) && version
                .startsWith("EmotionUI_4.1"))
                || (!TextUtils.isEmpty(display) && display.startsWith("EMUI4.1"));
    }

    public static final boolean isSamsungI9500() {
        return IS_SAMSUNG_I9500;
    }

    public static final boolean isSamsungA850s(){
        return IS_SAMSUNG_A850S;
    }

    public static final boolean isLenovo() {
        return IS_LENOVO;
    }

    public static final boolean isMiui() {
        return IS_MIUI;
    }

    public static final boolean isM040(){
        return IS_M040;
    }

    public static final boolean isMeizu() {
        return IS_MEIZU;
    }

    public static final boolean isMotorola() {
        return IS_MOTOROLA;
    }

    public static final boolean isOppo() {
        return IS_OPPO;
    }

    /**
     * Combines the stored vendor flag with a runtime API level below 24 (N).
     */
    public static boolean isOppoBelowN() {
        return IS_OPPO && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static final boolean isSmG9250() {
        return IS_SM_G9250;
    }

    public static final boolean isSamsung() {
        return IS_SAMSUNG;
    }

    public static boolean isXiaomiOrHuaweiOrSamsung() {
        return IS_XIAOMI || IS_HUAWEI || IS_SAMSUNG;
    }

    public static final boolean isVivoOs2_5(){
        return IS_VIVO_OS2_5;
    }

    public static boolean isSamsungSdkAware() {
        return IS_SAMSUNG;
    }

    /**
     * Returns true at the first keyword found as a substring of the lower-cased manufacturer or
     * brand, and skips null or empty keywords. Matching is case-sensitive against lower-case text,
     * so "Ab" never matches where "ab" does. A null list, or an empty manufacturer or brand,
     * returns false without checking any keyword.
     */
    public static boolean containsBrandKeyword(List<String> keywords) {
        if (keywords == null) {
            return false;
        }
        if (TextUtils.isEmpty(MANUFACTURER_LOWER) || TextUtils.isEmpty(BRAND_LOWER)) {
            return false;
        }
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            if (MANUFACTURER_LOWER.contains(keyword)) {
                return true;
            }
            if (BRAND_LOWER.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
