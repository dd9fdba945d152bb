package player.video.module.listener;

import android.view.View;

import com.service.player.video.activity.PlayerUrlVideoPlayActivity;

/**
 * The back button of the PlayerUrlVideoPlayActivity.
 */
public class UrlBackClickListener implements View.OnClickListener {
    public final PlayerUrlVideoPlayActivity activity;

    public UrlBackClickListener(PlayerUrlVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
