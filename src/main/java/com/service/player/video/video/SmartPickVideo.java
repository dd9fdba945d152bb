package com.service.player.video.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.model.ResolutionsDataBean;
import com.shuyu.gsyvideoplayer.model.VideoAlexBean;

import java.util.ArrayList;
import java.util.List;

import app.media.engine.PlayerManager;
import player.listeners.HidePickViewTask;
import player.listeners.SmartPickClickListener;
import player.listeners.SmartPickItemClickListener;
import player.listeners.SmartPickPlayerListener;

/**
 * Online video player with a resolution switch: the new resolution is prepared on a second media player
 * (SmartPickPlayerListener) and takes over at the same position when it is ready.
 */
public class SmartPickVideo extends MyStandardVideoPlayer {

    public List<ResolutionsDataBean> resolutions = new ArrayList<ResolutionsDataBean>();
    public int sourcePosition;
    public int pendingPosition;
    public int previousState;
    public boolean picking;
    public String videoTitle;
    public VideoAlexBean alexBean;
    public TextView switchView;
    public ListView pickView;
    public PlayerManager tmpManager;
    public Surface surface;

    public SmartPickVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SmartPickVideo(Context context) {
        super(context);
    }

    public SmartPickVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        switchView = new TextView(context);
        switchView.setTextColor(Color.WHITE);
        switchView.setPadding(20, 10, 20, 10);
        switchView.setOnClickListener(new SmartPickClickListener(this));
        if (mBottomContainer != null) {
            mBottomContainer.addView(switchView, 1);
        }
        pickView = new ListView(context);
        pickView.setBackgroundColor(0xCC000000);
        pickView.setVisibility(GONE);
        pickView.setOnItemClickListener(new SmartPickItemClickListener(this));
        addView(pickView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** Sets the resolutions and plays the one at position. */
    public boolean setUpResolutions(List<ResolutionsDataBean> list, boolean cacheWithPlay, int position, String title) {
        resolutions = list == null ? new ArrayList<ResolutionsDataBean>() : list;
        if (resolutions.isEmpty()) {
            return false;
        }
        sourcePosition = Math.max(0, Math.min(position, resolutions.size() - 1));
        pendingPosition = sourcePosition;
        videoTitle = title;
        ResolutionsDataBean bean = resolutions.get(sourcePosition);
        boolean result = setUp(bean.getUrl(), cacheWithPlay, title);
        updateSwitchText();
        return result;
    }

    public void setVideoAlexBean(VideoAlexBean bean) {
        this.alexBean = bean;
    }

    private void updateSwitchText() {
        if (switchView != null && sourcePosition < resolutions.size()) {
            switchView.setText(resolutions.get(sourcePosition).getResolution());
            switchView.setVisibility(resolutions.size() > 1 ? VISIBLE : GONE);
        }
    }

    @Override
    public void cloneParams(com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer from,
                            com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SmartPickVideo source = (SmartPickVideo) from;
        SmartPickVideo target = (SmartPickVideo) to;
        target.resolutions = source.resolutions;
        target.sourcePosition = source.sourcePosition;
        target.pendingPosition = source.pendingPosition;
        target.videoTitle = source.videoTitle;
        target.alexBean = source.alexBean;
        target.updateSwitchText();
    }

    // Static accessors used by the listeners in player.listeners.
    public static void resetPick(SmartPickVideo video) {
        video.picking = false;
        video.tmpManager = null;
        video.sourcePosition = video.pendingPosition;
        video.updateSwitchText();
    }

    public static Context getContext(SmartPickVideo video) {
        return video.getContext();
    }

    public static View getPickView(SmartPickVideo video) {
        return video.pickView;
    }

    public static boolean isEnabled(SmartPickVideo video) {
        return video.mHadPlay && video.resolutions.size() > 1;
    }

    public static boolean isPicking(SmartPickVideo video) {
        return video.picking;
    }

    public static void showPickView(SmartPickVideo video) {
        List<String> names = new ArrayList<String>();
        for (ResolutionsDataBean bean : video.resolutions) {
            names.add(bean.getResolution());
        }
        video.pickView.setAdapter(new ArrayAdapter<String>(video.getContext(),
                android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(Color.WHITE); // on the dark pick view
                return row;
            }
        });
        video.pickView.setVisibility(VISIBLE);
        video.postDelayed(new HidePickViewTask(video), 5000);
    }

    /** Prepares the resolution at position on a second player; it takes over when ready. */
    public static void switchItem(SmartPickVideo video, int position) {
        if (position == video.sourcePosition || position < 0 || position >= video.resolutions.size()) {
            return;
        }
        video.picking = true;
        video.pendingPosition = position;
        video.previousState = video.mCurrentState;
        video.tmpManager = new PlayerManager();
        video.tmpManager.setListener(new SmartPickPlayerListener(video));
        video.mOriginUrl = video.resolutions.get(position).getUrl();
        video.mUrl = video.mOriginUrl;
        video.tmpManager.prepare(video.mOriginUrl, video.mMapHeadData);
    }

    /** Plays on from the given position. */
    public static void playFrom(SmartPickVideo video, int position) {
        video.mCurrentPosition = position;
        video.onVideoResume(false);
    }

    public static PlayerManager getMediaPlayer(SmartPickVideo video) {
        return video.tmpManager;
    }

    public static Surface getDisplayView(SmartPickVideo video) {
        return video.surface;
    }

    public static void restoreDisplay(SmartPickVideo video) {
        video.changeUiToPlayingShow();
    }

    public static int getState(SmartPickVideo video) {
        return video.mCurrentState;
    }

    public static void restoreState(SmartPickVideo video, int state) {
        video.mCurrentState = state;
        video.pendingPosition = video.sourcePosition;
        video.mOriginUrl = video.resolutions.get(video.sourcePosition).getUrl();
        video.mUrl = video.mOriginUrl;
    }

    public static int getPreviousState(SmartPickVideo video) {
        return video.previousState;
    }
}
