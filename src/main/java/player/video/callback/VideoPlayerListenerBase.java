package player.video.callback;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callback with empty bodies; the share button (action 6) comes to onShare.
 */
public class VideoPlayerListenerBase extends GSYSampleCallBack {

    public void onShare(int type) {
    }

    @Override
    public void onAction(int code) {
        if (code == 6) {
            onShare(code);
        }
    }
}
