/*
 * Click handler that sends a feed joke's video to full screen. It first requests portrait
 * orientation on the host activity, then has the player open its full-screen window with both
 * flags set to true.
 */
package app.joke.listeners;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.service.player.video.video.MyStandardVideoPlayer;

/**
 * 视频全屏监听器
 */
public class JokeVideoFullscreenListener implements View.OnClickListener {
    
    public final JokeAdapter adapter;
    public final android.app.Activity activity;
    public final MyStandardVideoPlayer player;
    
    public JokeVideoFullscreenListener(JokeAdapter adapter, android.app.Activity activity, MyStandardVideoPlayer player) {
        this.adapter = adapter;
        this.activity = activity;
        this.player = player;
    }
    
    @Override
    public void onClick(View view) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The player's own context is passed here, not the stored activity.
        player.startWindowFullscreen(player.getContext(), true, true);
    }
}
