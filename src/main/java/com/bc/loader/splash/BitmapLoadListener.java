/*
 * Takes the result of loading a splash bitmap and drives the shared SplashAdView state from it. A
 * failure is posted to splashAdView.handler as an ImageLoadFailRunnable. A success attaches the
 * view and checks canShowAd. If allowed, it fires onAdShow at most once through isAdShown and
 * reports a show event. A SplashViewListener host gets the view in its current container and the
 * countdown starts here. A SpecificSplashViewListener host gets a BitmapAdShowHandle and supplies
 * the container later.
 */
package com.bc.loader.splash;

import android.view.View;

import com.calvotro.loader.AdInfo;
import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.listener.SplashViewListener;
import com.bc.event.EventTracker;
import com.bc.util.LogUtils;

import sdk.ads.stats.AdCachePrefs;

import com.bc.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class BitmapLoadListener implements ImageLoader.ImageLoadCallback {
    public final SplashAdView splashAdView;
    public final View view;
    public final AdInfo info;

    public BitmapLoadListener(SplashAdView splashAdView, View view, AdInfo info) {
        this.splashAdView = splashAdView;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onFail() {
        LogUtils.logWarning("SplashView", "load image failed when show image view.");
        // Failure handling runs later on the handler's thread, not inside this callback.
        splashAdView.handler.post(new ImageLoadFailRunnable(this));
    }

    @Override
    public void onSuccess(boolean fromMemoryCache) {
        LogUtils.logWarning("SplashView", "load image success t=" + (System.currentTimeMillis() - splashAdView.adResponseTime) + ",isFromMemoryCache:" + fromMemoryCache);
        // Only a SplashViewListener host has its container filled here. A
        // SpecificSplashViewListener host attaches the view itself through the handle.
        if (splashAdView.container != null && splashAdView.listener instanceof SplashViewListener) {
            splashAdView.container.removeAllViews();
            splashAdView.container.addView(view);
        }
        splashAdView.imageIsCache = fromMemoryCache;
        if (splashAdView.splashBitmap != null) {
            splashAdView.splashBitmap.recycle();
        }
        // Message 1 is removed from the handler before the show decision, and lastFocusLostTime is
        // stamped before canShowAd is consulted.
        splashAdView.handler.removeMessages(1);
        splashAdView.lastFocusLostTime = System.currentTimeMillis();
        // When canShowAd refuses, nothing below runs: no onAdShow, no flag views, and no cache
        // counters or show event.
        if (!splashAdView.canShowAd(info)) {
            return;
        }
        LogUtils.logWarning("SplashView", "load image success when show image view.");
        // 展示的时候才需要回调
        if (splashAdView.listener != null && !splashAdView.isAdShown) {
            if (splashAdView.listener instanceof SplashViewListener) {
                splashAdView.isAdShown = true;
                ((SplashViewListener) splashAdView.listener).onAdShow();
                // The dismissal countdown, the 200 ms show check and the time stats all start
                // together with onAdShow.
                SplashAdView.startCountdownOf(splashAdView, 0); // its countdown to the dismissal
                splashAdView.checkIfNeedShowAd(info, 200L);
                splashAdView.reportTimeStats(info.getTimeStats());
            } else if (splashAdView.listener instanceof SpecificSplashViewListener) {
                splashAdView.isAdShown = true;
                ((SpecificSplashViewListener) splashAdView.listener).onAdShow(
                        new BitmapAdShowHandle(this), info != null ? info.getShowInfo() : "");
            }
        }
        if (splashAdView.adFlagText != null) {
            splashAdView.adFlagText.setVisibility(View.VISIBLE);
        }
        if (splashAdView.adFlagImage != null) {
            splashAdView.adFlagImage.setVisibility(View.VISIBLE);
        }

        // Cache counters and the show event run on every success that passes canShowAd, even if
        // isAdShown was already set.
        AdCachePrefs.increaseRequestCount(splashAdView.mContext);
        AdCachePrefs.recordCacheHit(splashAdView.mContext, splashAdView.imageIsCache);

        // 上报展示事件
        Map<String, String> params = new HashMap<>();
        params.put("ad_posid", splashAdView.mPosId);
        params.put("app_pkg", splashAdView.mContext.getPackageName());
        splashAdView.putAdInfo(info, params);
        // Event 10104 is reported when the image came from the memory cache, and 10105 otherwise.
        // Both carry the position id, the package name and whatever putAdInfo adds.
        if (splashAdView.imageIsCache) {
            EventTracker.EventReporter.report(splashAdView.mContext, 10104,
                    params);
        } else {
            EventTracker.EventReporter.report(splashAdView.mContext, 10105,
                    params);
        }
    }
}
