/*
 * Click handler that locks the activity to portrait and then opens the given video player in a
 * fullscreen window, using the player's own context.
 */
package app.joke.listener;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.lornelio.browser.joke.activity.VideoPlayBaseActivity;
import com.service.player.video.video.MyStandardVideoPlayer;

public class VideoFullscreenClickListener implements View.OnClickListener{
    
    public final VideoPlayBaseActivity activity;
    public final MyStandardVideoPlayer player;
    
    public VideoFullscreenClickListener(VideoPlayBaseActivity activity,
                                        MyStandardVideoPlayer player){
        this.activity = activity;
        this.player = player;
    }
    
    @Override
    public void onClick(View v) {
        // The portrait lock is applied before fullscreen starts; both boolean flags go straight to
        // the player.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.startWindowFullscreen(player.getContext(), true, true);
    }
}
