package com.bc.mediation.internal.ad.splash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.loader.listener.SplashViewListener;
import com.bc.loader.view.AdViewCreator;
import com.bc.loader.view.SplashView;
import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.ad.splash.SplashAdWrapper;
import com.bc.mediation.core.config.AdConfig;

/**
 * Splash ad of the own network ("evtatec", the Clover SDK in com.bc.loader).
 */
public class EvtatecSplashAd extends SplashAdWrapper {
    public SplashView splashView;

    public EvtatecSplashAd(Context context, String placementId, AdConfig config, SplashAdEvent event) {
        super(context, placementId, config, event);
    }

    @Override
    public void show(Activity activity, ViewGroup parentView, View skipView, int fetchDelay) {
        SplashView.Builder builder = AdViewCreator.getInstance(activity).createSplashViewBuilder();
        builder.setActivity(activity);
        builder.setContainer(parentView);
        builder.setPosId(config.getPosId());
        builder.setTimeout(fetchDelay);
        builder.showSDKSkip(skipView == null);
        builder.setListener(new SplashViewListener() {
            @Override
            public void onAdShow() {
                impressed = true;
                markReady();
                if (event != null) {
                    event.onAdImpression(EvtatecSplashAd.this);
                }
            }

            @Override
            public void onAdDismiss(int code) {
                if (!dismissed) {
                    dismissed = true;
                    if (event != null) {
                        event.onAdDismiss(EvtatecSplashAd.this);
                    }
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (event != null) {
                    event.onAdFailed(EvtatecSplashAd.this, "evtatec code : " + code + ", " + msg);
                }
            }

            @Override
            public void onAdClick() {
                if (event != null) {
                    event.onAdClick(EvtatecSplashAd.this);
                }
            }
        });
        splashView = builder.build();
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splashView != null) {
                        splashView.onCustomSkipClick();
                    }
                }
            });
        }
        splashView.create();
    }

    @Override
    public void release() {
        if (splashView != null) {
            splashView.onDestroy();
            splashView = null;
        }
        event = null;
    }

    @Override
    public String getName() {
        return "evtatec";
    }
}
