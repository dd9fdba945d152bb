package app.core.browser;

import app.browser.core.theme.ThemeManager;

/** Browser-wide state the dialogs read; the theme colour is kept by the theme manager. */
public class BrowserManager {
    private static final BrowserManager INSTANCE = new BrowserManager();

    public static BrowserManager getInstance() {
        return INSTANCE;
    }

    public String getThemeColor() {
        String color = ThemeManager.instance.getThemeColor();
        return color == null ? "" : color;
    }
}
