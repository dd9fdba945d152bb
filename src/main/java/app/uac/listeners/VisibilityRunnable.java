/*
 * Runnable that shows the activity's loading view when visible is true and sets it to GONE
 * otherwise, so the hidden view takes no layout space.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

public class VisibilityRunnable implements Runnable {
    public final UserMsgActivity activity;
    public final boolean visible;

    public VisibilityRunnable(UserMsgActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        UserMsgActivity.getLoadingView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
