package app.uac.core;

/**
 * Constants of the UAC (user account center): app ids of the third-party logins and the agreement pages.
 */
public class AppConstants {
    /** Base of the passport (UAC) service. */
    public static final String PASSPORT_HOST = "https://passport.service.example";

    /** WeChat open platform app id (empty: WeChat login not offered). */
    public static String wxAppId = "";
    /** QQ connect app id (empty: QQ login not offered). */
    public static String qqAppId = "";
    /** Weibo app key (empty: Weibo login not offered). */
    public static String wbAppId = "";

    /** User agreement page (protocol type 1). */
    public static String loginToken = PASSPORT_HOST + "/uc/agreement.html";
    /** Privacy policy page (protocol type 2). */
    public static String loginAccount = PASSPORT_HOST + "/uc/privacy.html";
}
