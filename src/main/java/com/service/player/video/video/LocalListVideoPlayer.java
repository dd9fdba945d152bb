/*
 * A player that keeps a list of GSYVideoModel entries and a current index, so it can step to the
 * next or previous entry and continue automatically when one finishes. Every setUp overload
 * funnels into the six-argument version, which stores the list, index and headers, loads the entry
 * at that index and shows its title. playNext and playPrevious move the index, re-run setUp
 * without a state change and start playback; onAutoCompletion calls playNext and falls back to the
 * parent only at the end of the list. Fullscreen copies receive the list and index through
 * cloneParams, and onRetryClick hands the current file to an external viewer through the stored
 * activity.
 */
package com.service.player.video.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import app.media.core.StringResources;
import com.lornelio.browser.R;
import player.listeners.LocalListBackButtonListener;
import player.listeners.LocalListBackClickListener;
import player.listeners.NextClickListener;
import player.listeners.ReplayClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称: 视频播放界面支持上下首播放
 */
public class LocalListVideoPlayer extends MyStandardVideoPlayer {

    /**
     * Shared by reference with fullscreen copies through cloneParams.
     */
    public List<GSYVideoModel> videoList = new ArrayList<>();

    /**
     * Index into videoList of the loaded entry; playNext and playPrevious keep it between 0 and
     * size - 1.
     */
    public int mPlayPosition;

    public ImageView lastButton, nextButton;

    public Activity activity;

    /**
     * Static, so the last URL sent to an external viewer is shared by every instance.
     */
    public static String lastPlayedUrl = "";

    public LocalListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LocalListVideoPlayer(Context context) {
        super(context);
    }

    public LocalListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * This and getActivity return the same field, set by setContext or copied in
     * startWindowFullscreen.
     */
    public static Activity getHostActivity(LocalListVideoPlayer player) {
        return player.activity;
    }

    public static Activity getActivity(LocalListVideoPlayer player) {
        return player.activity;
    }

    /**
     * 设置播放的数据
     */
    public boolean setUp(List<GSYVideoModel> list, boolean cacheWithPlay, int position) {
        // Passes no cache path and an empty header map.
        return setUp(list, cacheWithPlay, position, null, new HashMap<String, String>());
    }

    /**
     * 设置播放的数据
     */
    public boolean setUp(List<GSYVideoModel> list, boolean cacheWithPlay, int position, File cachePath) {
        return setUp(list, cacheWithPlay, position, cachePath, new HashMap<String, String>());
    }

    /**
     * 设置播放的数据
     */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData) {
        return setUp(url, cacheWithPlay, position, cachePath, mapHeadData, true);
    }

    /**
     * 根据设置缓存的文件路径
     */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        // position must be a valid index into url, or url.get throws after the index has already
        // been stored. Example: with three entries, position 2 loads the third.
        videoList = url;
        mPlayPosition = position;
        mMapHeadData = mapHeadData;
        GSYVideoModel data = url.get(position);

        // The list and index are stored first so later navigation can reuse them; the entry's
        // title is then applied to the title view through setTitle.
        boolean setUpSuccess = setUp(data.getUrl(), cacheWithPlay, cachePath, data.getTitle(), changeState);
        setTitle(data);
        return setUpSuccess;
    }

    /**
     * 初始化按钮
     */
    private void initButtons() {
        lastButton = (ImageView) findViewById(R.id.iv_last);

        nextButton = (ImageView) findViewById(R.id.iv_next);

        // Both arrows are optional in the layout; a missing one is simply left without a listener.
        if (lastButton != null) {
            lastButton.setOnClickListener(new ReplayClickListener(this));
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(new NextClickListener(this));
        }

        getBackButton().setOnClickListener(new LocalListBackClickListener(this));
    }

    @Override
    public void init(Context context) {
        // initButtons runs after super.init so the view tree its findViewById calls search is
        // already in place.
        super.init(context);
        //初始化按钮
        initButtons();
    }


    @Override
    public int getLayoutId() {
        return R.layout.play_video_local_list;
    }


    @Override
    public void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);

    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            LocalListVideoPlayer gsyVideo = (LocalListVideoPlayer) gsyVideoPlayer;
            // Re-applies the current entry's title when leaving fullscreen, before the parent
            // restores the normal view.
            setTitle(videoList.get(mPlayPosition));
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Once something has played and the index is in range, the normal state shows only the
        // loading bar, hiding thumbnail, controls and start button, so switching entries looks
        // like loading rather than idle.
        if (mHadPlay && mPlayPosition < videoList.size()) {
            setViewShowState(mThumbImageViewLayout, GONE);
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(mStartButton, GONE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        if (videoList != null && videoList.size() > 1) {
            // Arrows apply only with two or more entries, and then show only in fullscreen with
            // mNeedLockFull set.
            setViewShowState(lastButton, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
            setViewShowState(nextButton, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        }
    }

    @Override
    public void changeUiToShowTouchDialogState() {
        super.changeUiToShowTouchDialogState();
        // Arrows are hidden while a touch dialog is showing.
        setViewShowState(lastButton, GONE);
        setViewShowState(nextButton, GONE);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // In fullscreen the arrows follow the bottom controls: shown with them when the list has
        // two or more entries, hidden with them otherwise.
        if (mIfCurrentIsFullscreen) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                if (videoList != null && videoList.size() > 1) {
                    setViewShowState(lastButton, VISIBLE);
                    setViewShowState(nextButton, VISIBLE);
                }
            } else {
                setViewShowState(lastButton, GONE);
                setViewShowState(nextButton, GONE);
            }
        }
    }

    /**
     * 点击下一集
     */
    public boolean playNext() {
        // Example: with three entries at index 1 the index becomes 2 and that entry loads and
        // starts; at index 2 the check fails and false is returned. These first three calls run
        // even when no next entry exists.
        setFirstToPlay(false);
        alexStaticVideodisPlay();
        setAutoFullWithSize(false);
        if (mPlayPosition < videoList.size() - 1) {
            mPlayPosition++;
            mSaveChangeViewTIme = 0;
            // Reloads through setUp with the stored cache flag and headers, no cache path and
            // changeState false.
            setUp(videoList, mCache, mPlayPosition, null, mMapHeadData, false);
            setTitle(videoList.get(mPlayPosition));
            startPlayLogic();
            return true;
        }
        return false;
    }

    /**
     * 点击上一集
     */
    public boolean playPrevious() {
        setFirstToPlay(false);

        alexStaticVideodisPlay();

        setAutoFullWithSize(false);
        // At index 0 nothing loads and a short toast shows the video_tips_already_first string
        // instead.
        if (mPlayPosition > 0) {
            mPlayPosition--;
            mSaveChangeViewTIme = 0;
            setUp(videoList, mCache, mPlayPosition, null, mMapHeadData, false);
            setTitle(videoList.get(mPlayPosition));
            startPlayLogic();
            return true;
        } else {
            Toast.makeText(getContext(), getResources().getString(StringResources.StringEntries.video_tips_already_first), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // The copy gets the same list reference and index, so navigation inside fullscreen starts
        // from the current entry.
        super.cloneParams(from, to);
        ((LocalListVideoPlayer) to).mPlayPosition = ((LocalListVideoPlayer) from).mPlayPosition;
        ((LocalListVideoPlayer) to).videoList = ((LocalListVideoPlayer) from).videoList;
    }

    /**
     * A null model or a missing title view leaves the title unchanged.
     */
    private void setTitle(GSYVideoModel model) {
        if (model == null) {
            return;
        }
        TextView titleView = mTitleTextView;
        if (titleView != null) {
            titleView.setText(model.getTitle());
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onAutoCompletion() {
        // When another entry follows, it starts at once and the play type is marked as auto play;
        // only at the end of the list does the parent's completion handling run.
        if (playNext()) {
            setPlayType(GSYVideoView.PLAYTYPE_AUTO_PLAY);
        } else {
            super.onAutoCompletion();
        }
    }

    @Override
    public void onCompletion() {
        releaseNetWorkState();
        // While the index lies inside the list, which holds after any successful setUp, only
        // releaseNetWorkState runs and the parent's onCompletion is skipped.
        if (mPlayPosition < videoList.size()) {
            return;
        }
        super.onCompletion();
    }

    @Override
    public void onRetryClick() {
        // Needs a host activity from setContext and a non-empty list.
        if (activity == null || videoList.size() == 0) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The entry URL is treated as a local file path and wrapped in a file Uri with a
            // generic video MIME type for ACTION_VIEW.
            intent.setDataAndType(Uri.fromFile(new File(videoList.get(mPlayPosition).getUrl())), "video/*");
            activity.startActivity(intent);
            if (activity != null) {
                activity.onBackPressed();
            }
            // Recorded only after the viewer launched and the activity backed out; any exception
            // along the way is printed and the URL is not recorded.
            lastPlayedUrl = videoList.get(mPlayPosition).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareVideo() {
        super.prepareVideo();

        // Keeps the loading bar visible for later entries, matching changeUiToNormal.
        if (mHadPlay && mPlayPosition < videoList.size()) {
            setViewShowState(mLoadingProgressBar, VISIBLE);
        }
    }

    /**
     * Must be called for onRetryClick to act and for fullscreen copies to inherit the activity.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        LocalListVideoPlayer localListVideoPlayer = (LocalListVideoPlayer) gsyBaseVideoPlayer;
        if (localListVideoPlayer != null) {
            // The title is set on this player, while the fullscreen copy gets the activity and a
            // back listener built around this original player.
            setTitle(videoList.get(mPlayPosition));
            localListVideoPlayer.activity = activity;

            localListVideoPlayer.getBackButton().setOnClickListener(new LocalListBackButtonListener(this));
        }
        return gsyBaseVideoPlayer;
    }

}
