/*
 * Handles the result of loading a splash image by URL and works on the shared SplashAdView like
 * the bitmap path, except that failures are handled inline rather than posted. On failure it
 * reports code 1003 to the listener, sends event 10102 and records use time. On success it
 * attaches the view and checks canShowAd. If allowed, it fires onAdShow at most once through
 * isAdShown and reports 10104 or 10105, depending on where the image came from. A
 * SpecificSplashViewListener host receives an ImageAdShowHandle and attaches the view itself.
 */
package com.bc.loader.splash;

import android.view.View;

import com.calvotro.loader.AdInfo;
import com.bc.loader.code.ErrorMessages;
import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.listener.SplashViewListener;
import com.bc.event.EventTracker;
import com.bc.util.LogUtils;

import sdk.ads.stats.AdCachePrefs;

import com.bc.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadListener implements ImageLoader.ImageLoadCallback {
    public final SplashAdView splashAdView;
    public final View view;
    public final AdInfo info;
    /**
     * Used only in the failure log message.
     */
    public final String imgUrl;

    public ImageLoadListener(SplashAdView splashAdView, View view, AdInfo info, String imgUrl) {
        this.splashAdView = splashAdView;
        this.view = view;
        this.info = info;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onFail() {
        LogUtils.logWarning("SplashView",
                "load image failed when show image view. imgUrl is " + imgUrl);
        // Message 1 is removed before the canShowAd check, so it is cancelled even when the
        // failure is then dropped.
        splashAdView.handler.removeMessages(1);
        if (!splashAdView.canShowAd(info)) {
            return;
        }
        if (splashAdView.listener != null) {
            splashAdView.listener.onAdFailed(1003,
                    ErrorMessages.getMessage(1003));
        }

        // 上报展示失败事件
        Map<String, String> params = new HashMap<>();
        params.put("ad_posid", splashAdView.mPosId);
        params.put("app_pkg", splashAdView.mContext.getPackageName());
        // With a null info the failure event carries only the position id and the package name.
        if (info != null) {
            params.put("ad_id", info.getAdId());
            params.put("ad_request_id", info.getRequestId());
            params.put("trans_data", info.getParam("trans_data"));
        }
        EventTracker.EventReporter.report(splashAdView.mContext, 10102,
                params);

        // 统计广告使用的总耗时
        splashAdView.eventAdUseTime(info, 1003);
    }

    @Override
    public void onSuccess(boolean fromMemeryCache) {
        splashAdView.handler.removeMessages(1);
        // Only a SplashViewListener host has its container filled here; other hosts attach the
        // view through the handle.
        if (splashAdView.container != null && splashAdView.listener instanceof SplashViewListener) {
            splashAdView.container.removeAllViews();
            splashAdView.container.addView(view);
        }
        // imageIsCache is stored on splashAdView, so the cache-hit record and the choice of event
        // below read this call's value.
        splashAdView.imageIsCache = fromMemeryCache;
        // lastFocusLostTime is stamped before canShowAd is consulted.
        splashAdView.lastFocusLostTime = System.currentTimeMillis();
        if (!splashAdView.canShowAd(info)) {
            return;
        }
        LogUtils.logWarning("SplashView",
                "load image success when show image view. mImageIsCache = " + splashAdView.imageIsCache);
        // 展示的时候才需要回调
        if (splashAdView.listener != null && !splashAdView.isAdShown) {
            // The view is already in the container, so onAdShow, the countdown from 0, the 200 ms
            // show check and the time stats all start now.
            if (splashAdView.listener instanceof SplashViewListener) {
                splashAdView.isAdShown = true;
                ((SplashViewListener) splashAdView.listener).onAdShow();
                SplashAdView.startCountdownOf(splashAdView, 0); // its countdown to the dismissal
                splashAdView.checkIfNeedShowAd(info, 200L);
                splashAdView.reportTimeStats(info.getTimeStats());
            } else if (splashAdView.listener instanceof SpecificSplashViewListener) {
                splashAdView.isAdShown = true;
                ((SpecificSplashViewListener) splashAdView.listener).onAdShow(
                        new ImageAdShowHandle(this), info != null ? info.getShowInfo() : "");
            }
        }
        if (splashAdView.adFlagText != null) {
            splashAdView.adFlagText.setVisibility(View.VISIBLE);
        }
        if (splashAdView.adFlagImage != null) {
            splashAdView.adFlagImage.setVisibility(View.VISIBLE);
        }

        // These counters and the show event run on every success that passes canShowAd, even if
        // isAdShown was already true.
        AdCachePrefs.increaseRequestCount(splashAdView.mContext);
        AdCachePrefs.recordCacheHit(splashAdView.mContext, splashAdView.imageIsCache);

        // 上报展示事件
        Map<String, String> params = new HashMap<>();
        params.put("ad_posid", splashAdView.mPosId);
        params.put("app_pkg", splashAdView.mContext.getPackageName());
        splashAdView.putAdInfo(info, params);
        // Event 10104 is used when the image came from the memory cache, 10105 otherwise.
        if (splashAdView.imageIsCache) {
            EventTracker.EventReporter.report(splashAdView.mContext, 10104,
                    params);
        } else {
            EventTracker.EventReporter.report(splashAdView.mContext, 10105,
                    params);
        }
    }
}
