/*
 * String constants that name dialogs. The values are plain strings, so a literal with the same
 * text counts as the same key. For example, the "exit_downloading" that ExitConfirmListener passes
 * to showOnce equals EXIT_DOWNLOADING.
 */
package app.browser.popup;

public class DialogKeys {
    public static final String CANNOT_SUPPORT_RESUME = "cannot_support_resume";
    public static final String CREATE_DIRECTORY = "create_directory";
    public static final String DEFAULT_BROWSER_DIALOG = "default_browser_dialog";
    public static final String DESKTOP_ALERT_DIALOG = "desktop_alert_dialog";
    public static final String DOWNLOAD_CLEAR_ALL = "download_clear_all";
    /**
     * Unlike the other constants, this value has no underscore, so any literal used in its place
     * must match it exactly.
     */
    public static final String DOWNLOAD_CONFIRM = "downloadconfirm";
    public static final String DOWNLOAD_ERROR = "download_error";
    public static final String EXIT_DOWNLOADING = "exit_downloading";
    public static final String EXIT_SCRAWL = "exit_scrawl";
    public static final String FIRST_USE_PC_CONNECT = "first_use_pc_connect";
    public static final String MEDIA_DOWNLOAD_DIALOG = "media_download_dialog";
    public static final String MOBILE_NET_TIPS = "mobile_net_tips";
    public static final String PATH_SELECT_ALERT = "path_select_alert";
    public static final String REDOWNLOAD = "redownload";
    public static final String RESTART_DOWNLOAD = "restart_download";
    public static final String SELECT_FIX_PATH = "select_fix_path";
    public static final String WIFI_DETECT = "wifi_detect";
}
