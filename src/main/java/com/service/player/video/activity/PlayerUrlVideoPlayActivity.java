/*
 * Plays a single video from a URL in fullscreen. startActivity copies the model's URL and title
 * into the Intent. init reads them, sets up and configures the player, starts playback in
 * fullscreen and hands the fullscreen and back buttons to listener objects that receive this
 * activity. A back press in landscape leaves fullscreen instead of closing, and all playback and
 * the orientation listener are released in onDestroy.
 */
package com.service.player.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.service.player.video.base.VideoBaseActivity;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import player.video.module.listener.UrlFullscreenClickListener;
import player.video.module.listener.UrlBackClickListener;
import player.video.module.R;

//网络视频播放器(播放指定Url的视频)
public class PlayerUrlVideoPlayActivity extends VideoBaseActivity {


    public MyStandardVideoPlayer player;

    public OrientationUtils2 orientationUtils;

    public String urlPath;

    public String urlTitle;

    //transition动画需要的动画图片
    public static final String KEY_IMG_TRANSITION = "IMG_TRANSITION";

    //transition动画需要的其他View
    public static final String KEY_TRANSITION = "TRANSITION";

    public static final String KEY_URL_PATH = "url_path";

    public static final String KEY_URL_TITLE = "url_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity_simple_play);

        init();
    }

    private void init() {
        urlPath = getIntent().getStringExtra(KEY_URL_PATH);
        urlTitle = getIntent().getStringExtra(KEY_URL_TITLE);
        player = (MyStandardVideoPlayer) findViewById(R.id.video_player);
        // A missing extra leaves urlPath and urlTitle null, and they are passed on unchanged.
        player.setUp(urlPath, true, urlTitle);

        // 设置旋转
        orientationUtils = new OrientationUtils2(this, player);

        // 是否可以滑动调整
        player.setIsTouchWiget(true);

        player.setRotateViewAuto(true);// 是否开启旋转
        player.setRotateWithSystem(false);
        //是否需要全屏锁定屏幕功能
        player.setNeedLockFull(true);
        //全屏时锁定横屏
        player.setLockLand(true);

        // 全屏动画
        player.setShowFullAnimation(false);

        player.setShowPauseCover(true);

        player.startPlayLogic();
        player.startWindowFullscreen(this, true, true);
        player.getFullscreenButton().setOnClickListener(new UrlFullscreenClickListener(this));
        player.getBackButton().setOnClickListener(new UrlBackClickListener(this));
    }


    @Override
    public void onBackPressed() {
        // Landscape means fullscreen is showing. The click leaves it and the activity stays open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getFullscreenButton().performClick();
            return;
        }

        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released here in onDestroy, whereas the online player releases it in
        // onBackPressed.
        GSYVideoManager.releaseAllVideos();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Only the model's URL and title travel in the Intent; nothing else on the model is passed.
     */
    public static void startActivity(Activity activity, GSYVideoModel model) {
        Intent intent = new Intent(activity, PlayerUrlVideoPlayActivity.class);
        intent.putExtra(KEY_URL_PATH, model.getUrl());
        intent.putExtra(KEY_URL_TITLE, model.getTitle());
        activity.startActivity(intent);
    }
}
