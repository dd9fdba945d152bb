/*
 * Click listener that calls onBackPressed on the player's activity only when it is a
 * PlayerLocalVideoListActivity. For any other activity type the tap has no effect.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.activity.PlayerLocalVideoListActivity;
import com.service.player.video.video.LocalListVideoPlayer;

public class LocalListBackClickListener implements View.OnClickListener {

    public final LocalListVideoPlayer player;

    public LocalListBackClickListener(LocalListVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (LocalListVideoPlayer.getActivity(player) instanceof PlayerLocalVideoListActivity) {
            ((PlayerLocalVideoListActivity) (LocalListVideoPlayer.getActivity(player))).onBackPressed();
        }
    }
}
