package player.video.module.listener;

import android.view.View;

import com.service.player.video.activity.PlayerOnlineVideoPickActivity;

/**
 * The back button of the PlayerOnlineVideoPickActivity.
 */
public class OnlineBackClickListener implements View.OnClickListener {
    public final PlayerOnlineVideoPickActivity activity;

    public OnlineBackClickListener(PlayerOnlineVideoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
