/*
 * Once the video is prepared, stores the player on splashAdView and starts playback muted, with
 * volume 0 on both channels. First-frame handling goes to a VideoInfoListener that shares this
 * splash view and ad info.
 */
package com.bc.loader.splash;

import android.media.MediaPlayer;

import com.calvotro.loader.AdInfo;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SplashAdView splashAdView;
    public final AdInfo info;

    public VideoPreparedListener(SplashAdView splashAdView, AdInfo info) {
        this.splashAdView = splashAdView;
        this.info = info;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        splashAdView.mediaPlayer = mp;
        mp.setVolume(0, 0);
        mp.start();
        mp.setOnInfoListener(new VideoInfoListener(this));
    }
}
