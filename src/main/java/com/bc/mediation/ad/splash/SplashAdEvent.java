/*
 * Drives one splash placement for the app. load() asks AdLoaderFactory for a network wrapper,
 * hands it the container views and starts showing it. That wrapper then calls back into onTick,
 * onAdImpression, onAdClick, onAdDismiss and onAdFailed. Each callback records a tracking event
 * through TrackingReporter and forwards to the SplashAdListener if one is still set. Failures
 * reach the listener as string codes through reportFailure: "2005" means no wrapper could be
 * created, "2004" means load threw, and "2001" means the network failed. destroy() clears the
 * context and listener and releases the current wrapper, so later callbacks only track.
 */
package com.bc.mediation.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.ad.factory.AdLoaderFactory;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.TrackingReporter;
import com.bc.mediation.sdk.ad.splashad.BcSplashEvent;
import com.bc.mediation.sdk.ad.splashad.SplashAdListener;

import java.util.UUID;

/**
 * currentAd holds at most one wrapper; both load and destroy release the previous one before
 * replacing or dropping it.
 */
public class SplashAdEvent implements BcSplashEvent {
    public Context context;
    public String placementId;
    public SplashAdListener listener;
    public SplashAdWrapper currentAd;

    public SplashAdEvent(Context context, String posId, SplashAdListener listener) {
        this.context = context;
        this.placementId = posId;
        this.listener = listener;
    }

    /**
     * Exceptions are swallowed so that a failing listener or a null currentAd cannot break the
     * wrapper's countdown that calls this.
     */
    public void onTick(long millUnFinish) {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent tick adWarpper pos_id:%s,loadId:%s,name:%s,millisUntilFinished:%s", placementId, currentAd.getPlacementId(), currentAd.getName(), millUnFinish);
            }
            if (null != listener) {
                listener.onADTick(millUnFinish);
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    public void onAdClick(SplashAdWrapper adWrapper) {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent click adWarpper pos_id:%s,loadId:%s,name:%s", placementId, adWrapper.getPlacementId(), adWrapper.getName());
            }
            TrackingReporter.trackClick(context, adWrapper.getPlacementId(), adWrapper.getConfig());
            if (null != listener) {
                listener.onClick();
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    public void onAdDismiss(SplashAdWrapper adWrapper) {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent dismiss adWarpper pos_id:%s,loadId:%s,name:%s", placementId, adWrapper.getPlacementId(), adWrapper.getName());
            }
            TrackingReporter.trackDismiss(context, adWrapper.getPlacementId(), adWrapper.getConfig());
            if (null != listener) {
                listener.onAdDismiss();
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    @Override
    public void destroy() {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent destroy pos_id:%s", placementId);
            }
            context = null;
            listener = null;
            if (null != currentAd) {
                currentAd.release();
                currentAd = null;
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public String load(ViewGroup parentView, View skipView, int fetchDelay) {
        // A fresh UUID identifies this attempt. It is returned even on failure, so callers can
        // match the load against later failure callbacks.
        String loadId = UUID.randomUUID().toString();
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent load pos_id:%s,loadId:%s", placementId, loadId);
            }

            // Releasing the prior wrapper first keeps a reload from leaving an earlier network ad
            // still active.
            if (null != currentAd) {
                currentAd.release();
                currentAd = null;
            }
            currentAd = AdLoaderFactory.instance.createSplashAd(context, loadId, placementId, this);
            if (null == currentAd) {
                reportFailure("2005", loadId);
                return loadId;
            }
            // The context must be an Activity. Otherwise the cast throws, and the catch below
            // reports "2004".
            currentAd.show((Activity) context, parentView, skipView, fetchDelay);
            TrackingReporter.trackMload(context, loadId, currentAd.getConfig());
        } catch (Throwable e) {
            reportFailure("2004", loadId);
        }

        return loadId;
    }

    public void onAdImpression(SplashAdWrapper adWrapper) {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent impression adWarpper pos_id:%s,loadId:%s,name:%s", placementId, adWrapper.getPlacementId(), adWrapper.getName());
            }
            TrackingReporter.trackImpression(context, adWrapper.getPlacementId(), adWrapper.getConfig());
            if (null != listener) {
                listener.onImpression();
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    public void onAdFailed(SplashAdWrapper adWrapper, String errorMsg) {
        try {
            if (LogConfig.debug) {
                String msg = String.format("SplashAdEvent onADFail adWarpper pos_id:%s,loadId:%s,name:%s,error message :%s", placementId, adWrapper.getPlacementId(), adWrapper.getName(), errorMsg);
            }
            TrackingReporter.trackMloadError(context, adWrapper.getPlacementId(), adWrapper.getConfig(), errorMsg);
            // The wrapper's placement id is what is passed as the load id here, because the
            // factory constructs wrappers with the load id in that slot.
            reportFailure("2001", adWrapper.getPlacementId());
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * This runs outside any try, so a throwing listener propagates to the caller. From load() that
     * is caught as "2004", while the callback methods swallow it.
     */
    private void reportFailure(String errorMsg, String loadId) {
        if (LogConfig.debug) {
            String.format("SplashAdEvent failCallback pos_id:%s,loadId:%s,msg :%s", placementId, loadId, errorMsg);
        }
        TrackingReporter.trackUserLoadError(context, loadId, placementId, "openapp_adv", errorMsg);
        if (null != listener) {
            listener.onADFail(errorMsg);
        }
    }
}
