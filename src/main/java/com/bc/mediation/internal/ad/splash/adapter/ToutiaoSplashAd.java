package com.bc.mediation.internal.ad.splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.ad.splash.SplashAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Splash ad of the Pangle / Toutiao network: the SDK loads the ad, whose view is put in the splash container.
 */
public class ToutiaoSplashAd extends SplashAdWrapper implements TTAdNative.SplashAdListener {

    private ViewGroup parentView;

    public ToutiaoSplashAd(Context context, String placementId, AdConfig config, SplashAdEvent event) {
        super(context, placementId, config, event);
    }

    @Override
    public void show(Activity activity, ViewGroup parentView, View skipView, int fetchDelay) {
        this.parentView = parentView;
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, this, fetchDelay);
    }

    @Override
    public void onError(int code, String message) {
        if (event != null) {
            event.onAdFailed(this, "toutiao errorCode : " + code + ",errorMessage : " + message);
        }
    }

    @Override
    public void onTimeout() {
        onError(-1, "timeout");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null || parentView == null) {
            onError(-2, "no ad");
            return;
        }
        parentView.removeAllViews();
        parentView.addView(ad.getSplashView());
        impressed = true;
        if (event != null) {
            event.onAdImpression(this);
        }
    }

    @Override
    public void release() {
        event = null;
        parentView = null;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
