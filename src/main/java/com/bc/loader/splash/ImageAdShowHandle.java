/*
 * Lets a SpecificSplashViewListener host place a splash image loaded by URL. When the host
 * supplies a container, the view from ImageLoadListener is moved into it. The 200 ms show check
 * and the time-stats report then start, so the timed logic begins only once the view is attached.
 */
package com.bc.loader.splash;

import android.view.ViewGroup;

import com.bc.loader.listener.SpecificSplashViewListener;

public class ImageAdShowHandle implements SpecificSplashViewListener.AdShowHandle {
    public final ImageLoadListener loadListener;

    public ImageAdShowHandle(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setContainer(ViewGroup container) {
        loadListener.splashAdView.container = container;
        // A null container is stored but nothing is attached and no timer starts.
        if (null != loadListener.splashAdView.container && null != loadListener.view) {
            loadListener.splashAdView.addWindowListener(loadListener.splashAdView.container);
            loadListener.splashAdView.container.removeAllViews();
            // The view is detached from any earlier parent first, because addView throws
            // IllegalStateException for a view that already has one.
            if (loadListener.view.getParent() != null
                    && loadListener.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadListener.view.getParent()).removeView(loadListener.view);
            }
            loadListener.splashAdView.container.addView(loadListener.view);
            // 开启定时业务
            loadListener.splashAdView.checkIfNeedShowAd(loadListener.info, 200L);
            loadListener.splashAdView.reportTimeStats(loadListener.info.getTimeStats());
        }
    }
}
