package app.notification;

import android.content.Intent;

import app.mirilin.util.NotificationListenerIntents;

/**
 * The system screen where the user grants the notification-listener access.
 */
public class NotificationGuideIntents {
    public static Intent create() {
        return NotificationListenerIntents.getNotificationListenerIntent();
    }
}
