/*
 * Handles only message 1002, by opening the notification guide screen in a new task without a
 * transition animation; any other message code is ignored. The launch goes through
 * ActivityUtil.startActivitySafely rather than the activity's own startActivity.
 */
package app.activity.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.activity.CleanNotificationGuideActivity;
import com.lornelio.browser.activity.NotificationGuideOpenActivity;

import app.activity.ActivityUtil;

public class CleanNotificationHandler extends Handler{
    public final CleanNotificationGuideActivity activity;

    public CleanNotificationHandler(CleanNotificationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1002) {
            Intent intent = new Intent(activity, NotificationGuideOpenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ActivityUtil.startActivitySafely(intent);
        }
    }
}
