package feed.sdk.base.common.util;

import java.util.Locale;

public class LocaleUtils {

    /** 当前系统语言，如 "zh"、"en"、"in" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
