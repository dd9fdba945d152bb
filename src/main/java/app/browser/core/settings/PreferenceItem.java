package app.browser.core.settings;

/** A row of the settings screens (check box or list choice) bound to one preference key. */
public interface PreferenceItem {

    void setKey(String key);

    void setTitle(String title);

    void setTitle(int title);

    void setSummary(String summary);

    void setSummary(int summary);
}
