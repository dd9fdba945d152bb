/*
 * Click listener that moves the player to the previous item through playPrevious and then sets the
 * play type to manual play.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.video.LocalListVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class ReplayClickListener implements View.OnClickListener {
    public final LocalListVideoPlayer player;

    public ReplayClickListener(LocalListVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.playPrevious();
        player.setPlayType(GSYVideoView.PLAYTYPE_MANUAL_PLAY);
    }
}
