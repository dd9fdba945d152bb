package app.notify.core.manager;

import android.service.notification.StatusBarNotification;

/**
 * Told about the notifications the cleaner sees.
 */
public interface NotificationCallback {
    void onNotificationPosted(StatusBarNotification sbn);

    void onNotificationChanged(StatusBarNotification sbn);

    void onNotificationRemoved(StatusBarNotification sbn);
}
