/*
 * Click handler for a video's fullscreen control. It first locks the details activity to portrait,
 * then has the player open its fullscreen window using the player's own context.
 */
package joke.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.lornelio.browser.joke.JokeDetailsActivity;
import com.service.player.video.video.MyStandardVideoPlayer;

public class FullscreenClickListener implements View.OnClickListener {

    public final JokeDetailsActivity activity;
    public final MyStandardVideoPlayer player;

    public FullscreenClickListener(JokeDetailsActivity activity, MyStandardVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.startWindowFullscreen(player.getContext(), true, true);
    }
}
