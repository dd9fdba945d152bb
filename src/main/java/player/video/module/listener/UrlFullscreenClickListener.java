package player.video.module.listener;

import android.view.View;

import com.service.player.video.activity.PlayerUrlVideoPlayActivity;

/**
 * The full-screen button of the PlayerUrlVideoPlayActivity: turns the screen.
 */
public class UrlFullscreenClickListener implements View.OnClickListener {
    public final PlayerUrlVideoPlayActivity activity;

    public UrlFullscreenClickListener(PlayerUrlVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orientationUtils != null) {
            activity.orientationUtils.changeOritation();
        }
    }
}
