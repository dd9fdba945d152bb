package player.video.module.listener;

import android.view.View;

import com.service.player.video.activity.PlayerOnlineVideoPickActivity;

/**
 * The full-screen button of the PlayerOnlineVideoPickActivity: turns the screen.
 */
public class OnlineFullscreenClickListener implements View.OnClickListener {
    public final PlayerOnlineVideoPickActivity activity;

    public OnlineFullscreenClickListener(PlayerOnlineVideoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orientationUtils != null) {
            activity.orientationUtils.changeOritation();
        }
    }
}
