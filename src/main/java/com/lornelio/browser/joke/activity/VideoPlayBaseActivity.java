package com.lornelio.browser.joke.activity;

import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 带列表视频播放的页面基类：随页面生命周期暂停、恢复、释放视频，返回键先退出全屏。
 */
public abstract class VideoPlayBaseActivity extends AppCompatActivity {

    /** 本页面播放器使用的 playTag */
    public abstract String getPlayTag();

    private boolean isOwnPlayer() {
        return getPlayTag().equals(GSYVideoManager.instance().getPlayTag());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isOwnPlayer()) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOwnPlayer()) {
            GSYVideoManager.onResume(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isOwnPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
