/*
 * Runs the failure path that BitmapLoadListener posts to the handler. It removes message 1, then
 * checks canShowAd. Only if that passes does it tell the listener the ad failed with code 1003,
 * report event 10102 and record the total use time under the same code.
 */
package com.bc.loader.splash;

import com.bc.loader.code.ErrorMessages;
import com.bc.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadFailRunnable implements Runnable {
    public final BitmapLoadListener loadListener;

    public ImageLoadFailRunnable(BitmapLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        loadListener.splashAdView.handler.removeMessages(1);
        // When canShowAd refuses, the failure is neither passed on nor reported, though message 1
        // has already been removed.
        if (!loadListener.splashAdView.canShowAd(loadListener.info)) {
            return;
        }
        // A null listener skips only the callback; the failure event and use time are still
        // recorded.
        if (loadListener.splashAdView.listener != null) {
            loadListener.splashAdView.listener.onAdFailed(1003, ErrorMessages.getMessage(1003));
        }

        // 上报展示失败事件
        Map<String, String> params = new HashMap<>();
        params.put("ad_posid", loadListener.splashAdView.mPosId);
        params.put("app_pkg", loadListener.splashAdView.mContext.getPackageName());
        // Without an AdInfo the event carries only the position id and the package name.
        if (loadListener.info != null) {
            params.put("ad_id", loadListener.info.getAdId());
            params.put("ad_request_id", loadListener.info.getRequestId());
            params.put("trans_data", loadListener.info.getParam("trans_data"));
        }
        EventTracker.EventReporter.report(loadListener.splashAdView.mContext, 10102,
                params);

        // 统计广告使用的总耗时
        loadListener.splashAdView.eventAdUseTime(loadListener.info, 1003);
    }
}
