package lib.cleaner.app.core;

import android.content.Context;

import app.mirilin.MemoryCleaner;
import app.mirilin.CleanNotificationHelper;
import app.resources4.AppComponents;

/**
 * The cleaners: the notification cleaner's on/off setting and the memory cleaner.
 */
public class CleanManager {
    private static final CleanManager INSTANCE = new CleanManager();

    private final NotificationCleanHelper cleanNotificationHelper = new NotificationCleanHelper();

    public static CleanManager getInstance() {
        return INSTANCE;
    }

    public NotificationCleanHelper getCleanNotificationHelper() {
        return cleanNotificationHelper;
    }

    public MemoryCleaner getMemoryCleaner(Context context) {
        return MemoryCleaner.getInstance(context);
    }

    public CleanNotificationHelper getMemoryNotificationHelper(Context context) {
        return MemoryCleaner.getInstance(context).getNotificationHelper();
    }

    /**
     * The stored setting of the notification cleaner. The settings row stores the negation of its switch here
     * (MainSettingActivity: checked = listener access granted and not this flag), so true means switched off.
     */
    public static class NotificationCleanHelper {
        private static final String PREFS = "clean_notification";
        private static final String KEY_ENABLED = "clean_notification_enabled";

        public boolean isCleanNotificationEnabled(Context context) {
            Context c = context != null ? context : AppComponents.appContext;
            return c != null && c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
        }

        public void setCleanNotificationEnabled(boolean enabled) {
            Context c = AppComponents.appContext;
            if (c != null) {
                c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
            }
        }
    }
}
