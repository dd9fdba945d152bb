/*
 * Click handler that puts a gallery video into full-screen mode. It first requests portrait
 * orientation on the host activity, then asks the player to open its full-screen window.
 */
package app.joke.listeners;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lornelio.browser.joke.adapter.ImageGalleryAdapter;
import com.service.player.video.video.MyStandardVideoPlayer;

/**
 * 画廊视频全屏监听器
 */
public class GalleryVideoFullscreenListener implements View.OnClickListener {
    
    public final ImageGalleryAdapter adapter;
    public final Activity activity;
    public final MyStandardVideoPlayer player;
    
    public GalleryVideoFullscreenListener(
            ImageGalleryAdapter adapter, 
            Activity activity, 
            MyStandardVideoPlayer player) {
        this.adapter = adapter;
        this.activity = activity;
        this.player = player;
    }
    
    @Override
    public void onClick(View view) {
        // The orientation is set on the stored activity, while the full-screen call below uses the
        // player's own context.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.startWindowFullscreen(player.getContext(), true, true);
    }
}
