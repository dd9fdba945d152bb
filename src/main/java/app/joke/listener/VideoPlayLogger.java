/*
 * Video player callback that keeps a reference to its activity and overrides onStartPrepared with
 * an empty body. Every other callback keeps VideoPlayerListenerBase's behaviour.
 */
package app.joke.listener;

import com.lornelio.browser.joke.activity.VideoPlayBaseActivity;

import player.video.callback.VideoPlayerListenerBase;

public class VideoPlayLogger extends VideoPlayerListenerBase {
    
    public final VideoPlayBaseActivity activity;
    
    public VideoPlayLogger(VideoPlayBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStartPrepared(String url, Object... objects) {
    }
}
