package com.bc.mediation.internal.ad.splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.ad.splash.SplashAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Splash ad of the GDT (Tencent ads) network: the SDK fetches the ad and shows it in the splash container.
 */
public class GdtSplashAd extends SplashAdWrapper implements SplashADListener {

    public GdtSplashAd(Context context, String placementId, AdConfig config, SplashAdEvent event) {
        super(context, placementId, config, event);
    }

    @Override
    public void show(Activity activity, ViewGroup parentView, View skipView, int fetchDelay) {
        new SplashAD(activity, skipView, config.getAppId(), config.getPosId(), this, fetchDelay).fetchAndShowIn(parentView);
    }

    @Override
    public void onNoAD(AdError error) {
        if (event != null) {
            event.onAdFailed(this, "GDT errorCode : " + error.getErrorCode() + ",errorMessage : " + error.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {
        impressed = true;
        if (event != null) {
            event.onAdImpression(this);
        }
    }

    @Override
    public void onADClicked() {
        if (event != null) {
            event.onAdClick(this);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (event != null) {
            event.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onADDismissed() {
        dismissed = true;
        if (event != null) {
            event.onAdDismiss(this);
        }
    }

    @Override
    public void release() {
        event = null;
    }

    @Override
    public String getName() {
        return "gdt";
    }
}
