// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, a customised fork; not served by the registry).
// The state and data part of the player view. It plays nothing: starting goes straight to the "playing" UI state.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** fork: kind of video */
    public static final int VIDEO_TYPE_LOCAL = 1;
    public static final int VIDEO_TYPE_ONLINE = 2;
    public static final int VIDEO_TYPE_PUSH = 3;
    /** fork: how the play was started */
    public static final int PLAYTYPE_AUTO_PLAY = 1;
    public static final int PLAYTYPE_MANUAL_PLAY = 2;

    public int mCurrentState = CURRENT_STATE_NORMAL;
    public String mUrl;
    public String mOriginUrl;
    public String mTitle;
    public boolean mCache;
    public File mCachePath;
    public Map<String, String> mMapHeadData = new HashMap<String, String>();
    public boolean mHadPlay;
    public boolean mIfCurrentIsFullscreen;
    public VideoAllCallBack mVideoAllCallBack;
    public String mPlayTag = "";
    public int mPlayPosition = -22;
    public long mSeekOnStart;
    public long mCurrentPosition;
    /** clock time when it began to "play" from mCurrentPosition: the position moves on with the clock while playing */
    public long mPlayingSince;
    public boolean mNeedShowWifiTip;

    // fork
    public int mVideoType = VIDEO_TYPE_LOCAL;
    public String mFromSource = "";
    public boolean isOutSideFile;
    public boolean isPush;
    public int mPlayType = PLAYTYPE_AUTO_PLAY;
    public long mSaveChangeViewTIme;
    public boolean mFirstToPlay = true;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public void init(Context context) {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, (File) null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mapHeadData != null) {
            mMapHeadData = mapHeadData;
        }
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        if (changeState) {
            mCurrentState = CURRENT_STATE_NORMAL;
            changeUiToNormal();
        }
        return true;
    }

    /** Starts "playing" (the stand-in shows the playing state). */
    public void startPlayLogic() {
        prepareVideo();
        onPrepared();
    }

    public void prepareVideo() {
        GSYVideoManager.instance().setCurrentPlayer(this);
        mCurrentPosition = mSeekOnStart;
        mSeekOnStart = 0;
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPlay = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        mPlayingSince = SystemClock.uptimeMillis();
        mCurrentState = CURRENT_STATE_PLAYING;
        changeUiToPlayingShow();
    }

    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        changeUiToCompleteShow();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    public void onCompletion() {
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        changeUiToError();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
            mCurrentState = CURRENT_STATE_PAUSE;
            changeUiToPauseShow();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mPlayingSince = SystemClock.uptimeMillis();
            mCurrentState = CURRENT_STATE_PLAYING;
            changeUiToPlayingShow();
        }
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    public void releaseNetWorkState() {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return (int) (mCurrentPosition + SystemClock.uptimeMillis() - mPlayingSince);
        }
        return (int) mCurrentPosition;
    }

    public int getDuration() {
        return 0;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
        mCurrentPosition = seekOnStart;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public boolean isShowNetConfirm() {
        return false;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean fullscreen) {
        mIfCurrentIsFullscreen = fullscreen;
    }

    // fork
    public void setVideoType(int videoType) {
        mVideoType = videoType;
        isPush = videoType == VIDEO_TYPE_PUSH;
    }

    public void setFromSource(String fromSource) {
        mFromSource = fromSource;
        isPush = isPush || "push".equals(fromSource);
        isOutSideFile = "outside_app".equals(fromSource);
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setFirstToPlay(boolean firstToPlay) {
        mFirstToPlay = firstToPlay;
    }

    /** fork: records the play statistics of the current video */
    public void alexStaticVideodisPlay() {
    }

    // UI states, drawn by the control view
    public abstract void changeUiToNormal();

    public abstract void changeUiToPreparingShow();

    public abstract void changeUiToPlayingShow();

    public abstract void changeUiToPauseShow();

    public abstract void changeUiToError();

    public abstract void changeUiToCompleteShow();

    public abstract void changeUiToPlayingBufferingShow();

    public abstract int getLayoutId();
}
