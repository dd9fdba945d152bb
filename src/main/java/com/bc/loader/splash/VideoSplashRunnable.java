/*
 * Builds the video splash view, sets its click handling and the countdown length. For a
 * SplashViewListener host it shows the splash directly. For a SpecificSplashViewListener host it
 * checks canShowAd and then offers the view through a VideoAdShowHandle, which starts the player
 * later.
 */
package com.bc.loader.splash;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import app.resources3.ResourceIds;

import com.calvotro.loader.AdInfo;
import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.listener.SplashViewListener;
import com.bc.loader.opensdk.BCVideo;
import com.bc.util.LogUtils;

public class VideoSplashRunnable implements Runnable {
    public final SplashAdView splashAdView;
    public final AdInfo info;
    public final String url;

    public VideoSplashRunnable(SplashAdView splashAdView, AdInfo info, String url) {
        this.splashAdView = splashAdView;
        this.info = info;
        this.url = url;
    }

    @Override
    public void run() {
        // attachToRoot is false, so the container only supplies layout params; the view is
        // attached below or by the handle.
        View splashView = LayoutInflater.from(splashAdView.activity).inflate(ResourceIds.LayoutIds.bcad_layout_splash_view_video, splashAdView.container, false);
        // 设置点击跳转监听
        splashAdView.setClickListeners(splashView, info);

        // 视频流广告倒计时逻辑 begin ====================
        int adDuration = info.getDisplayDuration();
        BCVideo bcVideo = info.getVideo();
        // Example: a display duration of 0 with a 12500 ms video gives 12500 / 1000 = 12 seconds,
        // since integer division drops the rest. If both values are 0 the countdown falls back to
        // 5.
        int videoFileDuration = bcVideo == null ? 0 : bcVideo.getDuration() / 1000; // 视频播放时间，单位秒

        // 优先使用广告配置的时长，其次使用视频时长，默认5秒
        splashAdView.countdownSeconds = adDuration > 0 ? adDuration : (videoFileDuration > 0 ? videoFileDuration : 5);
        // 视频流广告倒计时逻辑 end ====================

        View videoLayout = splashView.findViewById(ResourceIds.ViewIds.id_video_layout);
        // Without the video layout nothing is attached and no listener is told anything.
        if (null == videoLayout) {
            LogUtils.logWarning("SplashView", "createVideoSplashView. videoLayout is null");
            return;
        }

        if (splashAdView.container != null && splashAdView.listener instanceof SplashViewListener) {
            splashAdView.container.removeAllViews();
            splashAdView.container.addView(splashView);
        }
        //视频加载会耗费一些时间，先将背景设为白色
        splashAdView.videoView = (VideoView) videoLayout.findViewById(ResourceIds.ViewIds.id_video_player);
        // The white background covers the player while the video loads; VideoInfoListener clears
        // it on the first frame.
        splashAdView.videoView.setBackgroundColor(Color.WHITE);
        // Here the player does not start. VideoAdShowHandle.setContainer makes the layout visible
        // and calls showVideoPlayer once the host supplies a container.
        if (splashAdView.listener instanceof SpecificSplashViewListener) {
            splashAdView.handler.removeMessages(1);
            splashAdView.lastFocusLostTime = System.currentTimeMillis();
            if (!splashAdView.canShowAd(info)) {
                return;
            }
            ((SpecificSplashViewListener) splashAdView.listener).onAdShow(new VideoAdShowHandle(this, splashView, videoLayout), info.getShowInfo());
        } else {
            // A SplashViewListener host has the view in its container already, so playback starts
            // at once and the show gate runs on the first frame.
            videoLayout.setVisibility(View.VISIBLE);
            splashAdView.showVideoPlayer(info, splashView, url);
        }
    }
}
