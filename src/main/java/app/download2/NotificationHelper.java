package app.download2;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Cancels the notification of a download.
 */
public class NotificationHelper {
    public static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }
}
