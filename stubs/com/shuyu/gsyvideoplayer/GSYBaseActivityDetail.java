// Stand-in for GSYVideoPlayer (not served by the registry): an activity that hosts a player and hears its events.
package com.shuyu.gsyvideoplayer;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils2;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity
        implements VideoAllCallBack {

    public boolean isPlay;
    public boolean isPause;
    public OrientationUtils2 orientationUtils;

    /** true when the screen follows the device rotation */
    public abstract boolean getDetailOrientationRotateAuto();

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    /** Binds the player: orientation helper, full-screen button, callbacks. */
    public void initVideo() {
        T player = getGSYVideoPlayer();
        if (player == null) {
            return;
        }
        orientationUtils = new OrientationUtils2(this, player);
        orientationUtils.setEnable(false);
        if (player.getFullscreenButton() != null) {
            player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFull();
                    clickForFullScreen();
                }
            });
        }
    }

    public void initVideoBuilderMode() {
        initVideo();
        GSYVideoOptionBuilder builder = getGSYVideoOptionBuilder();
        if (builder != null) {
            builder.build(getGSYVideoPlayer());
        }
    }

    public void showFull() {
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.startWindowFullscreen(this, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.onVideoPause();
        }
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.onVideoResume();
        }
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        T player = getGSYVideoPlayer();
        if (isPlay && player != null) {
            player.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }

    @Override public void onStartPrepared(String url, Object... objects) { }
    @Override public void onPrepared(String url, Object... objects) {
        isPlay = true;
        if (orientationUtils != null) {
            orientationUtils.setEnable(getDetailOrientationRotateAuto());
        }
    }
    @Override public void onClickStartIcon(String url, Object... objects) { }
    @Override public void onClickStartError(String url, Object... objects) { }
    @Override public void onClickStop(String url, Object... objects) { }
    @Override public void onClickStopFullscreen(String url, Object... objects) { }
    @Override public void onClickResume(String url, Object... objects) { }
    @Override public void onClickResumeFullscreen(String url, Object... objects) { }
    @Override public void onClickSeekbar(String url, Object... objects) { }
    @Override public void onClickSeekbarFullscreen(String url, Object... objects) { }
    @Override public void onAutoComplete(String url, Object... objects) { }
    @Override public void onEnterFullscreen(String url, Object... objects) { }
    @Override public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }
    @Override public void onQuitSmallWidget(String url, Object... objects) { }
    @Override public void onEnterSmallWidget(String url, Object... objects) { }
    @Override public void onTouchScreenSeekVolume(String url, Object... objects) { }
    @Override public void onTouchScreenSeekPosition(String url, Object... objects) { }
    @Override public void onTouchScreenSeekLight(String url, Object... objects) { }
    @Override public void onPlayError(String url, Object... objects) { }
    @Override public void onClickStartThumb(String url, Object... objects) { }
    @Override public void onClickBlank(String url, Object... objects) { }
    @Override public void onClickBlankFullscreen(String url, Object... objects) { }
    @Override public void onAction(int code) { }
    @Override public void onAction(String url) { }
}
