package browser.settings;

/**
 * The browser settings as seen by the rest of the app (implemented by BrowserSettings).
 */
public interface SettingsContract {
}
