/*
 * Extends the standard GSY player with a download button, an orientation button and a
 * VideoStateViewLayout overlay for error and completion states. init finds these optional views
 * and wires their listeners. Each changeUiTo override lets the parent set its state, then adjusts
 * the extra buttons, the back button and the window's fullscreen flags. Overlay clicks are
 * forwarded to the VideoAllCallBack as numeric action codes, while replay and retry restart
 * playback directly. After preparation, startAfterPrepared hides the controls and posts a delayed
 * HideWidgetTask.
 */
package com.service.player.video.video;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.service.player.video.view.VideoIconImage;
import com.service.player.video.view.VideoStateViewLayout;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils2;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.lornelio.browser.R;
import player.listeners.HideWidgetTask;
import player.listeners.MyStandardActionClickListener;
import player.listeners.OrientationClickListener;

public class MyStandardVideoPlayer extends StandardGSYVideoPlayer implements VideoStateViewLayout.StateViewClickListener {
    public static String STATE_VIDEO_PLAY = "video_play";//普通播放
    public static String STATE_FULL_SCREEN = "full_screen";//全屏播放
    public static String STATE_PLAY_FINISH = "play_finish";//播放结束
    public static String STATE_PUSH = "push";
    public ImageView downloadButton, orientationButton;
    public Context mContext;
    /**
     * When true the back button shows only in fullscreen; setHideBackButtonNormal(false) keeps it
     * in the normal view too.
     */
    public boolean hideBackButton = true;

    public VideoStateViewLayout stateViewLayout;

    public MyStandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyStandardVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean isShowNetConfirm() {
        return super.isShowNetConfirm();
    }

    @Override
    public void onAutoCompletion() {
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        super.onAutoCompletion();
    }


    @Override
    public void changeUiToError() {
        // The parent's changeUiToError is not called; the layout is reset and the overlay's error
        // view shown, and in fullscreen the top bar and back button stay while the title is
        // hidden.
        resetUi();
        if (stateViewLayout != null) {
            stateViewLayout.showError();
        }
        if (mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBackButton, VISIBLE);
            setViewShowState(mTitleTextView, GONE);
        }

    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(downloadButton, GONE);
        setViewShowState(orientationButton, GONE);
        // Example: normal view with hideBackButton true gives GONE; fullscreen, or hideBackButton
        // false, gives VISIBLE.
        setViewShowState(mBackButton, (mIfCurrentIsFullscreen || !hideBackButton) ? VISIBLE : GONE);
        // getContext() must be an Activity here, since updateWindowFlags casts it.
        updateWindowFlags(mIfCurrentIsFullscreen, getContext());
    }

    /**
     * 初始化按钮
     */
    @Override
    public void init(Context context) {
        super.init(context);
        mContext = context;
        // All three views are optional; a listener is attached only when the layout contains the
        // view.
        stateViewLayout = (VideoStateViewLayout) findViewById(R.id.videoState);
        downloadButton = (ImageView) findViewById(R.id.download);
        orientationButton = (ImageView) findViewById(R.id.change_oritation);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new MyStandardActionClickListener(this));
        }

        if (orientationButton != null) {
            orientationButton.setOnClickListener(new OrientationClickListener(this));
        }

        if (stateViewLayout != null)
            stateViewLayout.setStateViewClickListener(this);
    }


    @Override
    public void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        // The mute button is hidden in fullscreen; resolveNormalVideoShow restores it from
        // showMute.
        setViewShowState(muteButton, GONE);
    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            setViewShowState(muteButton, showMute ? VISIBLE : GONE);
        }
    }


    /**
     * 启动全屏幕显示。
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the parent's fullscreen player to be a MyStandardVideoPlayer or
        // subclass, though the declared return type stays the base class.
        return (MyStandardVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public void changeUiToCompleteShow() {
        // Like the error state, this skips the parent and shows the overlay's completion view over
        // a reset layout.
        resetUi();
        if (stateViewLayout != null)
            stateViewLayout.showComplete();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Download shows only in fullscreen and only when isOutSideFile and isPush are both false.
        setViewShowState(downloadButton, (mIfCurrentIsFullscreen && !isOutSideFile && !isPush) ? VISIBLE : GONE);
        setViewShowState(orientationButton, (mIfCurrentIsFullscreen) ? VISIBLE : GONE);
        setViewShowState(mBackButton, (mIfCurrentIsFullscreen || !hideBackButton) ? VISIBLE : GONE);
        updateWindowFlags(mIfCurrentIsFullscreen, getContext());
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(downloadButton, (mIfCurrentIsFullscreen && !isOutSideFile && !isPush) ? VISIBLE : GONE);
        setViewShowState(orientationButton, (mIfCurrentIsFullscreen) ? VISIBLE : GONE);
        setViewShowState(mBackButton, (mIfCurrentIsFullscreen || !hideBackButton) ? VISIBLE : GONE);
        updateWindowFlags(mIfCurrentIsFullscreen, getContext());
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        // While buffering, download depends only on fullscreen, without the isOutSideFile and
        // isPush checks used when playing or paused.
        setViewShowState(downloadButton, (mIfCurrentIsFullscreen) ? VISIBLE : GONE);
        setViewShowState(orientationButton, (mIfCurrentIsFullscreen) ? VISIBLE : GONE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Returning to the normal state hides the overlay.
        if (stateViewLayout != null)
            setViewShowState(stateViewLayout, GONE);
    }

    /**
     * 重置恢复初始状态UI
     */
    private void resetUi() {
        // Leaves the top bar and thumbnail visible, hides controls, progress, loading indicators
        // and both extra buttons, then refreshes the start icon.
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mLoadingPercent, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(downloadButton, GONE);
        setViewShowState(orientationButton, GONE);
        updateStartImage();
    }

    public void setHideBackButtonNormal(boolean flag) {
        this.hideBackButton = flag;
    }


    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        if (mIfCurrentIsFullscreen) {
            // In fullscreen the extra buttons follow the bottom bar after the parent toggles it;
            // download also needs isOutSideFile and isPush false.
            if (mBottomContainer.getVisibility() == VISIBLE) {
                if (!isOutSideFile && !isPush)
                    setViewShowState(downloadButton, VISIBLE);
                else {
                    setViewShowState(downloadButton, GONE);
                }
                setViewShowState(orientationButton, VISIBLE);
            } else {
                setViewShowState(downloadButton, GONE);
                setViewShowState(orientationButton, GONE);
            }
        }
    }

    @Override
    public void onPauseClick() {
        // Codes sent by this class: 1 start, 2 pause, 3 error retry, 4 download, 5 orientation, 6
        // share; without a callback the click does nothing.
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(2);
        }
    }

    @Override
    public void onStartClick() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(1);
        }
    }

    @Override
    public void onReplayClick() {
        // Replay and retry restart through clickStartIcon rather than the callback, then hide the
        // overlay.
        clickStartIcon();
        if (stateViewLayout != null)
            stateViewLayout.hideState();
    }

    @Override
    public void onRetryClick() {
        clickStartIcon();
        if (stateViewLayout != null)
            stateViewLayout.hideState();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onErrorRetry() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(3);
        }
    }

    @Override
    public void onOrientationClick() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(5);
        }

    }

    @Override
    public void onDownloadClick() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(4);
        }
    }

    @Override
    public void onShareClick() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAction(6);
        }

    }

    /**
     * Only VideoIconImage views take a checked state; null and other view types are ignored.
     */
    private void setIconChecked(View view, boolean checked) {
        if (view == null)
            return;
        if (view instanceof VideoIconImage) {
            ((VideoIconImage) view).setChecked(checked);
        }
    }

    /**
     * True unless Build.MODEL matches one of the two models checked below; those models are left
     * out of window flag changes.
     */
    public final boolean isNormalDevice() {
        return !isGalaxyS2() && !isSchI929Device();
    }

    public final boolean isGalaxyS2() {
        return android.os.Build.MODEL.equals("GT-I9100");
    }

    public final boolean isSchI929Device() {
        return "SCH-i929".equals(Build.MODEL);
    }


    /**
     * Fullscreen adds FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN, otherwise the reverse,
     * so exactly one of the pair stays set. context must be an Activity or the cast fails.
     */
    public final void updateWindowFlags(boolean isFullscreen, Context context) {
        if (isNormalDevice()) {
            Window window = ((Activity) context).getWindow();
            if (isFullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 设置隐藏控制栏
     */
    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(downloadButton, GONE);
        setViewShowState(orientationButton, GONE);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();

        // Controls are hidden right after start, then HideWidgetTask runs 200 ms later through a
        // Handler bound to the calling thread's looper.
        hideAllWidget();
        (new Handler()).postDelayed(new HideWidgetTask(this), 200);
    }

    /**
     * This and getCallBack return the same mVideoAllCallBack field.
     */
    public static VideoAllCallBack getVideoAllCallBack(MyStandardVideoPlayer myStandardVideoPlayer) {
        return myStandardVideoPlayer.mVideoAllCallBack;
    }

    public static VideoAllCallBack getCallBack(MyStandardVideoPlayer myStandardVideoPlayer) {
        return myStandardVideoPlayer.mVideoAllCallBack;
    }

    /**
     * This and getOrientationUtils return the same mOrientationUtils field.
     */
    public static OrientationUtils2 getOrientationHelper(MyStandardVideoPlayer myStandardVideoPlayer) {
        return myStandardVideoPlayer.mOrientationUtils;
    }

    public static OrientationUtils2 getOrientationUtils(MyStandardVideoPlayer myStandardVideoPlayer) {
        return myStandardVideoPlayer.mOrientationUtils;
    }

    public static String getOriginUrl(MyStandardVideoPlayer myStandardVideoPlayer) {
        return myStandardVideoPlayer.mOriginUrl;
    }
}
