/*
 * Click listener that passes the player's origin URL to the callback's onAction. When
 * getVideoAllCallBack returns null for the player, the click does nothing.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.video.MyStandardVideoPlayer;

public class MyStandardActionClickListener implements View.OnClickListener {

    public final MyStandardVideoPlayer player;

    public MyStandardActionClickListener(MyStandardVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (MyStandardVideoPlayer.getVideoAllCallBack(player) != null) {
            MyStandardVideoPlayer.getCallBack(player).onAction(MyStandardVideoPlayer.getOriginUrl(player));
        }
    }
}
