/*
 * Lets a host that uses SpecificSplashViewListener place a bitmap splash ad. When the host calls
 * setContainer, the view prepared by BitmapLoadListener is moved into that container. Only then do
 * the 200 ms show check and the time-stats report start.
 */
package com.bc.loader.splash;

import android.view.ViewGroup;

import com.bc.loader.listener.SpecificSplashViewListener;

public class BitmapAdShowHandle implements SpecificSplashViewListener.AdShowHandle {
    public final BitmapLoadListener loadListener;

    public BitmapAdShowHandle(BitmapLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setContainer(ViewGroup container) {
        // The container is stored even when null, so splashAdView keeps whatever the host passed.
        loadListener.splashAdView.container = container;
        if (null != loadListener.splashAdView.container && null != loadListener.view) {
            loadListener.splashAdView.addWindowListener(loadListener.splashAdView.container);
            loadListener.splashAdView.container.removeAllViews();
            // A view can have only one parent. Detaching it from any earlier parent first keeps
            // addView from throwing IllegalStateException.
            if (loadListener.view.getParent() != null
                    && loadListener.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadListener.view.getParent()).removeView(loadListener.view);
            }
            loadListener.splashAdView.container.addView(loadListener.view);
            loadListener.splashAdView.checkIfNeedShowAd(loadListener.info, 200L);
            loadListener.splashAdView.reportTimeStats(loadListener.info.getTimeStats());
        }
    }
}
