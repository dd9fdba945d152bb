/*
 * Click listener that asks the player's orientation helper to change orientation. It does nothing
 * when getOrientationUtils returns null for that player.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.video.MyStandardVideoPlayer;

public class OrientationClickListener implements View.OnClickListener {

    public final MyStandardVideoPlayer player;

    public OrientationClickListener(MyStandardVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (MyStandardVideoPlayer.getOrientationUtils(player) != null) {
            MyStandardVideoPlayer.getOrientationHelper(player).changeOritation();
        }
    }
}
