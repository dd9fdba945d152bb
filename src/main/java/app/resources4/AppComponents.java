package app.resources4;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.lornelio.browser.BCBrowserActivity;
import app.async.DownloadCallback;
import app.bookmarks.UserInputHistory;
import browser.settings.BrowserSettings;

/**
 * App-wide static holder: the application context, the running browser activity and the shared
 * singletons (settings, input history). The application sets {@link #appContext} in onCreate and the
 * browser activity sets {@link #mainActivity} when it starts.
 */
public final class AppComponents {

    /** Application context, set by the application. */
    public static Context appContext;

    /** The running browser activity (null when none). */
    public static BCBrowserActivity mainActivity;

    /** Dispatcher for app-level action codes; forwards to the browser activity. */
    public static DownloadCallback systemTool = new DownloadCallback() {
        @Override
        public Object onAction(int code, Object... args) {
            BCBrowserActivity activity = mainActivity;
            return activity == null ? null : activity.handleExternalUrl(code, args);
        }
    };

    private static final AppComponents INSTANCE = new AppComponents();
    private static BrowserSettings browserSettings;
    private static UserInputHistory databaseHelper;
    private static Preferences preferences;

    private AppComponents() {
    }

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }

    /** The one settings store; BrowserSettings.getInstance() comes here. */
    public static synchronized BrowserSettings getBrowserManager() {
        if (browserSettings == null) {
            browserSettings = new BrowserSettings(appContext, false);
        }
        return browserSettings;
    }

    public static BrowserSettings getSettings() {
        return getBrowserManager();
    }

    /** Address-bar input history (typed URLs and searches). */
    public static synchronized UserInputHistory getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new UserInputHistory(appContext);
        }
        return databaseHelper;
    }

    public static synchronized Preferences getPreferences() {
        if (preferences == null) {
            preferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(appContext));
        }
        return preferences;
    }

    /** Feature switches kept in the default preferences. */
    public static final class Preferences {
        public static final String KEY_FEATURE = "feature_enabled";
        public static final String KEY_SECONDARY_FEATURE = "secondary_feature_enabled";

        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void setFeatureEnabled(boolean enabled) {
            prefs.edit().putBoolean(KEY_FEATURE, enabled).apply();
        }

        public boolean isFeatureEnabled() {
            return prefs.getBoolean(KEY_FEATURE, true);
        }

        public void setSecondaryFeatureEnabled(boolean enabled) {
            prefs.edit().putBoolean(KEY_SECONDARY_FEATURE, enabled).apply();
        }

        public boolean isSecondaryFeatureEnabled() {
            return prefs.getBoolean(KEY_SECONDARY_FEATURE, true);
        }
    }
}
