/*
 * Builds the intent that opens the system screen for granting notification listener access, with
 * the clear-task flag added.
 */
package app.mirilin.util;

import android.content.Intent;
import android.os.Build;

public class NotificationListenerIntents {

    public static Intent getNotificationListenerIntent() {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

}
