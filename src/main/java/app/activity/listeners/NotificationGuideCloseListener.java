/*
 * Close control of the notification guide screen: a click finishes the activity, with no other
 * state change and no result set.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.NotificationGuideOpenActivity;

public class NotificationGuideCloseListener implements View.OnClickListener{
    public final NotificationGuideOpenActivity activity;

    public NotificationGuideCloseListener(NotificationGuideOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
