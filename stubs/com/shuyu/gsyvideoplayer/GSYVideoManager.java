// Stand-in for GSYVideoPlayer (not served by the registry): the one player that is "playing" and its tag/position.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public GSYVideoView currentPlayer;
    public String playTag = "";
    public int playPosition = -22;
    public boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(GSYVideoView player) {
        if (currentPlayer != null && currentPlayer != player
                && currentPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL) {
            currentPlayer.onCompletion();
        }
        currentPlayer = player;
        playTag = player.getPlayTag();
        playPosition = player.getPlayPosition();
    }

    public void clearCurrentPlayer(GSYVideoView player) {
        if (currentPlayer == player) {
            currentPlayer = null;
            playTag = "";
            playPosition = -22;
        }
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public static void releaseAllVideos() {
        GSYVideoView player = INSTANCE.currentPlayer;
        if (player != null) {
            player.onCompletion();
            player.release();
        }
        INSTANCE.currentPlayer = null;
        INSTANCE.playTag = "";
        INSTANCE.playPosition = -22;
    }

    public static void onPause() {
        if (INSTANCE.currentPlayer != null) {
            INSTANCE.currentPlayer.onVideoPause();
        }
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.currentPlayer != null) {
            INSTANCE.currentPlayer.onVideoResume(seek);
        }
    }

    /** Leaves the full-screen player of the activity; false when there was none. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1
                    && ((ViewGroup) child).getChildAt(0) instanceof GSYBaseVideoPlayer) {
                GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) ((ViewGroup) child).getChildAt(0);
                if (full.isIfCurrentIsFullscreen()) {
                    full.clearFullscreenLayout();
                    return true;
                }
            }
        }
        return false;
    }
}
