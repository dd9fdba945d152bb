package com.bc.mediation.internal.ad.splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.ad.splash.SplashAdWrapper;
import com.bc.mediation.core.config.AdConfig;

/**
 * Splash ad of the Pangle / Toutiao network. The network's SDK is not part of this build, so no splash ad is ever
 * filled: the load reports a failure and the splash event goes on without an ad.
 */
public class ToutiaoSplashAd extends SplashAdWrapper {

    public ToutiaoSplashAd(Context context, String placementId, AdConfig config, SplashAdEvent event) {
        super(context, placementId, config, event);
    }

    @Override
    public void show(Activity activity, ViewGroup parentView, View skipView, int fetchDelay) {
        if (event != null) {
            event.onAdFailed(this, "toutiao splash sdk not available");
        }
    }

    @Override
    public void release() {
        event = null;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
