package app.browser.core.theme;

/**
 * Theme callback: {@link ThemeManager} calls it on its registered listeners when the theme changes.
 */
public interface ActivityCallback {

    /**
     * @param nightMode  whether night mode is on
     * @param themeType  the theme mode type (see {@link ThemeManager#getThemeModeType()})
     * @param themeId    the theme mode id, the theme colour such as "#4a8ff8"
     */
    void onStatusChanged(boolean nightMode, int themeType, String themeId);
}
