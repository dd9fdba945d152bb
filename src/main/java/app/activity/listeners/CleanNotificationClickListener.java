/*
 * On click, launches the notification guide intent from the activity, then tells the activity the
 * guide was started. That notice follows the startActivity call.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.lornelio.browser.activity.CleanNotificationGuideActivity;

import app.notification.NotificationGuideIntents;

public class CleanNotificationClickListener implements View.OnClickListener{
    public final CleanNotificationGuideActivity activity;

    public CleanNotificationClickListener(CleanNotificationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = NotificationGuideIntents.create();
        activity.startActivity(intent);
        CleanNotificationGuideActivity.onGuideIntentStarted(activity);
    }
}
