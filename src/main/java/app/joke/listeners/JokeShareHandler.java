/*
 * Video player callback for a feed joke that handles sharing and keeps PageTracker's mute state in
 * step with the adapter's silent-play flag. onShare builds the share text, description, joke id
 * and first video's thumbnail, and passes them to ShareUtils. onPrepared and leaving full screen
 * apply the silent flag again, and finished playback unmutes.
 */
package app.joke.listeners;

import android.app.Activity;
import android.text.TextUtils;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import app.joke.util.ShareUtils;
import com.lornelio.browser.R;
import media.tracker.PageTracker;
import player.video.callback.VideoPlayerListenerBase;

/**
 * 视频播放器自定义回调
 */
public class JokeShareHandler extends VideoPlayerListenerBase {
    
    public final JokeAdapter adapter;
    public final JokeListResponse response;
    
    public JokeShareHandler(JokeAdapter adapter, JokeListResponse response) {
        this.adapter = adapter;
        this.response = response;
    }
    
    @Override
    public void onShare(int type) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the share_no_content
        // string.
        String str_desc = TextUtils.isEmpty(response.content) 
                ? JokeAdapter.getStringContext(adapter).getResources().getString(R.string.share_no_content) 
                : response.content;
        String str_desc1 = JokeAdapter.getShareResourcesContext(adapter).getResources().getString(R.string.share_desc);
        String str_url = String.valueOf(response.id);
        // Takes the first entry of videoInfoList, so the list must be non-empty or get(0) throws.
        String str_icon = response.videoInfoList.get(0).thumbnailUrl;
        ShareUtils.shareJoke((Activity) JokeAdapter.getShareActivity(adapter), type, str_desc, str_desc1, str_url, str_icon);
    }
    
    @Override
    public void onPrepared(String url, Object... objects) {
        PageTracker.getInstance().setMuted(adapter.silencePlayVideo);
    }
    
    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // The second extra argument is treated as the player, and instanceof rejects any other
        // type.
        if (objects[1] != null && objects[1] instanceof GSYVideoPlayer) {
            GSYVideoPlayer player = (GSYVideoPlayer) objects[1];
            // The flag is applied only once the player reports it is no longer full screen,
            // matching JokeMuteListener, which skips the tracker while full screen.
            if (!player.isIfCurrentIsFullscreen()) {
                PageTracker.getInstance().setMuted(adapter.silencePlayVideo);
            }
        }
    }
    
    @Override
    public void onAutoComplete(String url, Object... objects) {
        // When playback completes, the tracker is unmuted whatever the silent flag says;
        // onPrepared restores the flag on the next play.
        PageTracker.getInstance().setMuted(false);
    }
}
