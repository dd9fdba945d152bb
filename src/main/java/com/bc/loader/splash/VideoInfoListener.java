/*
 * Reacts to the first rendered video frame, the point at which a video splash counts as shown. It
 * removes message 1 and, for a SplashViewListener host, first checks canShowAd. A
 * SplashViewListener host then gets onAdShow once through isAdShown, with the dismissal countdown
 * started. A SpecificSplashViewListener host is only marked shown and given the 200 ms show check.
 * It then clears the white loading background, reveals the ad flag and mute views, and reports
 * time stats.
 */
package com.bc.loader.splash;

import android.media.MediaPlayer;
import android.view.View;

import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.listener.SplashViewListener;
import com.bc.util.LogUtils;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPreparedListener preparedListener;

    public VideoInfoListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Every other info code returns false, so MediaPlayer treats it as not handled.
        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            LogUtils.logWarning("SplashView", "onInfo");
            preparedListener.splashAdView.handler.removeMessages(1);
            if (preparedListener.splashAdView.listener instanceof SplashViewListener) {
                // lastFocusLostTime is set here only before the first show, so a later rendering
                // start does not reset it ahead of the canShowAd check.
                if (!preparedListener.splashAdView.isAdShown) {
                    preparedListener.splashAdView.lastFocusLostTime = System.currentTimeMillis();
                }
                // Only SplashViewListener hosts are checked here. A SpecificSplashViewListener
                // host already passed canShowAd in VideoSplashRunnable before it received its
                // handle.
                if (!preparedListener.splashAdView.canShowAd(preparedListener.info)) {
                    return true;
                }
            }
            if (preparedListener.splashAdView.listener != null && !preparedListener.splashAdView.isAdShown) {
                if (preparedListener.splashAdView.listener instanceof SplashViewListener) {
                    preparedListener.splashAdView.isAdShown = true;
                    ((SplashViewListener) preparedListener.splashAdView.listener).onAdShow();
                    SplashAdView.startCountdownOf(preparedListener.splashAdView, 0); // its countdown to the dismissal
                    preparedListener.splashAdView.lastFocusLostTime = System.currentTimeMillis();
                    preparedListener.splashAdView.checkIfNeedShowAd(preparedListener.info, 200L);
                } else if (preparedListener.splashAdView.listener instanceof SpecificSplashViewListener) {
                    preparedListener.splashAdView.isAdShown = true;
                    preparedListener.splashAdView.checkIfNeedShowAd(preparedListener.info, 200L);
                }
            }
            // 0x0 is fully transparent, so the white background set while the video loaded no
            // longer covers the picture.
            preparedListener.splashAdView.videoView.setBackgroundColor(0x0);
            if (preparedListener.splashAdView.adFlagText != null) {
                preparedListener.splashAdView.adFlagText.setVisibility(View.VISIBLE);
            }
            if (preparedListener.splashAdView.adFlagImage != null) {
                preparedListener.splashAdView.adFlagImage.setVisibility(View.VISIBLE);
            }
            if (preparedListener.splashAdView.muteButton != null) {
                preparedListener.splashAdView.muteButton.setVisibility(View.VISIBLE);
            }

            preparedListener.splashAdView.reportTimeStats(preparedListener.info.getTimeStats());
            return true;
        }
        return false;
    }
}
