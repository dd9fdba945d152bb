package shared.browser.core.rom;

import app.support.RomDetector;

/**
 * Which vendor ROM the device runs (the answers come from {@link RomDetector}).
 */
public final class RomUtils {

    private static final RomUtils INSTANCE = new RomUtils();

    private RomUtils() {
    }

    public static RomUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isMiui() {
        return RomDetector.IS_MIUI || RomDetector.IS_XIAOMI;
    }

    public static boolean isEmui() {
        return RomDetector.isEmui() || RomDetector.IS_HUAWEI;
    }

    public static boolean isOppo() {
        return RomDetector.IS_OPPO;
    }

    public static boolean isVivo() {
        return RomDetector.isVivo();
    }

    public static boolean isFlyme() {
        return RomDetector.isFlyme() || RomDetector.IS_MEIZU;
    }

    public static boolean isSamsung() {
        return RomDetector.IS_SAMSUNG;
    }
}
