/*
 * Starts a splash ad load for a placement and reports the outcome to the app's listener. Each
 * loadAd call makes a request id, checks that the Activity and the container are still usable,
 * records tracking events, and hands the work to a BcSplashEvent from CoreHolder. That event is
 * kept in splashEvent and reused across loads until destroy. Early failures call onADFail with a
 * code, and loadAd still returns the request id.
 */
package com.bc.mediation.sdk.ad.splashad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.core.CoreHolder;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.TrackingReporter;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class BcSplash{

    /**
     * Held weakly so a BcSplash does not keep the Activity alive; after destroy or garbage
     * collection, loadAd fails with "2008".
     */
    public final WeakReference<Context> mContext;
    public final String placementId;

    public SplashAdListener listener;
    public BcSplashEvent splashEvent;
    /**
     * Load time limit passed on to the event; the constructor never stores less than 3000.
     */
    public final int fetchDelay;


    public BcSplash(Activity activity, String placementId, SplashAdListener listener){
        this(activity, placementId, 5000, listener);
    }


    public BcSplash(Activity activity, String placementId, int fetchDelay, SplashAdListener listener) {
        this.mContext = new WeakReference<Context>(activity);
        this.placementId = placementId;
        // For example, 2000 becomes 3000, 5000 stays 5000, and exactly 3000 stays 3000.
        this.fetchDelay = fetchDelay > 3 * 1000 ? fetchDelay : 3 * 1000;
        if (listener != null) {
            // A null listener leaves the field null, which is why each callback below is
            // null-checked.
            this.listener = new SplashAdListenerUIWrapper(listener);
        }
    }


    public String loadAd(ViewGroup container) {
        return loadAd(container,null);
    }

    public String loadAd(ViewGroup container,View skipContainer) {

        if (LogConfig.debug) {
        }

        // A new id for each call links the tracking events and is returned even when loading stops
        // early.
        final String requestId = UUID.randomUUID().toString();


        Context context = mContext.get();
        // Activity 已被回收
        if (context == null) {
            if (LogConfig.debug) {
            }
            if (this.listener != null) {
                this.listener.onADFail("2008");
            }
            return requestId;
        }

        //埋点
        TrackingReporter.trackLoad(context, requestId, placementId, "openapp_adv");

        // 容器为空
        if (container == null) {
            if (LogConfig.debug) {
            }
            //埋点
            TrackingReporter.trackUserLoadError(context, requestId, placementId, "openapp_adv", "2010");

            if (this.listener != null) {
                this.listener.onADFail("2010");
            }
            return requestId;
        }


        try {
            // Created only on the first successful pass, with that call's request id, then reused
            // by later calls.
            if(splashEvent == null){
                //创建event
                splashEvent = CoreHolder.create(context, placementId, this.listener, requestId);
            }
            if (splashEvent == null) {
                if (LogConfig.debug) {
                }
                return requestId;
            }

            //开始load
            return splashEvent.load(container, skipContainer, fetchDelay);

        } catch (Throwable e) {
            if (LogConfig.debug) {
            }
            // 兜底错误捕捉
        }

        return requestId;


    }

    public void destroy(){
        if (LogConfig.debug) {
        }
        // After this, mContext.get() returns null, so a later loadAd stops with "2008".
        mContext.clear();

        if(splashEvent != null){
            splashEvent.destroy();
            splashEvent = null;
        }
    }
}
