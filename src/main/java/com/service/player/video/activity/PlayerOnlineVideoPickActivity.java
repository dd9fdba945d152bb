/*
 * Plays an online video in fullscreen and lets the user choose between several resolution sources.
 * startActivity packs a resolution list, title, source tag and a VideoAlexBean into the Intent.
 * onCreate binds the player, then initData reads the extras and picks a start resolution, then
 * setupPlayer fills in two built-in sources when no list arrived, configures the player, starts it
 * in fullscreen and wires the fullscreen and back buttons to listener objects that receive this
 * activity. A back press in landscape leaves fullscreen, and otherwise detaches the callback and
 * releases all playback before finishing. Among the callbacks, only onAction(int) has a body, and
 * it records a statistics event.
 */
package com.service.player.video.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.service.player.video.base.VideoBaseActivity;
import com.service.player.video.video.SmartPickVideo;
import com.shuyu.gsyvideoplayer.model.ResolutionsDataBean;
import com.shuyu.gsyvideoplayer.model.VideoAlexBean;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils2;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import player.video.module.R;
import player.video.module.listener.OnlineFullscreenClickListener;
import player.video.module.listener.OnlineBackClickListener;
import player.video.module.stats.Statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 在线视频播放器
public class PlayerOnlineVideoPickActivity extends VideoBaseActivity implements VideoAllCallBack {

    /**
     * The value stored under this key must be a Serializable list of ResolutionsDataBean, because
     * initData casts it back to that type.
     */
    public static final String KEY_VIDEO_RESOLUTIONS_LIST = "VIDEO_RESOLUTIONS_LIST";

    public static final String KEY_VIDEO_ALEXBEAN = "video_alexbean";

    public static final String KEY_VIDEO_TITLE = "video_title";
    public static final String KEY_FROM_SOURCE = "from_source";
    public SmartPickVideo player;

    public OrientationUtils2 orientationUtils;

    /**
     * Index into resolutions chosen by findDefaultResolutionIndex. It is 0 when no list was
     * passed, which selects the first built-in source.
     */
    public int resolutionIndex;
    public String videoTitle = "";
    public String fromSource = "";
    public List<ResolutionsDataBean> resolutions;
    public Intent intent;

    public VideoAlexBean alexBean = new VideoAlexBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity_play_pick);

        player = (SmartPickVideo) findViewById(R.id.video_player);

        // initData calls setters on player, so the player must be bound first. setupPlayer reads
        // resolutions and resolutionIndex, so it has to run after initData.
        initData();
        setupPlayer();

    }

    private void setupPlayer() {
        String source1;

        // No list in the Intent: two built-in sources labelled 360p and 480p are used, and the
        // earlier index 0 selects the 360p one.
        if (resolutions == null) {
            source1 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
            resolutions = new ArrayList<>();
            resolutions.add(new ResolutionsDataBean("360p", source1));

            String source2 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f30.mp4";
            resolutions.add(new ResolutionsDataBean("480p", source2));

            alexBean = new VideoAlexBean();
        }

        player.setUpResolutions(resolutions, false, resolutionIndex, videoTitle);

        // Created after setUp with the configured player. onBackPressed reads its screen type to
        // tell fullscreen from normal mode.
        orientationUtils = new OrientationUtils2(this, player);

        // 是否可以滑动调整
        player.setIsTouchWiget(false);

        // 是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        player.setAutoFullWithSize(true);

        player.setRotateViewAuto(true);// 是否开启旋转
        player.setRotateWithSystem(false);
        // 全屏时锁定横屏
        player.setLockLand(true);

        // 全屏动画
        player.setShowFullAnimation(false);

        player.setShowPauseCover(true);

        player.setVideoAllCallBack(this);

        player.startPlayLogic();
        player.startWindowFullscreen(this, true, true);
        // Shows the back button in fullscreen so OnlineBackClickListener can be reached there.
        player.getBackButton().setVisibility(View.VISIBLE);

        // Both listeners receive the activity, and getOrientationUtils gives code outside the
        // class access to this activity's orientationUtils.
        player.getFullscreenButton().setOnClickListener(new OnlineFullscreenClickListener(this));

        player.getBackButton().setOnClickListener(new OnlineBackClickListener(this));


    }

    private void initData() {
        intent = getIntent();
        // Title and source may be null when the extras are absent.
        videoTitle = intent.getStringExtra(KEY_VIDEO_TITLE);
        fromSource = intent.getStringExtra(KEY_FROM_SOURCE);
        resolutions = (List<ResolutionsDataBean>) intent.getSerializableExtra(KEY_VIDEO_RESOLUTIONS_LIST);
        alexBean = (VideoAlexBean) intent.getSerializableExtra(KEY_VIDEO_ALEXBEAN);

        // A missing bean is replaced by an empty one, so the player always gets a non-null
        // VideoAlexBean.
        if (alexBean == null) {
            alexBean = new VideoAlexBean();
        }

        player.setVideoAlexBean(alexBean);

        // 获取播放地址中默认的分辨率索引
        resolutionIndex = findDefaultResolutionIndex(resolutions);

        player.setVideoType(GSYVideoView.VIDEO_TYPE_ONLINE);
        // The player always gets the fixed source "status", whatever fromSource came in the
        // Intent.
        player.setFromSource("status");
    }

    /**
     * Picks the start resolution by label, trying 360p, 480p, 270p, 240p, 180p, 144p and then
     * 720p, and returning the first entry whose label contains the current one. For labels 720p,
     * 480p and 240p, no entry contains 360p, so index 1 (480p) is returned. For 1080p and 720p,
     * nothing matches until the last pass, which gives 1.
     */
    private int findDefaultResolutionIndex(List<ResolutionsDataBean> resolutions) {
        if (resolutions == null) {
            return 0;
        }

        // A list of one entry or an empty list skips the search and falls through to 0.
        if (resolutions.size() > 1) {
            int count = resolutions.size();

            // 匹配分辨率默认索引
            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("360p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("480p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("270p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("240p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("180p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("144p")) {
                    return i;
                }
            }

            for (int i = 0; i < count; i++) {
                String resolution = resolutions.get(i).getResolution();

                if (!TextUtils.isEmpty(resolution) && resolution.contains("720p")) {
                    return i;
                }
            }
        }

        // Reached for a null list, a list of at most one entry, or a list where no label matches;
        // in all three cases the first entry plays.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Landscape here means the fullscreen view is showing. The fullscreen button is clicked to
        // leave it, and the activity stays open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getFullscreenButton().performClick();
            return;
        }

        // The callback is detached before GSYVideoManager releases every player it manages and the
        // activity finishes.
        player.setVideoAllCallBack(null);

        GSYVideoManager.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ties playback to the activity lifecycle: it pauses when the activity pauses and resumes
        // in onResume.
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null-checked because orientationUtils is only assigned in setupPlayer.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onStartPrepared(String s, Object... objects) {
    }

    @Override
    public void onPrepared(String s, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {
    }

    @Override
    public void onClickStartError(String s, Object... objects) {
    }

    @Override
    public void onClickStop(String s, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {
    }

    @Override
    public void onClickResume(String s, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {
    }

    @Override
    public void onAutoComplete(String s, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {
    }

    @Override
    public void onAction(String s) {
    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {
    }

    @Override
    public void onPlayError(String s, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {
    }

    @Override
    public void onClickBlank(String s, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {
    }

    @Override
    public void onAction(int progress) {
        // Each call records one statistics event, and the progress value is not passed on.
        Statistics.INSTANCE.record();
    }

    /**
     * Unlike the local player's starters, this one applies no transition animation.
     */
    public static void startActivity(Activity activity, List<ResolutionsDataBean> resolutions, String videoTitle, String fromSource, VideoAlexBean alexBean) {
        Intent intent = new Intent(activity, PlayerOnlineVideoPickActivity.class);
        intent.putExtra(KEY_FROM_SOURCE, fromSource);
        intent.putExtra(KEY_VIDEO_RESOLUTIONS_LIST, (Serializable) resolutions);
        intent.putExtra(KEY_VIDEO_ALEXBEAN, alexBean);
        intent.putExtra(KEY_VIDEO_TITLE, videoTitle);

        activity.startActivity(intent);
    }

    public static OrientationUtils2 getOrientationUtils(PlayerOnlineVideoPickActivity playerOnlineVideoPickActivity) {
        return playerOnlineVideoPickActivity.orientationUtils;
    }
}
