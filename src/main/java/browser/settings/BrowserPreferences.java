package browser.settings;

/**
 * The settings the browser screen writes back while it runs (the night-mode brightness), kept in
 * BrowserSettings.
 */
public final class BrowserPreferences {

    private static final BrowserPreferences INSTANCE = new BrowserPreferences();

    private BrowserPreferences() {
    }

    public static BrowserPreferences getInstance() {
        return INSTANCE;
    }

    public void setNightModeBrightness(int brightness) {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings != null) {
            settings.setNightModeBrightness(brightness);
        }
    }

    public int getNightModeBrightness() {
        BrowserSettings settings = BrowserSettings.getInstance();
        return settings == null ? -1 : settings.getNightModeBrightness();
    }
}
