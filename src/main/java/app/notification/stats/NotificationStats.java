package app.notification.stats;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import app.notify.listener.NotificationListenerHelper;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import lib.cleaner.app.core.CleanManager;

/**
 * Reports, once a day, whether notifications may be shown and whether the notification cleaner is on.
 */
public class NotificationStats {
    public static final String EVENT = "notification_state";
    private static final String PREFS = "notification_stats";
    private static final String KEY_DAY = "last_report_day";

    public static void report() {
        Context context = AppComponents.appContext;
        if (context == null) {
            return;
        }
        long day = System.currentTimeMillis() / (24L * 3600 * 1000);
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getLong(KEY_DAY, -1) == day) {
            return;
        }
        prefs.edit().putLong(KEY_DAY, day).apply();
        Bundle bundle = new Bundle();
        bundle.putBoolean("notifications_enabled", NotificationManagerCompat.from(context).areNotificationsEnabled());
        bundle.putBoolean("listener_enabled", NotificationListenerHelper.isListenerEnabled(context));
        bundle.putBoolean("clean_notification",
                !CleanManager.getInstance().getCleanNotificationHelper().isCleanNotificationEnabled(context)); // stores "off"
        AnalyticsTracker.logEventWithBundle(context, EVENT, bundle);
    }
}
