// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, a customised fork; not served by the registry).
// Control widgets, their UI states, and the full-screen copy of the player (put over the activity's content).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils2;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    public ViewGroup mTopContainer;
    public ViewGroup mBottomContainer;
    public ImageView mBackButton;
    public TextView mTitleTextView;
    public View mStartButton;
    public ProgressBar mLoadingProgressBar;
    public TextView mLoadingPercent;
    public ImageView mFullscreenButton;
    public RelativeLayout mThumbImageViewLayout;
    public View mThumbImageView;
    public ProgressBar mBottomProgressBar;
    public ImageView muteButton;
    public boolean showMute;

    public OrientationUtils2 mOrientationUtils;
    public GSYBaseVideoPlayer mFullPlayer;
    public GSYBaseVideoPlayer mNormalPlayer;
    public boolean mIsTouchWiget = true;
    public boolean mAutoFullWithSize;
    public boolean mShowFullAnimation = true;
    public boolean mRotateViewAuto = true;
    public boolean mRotateWithSystem = true;
    public boolean mNeedLockFull;
    public boolean mLockLand;
    public boolean mShowPauseCover;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            try {
                LayoutInflater.from(context).inflate(layoutId, this);
            } catch (Exception e) {
                // a layout the stand-in can't use: the widgets below are enough
            }
        }
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton, new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 40), CommonUtil.dip2px(context, 40)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        muteButton = new ImageView(context);
        muteButton.setVisibility(GONE);
        top.addView(muteButton, new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 32), CommonUtil.dip2px(context, 32)));
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        View spacer = new View(context);
        bottom.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 40), CommonUtil.dip2px(context, 40)));
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = start;
        addView(start, new LayoutParams(CommonUtil.dip2px(context, 56), CommonUtil.dip2px(context, 56), Gravity.CENTER));
        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingPercent = new TextView(context);
        mLoadingPercent.setVisibility(GONE);
        addView(mLoadingPercent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setVisibility(GONE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 2), Gravity.BOTTOM));

        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                }
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, String title, boolean changeState) {
        boolean result = super.setUp(url, cacheWithPlay, cachePath, title, changeState);
        if (mTitleTextView != null && title != null) {
            mTitleTextView.setText(title);
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    public void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
        }
        updateStartImage();
    }

    public void onClickUiToggle() {
        if (mBottomContainer == null) {
            return;
        }
        int visibility = mBottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
        setViewShowState(mTopContainer, visibility);
        setViewShowState(mBottomContainer, visibility);
        setViewShowState(mStartButton, visibility);
    }

    public void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();
    }

    @Override
    public void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, GONE);
        updateStartImage();
    }

    @Override
    public void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, mShowPauseCover ? VISIBLE : INVISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, GONE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    public void changeUiToShowTouchDialogState() {
        setViewShowState(mTopContainer, GONE);
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
    }

    public void dismissProgressDialog() {
    }

    public void dismissVolumeDialog() {
    }

    public void dismissBrightnessDialog() {
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getMuteButton() {
        return muteButton;
    }

    public void setshowMute(boolean show) {
        showMute = show;
        setViewShowState(muteButton, show ? VISIBLE : GONE);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /** the full-screen copy of this player, or null */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullPlayer instanceof GSYVideoPlayer ? (GSYVideoPlayer) mFullPlayer : null;
    }

    /** Shows a copy of this player over the whole activity. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return this;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor =
                    getClass().getConstructor(Context.class, Boolean.class);
            full = constructor.newInstance(activity, Boolean.TRUE);
        } catch (Exception e) {
            return this;
        }
        full.setBackgroundColor(Color.BLACK);
        full.mIfCurrentIsFullscreen = true;
        full.mNormalPlayer = this;
        cloneParams(this, full);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (content != null) {
            content.addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mFullPlayer = full;
        resolveFullVideoShow(activity, full, frameLayout);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    public void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        gsyVideoPlayer.mOrientationUtils = new OrientationUtils2(CommonUtil.scanForActivity(context), gsyVideoPlayer);
        if (gsyVideoPlayer.mCurrentState == CURRENT_STATE_PLAYING) {
            gsyVideoPlayer.changeUiToPlayingShow();
        } else if (gsyVideoPlayer.mCurrentState == CURRENT_STATE_PAUSE) {
            gsyVideoPlayer.changeUiToPauseShow();
        }
    }

    /** Leaves the full-screen copy and goes back to this (normal) player. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer normal = mIfCurrentIsFullscreen ? mNormalPlayer : this;
        GSYBaseVideoPlayer full = mIfCurrentIsFullscreen ? this : mFullPlayer;
        if (normal == null || full == null) {
            return;
        }
        View frame = (View) full.getParent();
        ViewGroup vp = frame == null ? null : (ViewGroup) frame.getParent();
        if (vp != null) {
            vp.removeView(frame);
        }
        cloneParams(full, normal);
        normal.mFullPlayer = null;
        if (full.mOrientationUtils != null) {
            full.mOrientationUtils.releaseListener();
        }
        normal.resolveNormalVideoShow(frame, vp, normal instanceof GSYVideoPlayer ? (GSYVideoPlayer) normal : null);
        if (normal.mVideoAllCallBack != null) {
            normal.mVideoAllCallBack.onQuitFullscreen(normal.mOriginUrl, normal.mTitle, normal);
        }
    }

    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        } else {
            changeUiToNormal();
        }
    }

    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mHadPlay = from.mHadPlay;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mPlayingSince = from.mPlayingSince;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mVideoType = from.mVideoType;
        to.mFromSource = from.mFromSource;
        to.isOutSideFile = from.isOutSideFile;
        to.isPush = from.isPush;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mLockLand = from.mLockLand;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.showMute = from.showMute;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }
}
