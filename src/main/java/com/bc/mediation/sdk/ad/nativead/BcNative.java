/*
 * Builds a native ad for one placement on top of a BcNativeEvent that CoreHolder creates, and
 * keeps only a weak reference to the caller's Context. The constructor tries to create the event
 * early. loadAd creates it if that attempt did not happen or threw. Each public method checks its
 * inputs and a null nativeEvent first, and only then delegates to the event. Every loadAd call
 * returns an ID, and the same ID is passed to the listener's onADFail when loading cannot start.
 */
package com.bc.mediation.sdk.ad.nativead;

import android.content.Context;
import android.view.View;

import com.bc.mediation.core.CoreHolder;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.TrackingReporter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class BcNative {
    /**
     * Weak, so this object does not keep the Context alive. Once the Context is collected or
     * destroy() clears this reference, loadAd reports error "2008".
     */
    public final WeakReference<Context> mContext;
    public BcNativeEvent nativeEvent;
    public final String placementId;
    public final List<ViewBinder> viewBinder;
    public NativeAdListener listener;

    /**
     * @param viewBinder 用于解析的样式
     * 即使失败也返回实例 {@link #loadAd()} 内部会判断是否可用
     */
    public BcNative(final Context context, final String placementId, final List<ViewBinder> viewBinder, final NativeAdListener listener) {
        mContext = new WeakReference<>(context);
        this.placementId = placementId;
        this.viewBinder = viewBinder;
        if(listener != null) {
            // A null listener stays null rather than being wrapped, so every callback site below
            // checks it first.
            this.listener = new NativeAdListenerUIWrapper(listener);
        }
        try{
            if(LogConfig.DEBUG) {
                String.format("create BcNative for placement : %s",placementId);
            }
            // The event is created only with a context and at least one binder. Otherwise
            // nativeEvent stays null and the getters return null or false until loadAd succeeds.
            if(context != null && viewBinder != null && !viewBinder.isEmpty()) {
                //广告事件的创建
                this.nativeEvent =  CoreHolder.createNativeEvent(context,placementId,this.listener,this.viewBinder,false,"");
            }
        }
        catch (Throwable e) {
            // creation is retried in loadAd()
        }
    }

    /**
     * Clearing the weak reference makes any later loadAd call fail with "2008". The event is
     * destroyed and dropped, so getCacheAd returns null from then on.
     */
    public void destroy() {
        mContext.clear();
        if(nativeEvent != null) {
            nativeEvent.destroy();
            nativeEvent = null;
        }
    }

    public BcNativeAd getCacheAd() {
        return nativeEvent == null ? null : nativeEvent.getCacheAd();
    }

    public View getNativeAdView(final BcNativeAd nativeAd, final View toReuseView) {
        if(nativeAd == null) {
            return null;
        }
        if (nativeEvent == null) {
            return null;
        } else if (viewBinder == null || viewBinder.isEmpty()) {
            return null;
        } else {
            return nativeEvent.getNativeAdView(nativeAd,toReuseView);
        }
    }

    public boolean isAdValid(final BcNativeAd nativeAd) {
        if(nativeAd == null) {
            return false;
        }
        return nativeEvent == null ? false : nativeEvent.isAdValid(nativeAd);
    }

    public String loadAd() {
        // A fresh ID for each call, returned from every early exit so the caller can match the
        // onADFail call that carries it.
        final String id = UUID.randomUUID().toString();
        final Context context = mContext.get();
        if(context == null) {
            if(listener != null) {
                listener.onADFail("2008",id);
            }
            return id;
        }
        // The load is tracked before the binder check, so a call that then fails with "2009" is
        // recorded both as a load and as a load error.
        TrackingReporter.trackUserLoad(context,id,placementId,"original_adv");
        if(viewBinder == null || viewBinder.isEmpty()) {
            TrackingReporter.trackUserLoadError(context,id,placementId,"original_adv","2009");
            if(listener != null) {
                listener.onADFail("2009",id);
            }
            return id;
        }
        //加载广告的流程
        try{
            // Creation here passes true and this call's ID, where the constructor passed false and
            // an empty string.
            if(nativeEvent == null) {
                nativeEvent = CoreHolder.createNativeEvent(context,placementId,listener,viewBinder,true,id);
            }
            // On success the event's own load result is returned. If a Throwable is caught, only
            // the UUID is returned and no listener callback is made here.
            return nativeEvent == null ? id : nativeEvent.load();
        }
        catch (Throwable e) {
            return  id;
        }
    }
}
