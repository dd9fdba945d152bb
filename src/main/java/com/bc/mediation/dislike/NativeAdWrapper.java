/*
 * Base class for one ad-network adapter in the waterfall: it holds the manager it reports back to
 * and declares the render, info, binder and release hooks that each network subclass implements.
 * It also provides two shared helpers, one that wires a layout's dislike view to the manager and
 * one that picks a view binder for a native type.
 */
package com.bc.mediation.dislike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bc.mediation.ad.factory.BaseAdEvent;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.nativead.view.BcAdLayout;
import com.bc.mediation.sdk.bean.NativeAdInfo;

import java.util.List;

public abstract class NativeAdWrapper extends BaseAdEvent {
    /**
     * A single transparent drawable shared by all instances through the static field.
     */
    public static final ColorDrawable EMPTY_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    public NativeAdManager manager;
    /**
     * Passed into each BcNativeAd built from this wrapper when an ad is delivered.
     */
    public boolean isAttached = false;

    public NativeAdWrapper(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        this.context = context;
        this.placementId = placementId;
        this.config = config;
        this.manager = manager;
    }

    public abstract View renderView(BcNativeAd ad, List<ViewBinder> viewBinderList, View convertView);

    public abstract NativeAdInfo getNativeAdInfo();

    /**
     * Does nothing when the layout or its dislike view is null; otherwise shows the view and sends
     * clicks to the manager, if one is set.
     */
    public void bindDislikeButton(BcAdLayout adLayout) {
        if (null != adLayout && adLayout.dislike != null) {
            adLayout.dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manager != null) {
                        manager.reportDislike(NativeAdWrapper.this);
                    }
                }
            });
            adLayout.dislike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Choice order: an exact native-type match, then the binder for type 1, then the first binder;
     * null for a null or empty list. Example: binder types [2, 1] asked for type 3 give the type-1
     * binder.
     */
    public ViewBinder selectViewBinder(int nativeType, List<ViewBinder> viewBinderList) {
        if (LogConfig.enabled) {
            String msg = getName() + ",NativeAdWarpper" + " nativeType:" + nativeType;
        }
        if (viewBinderList != null && !viewBinderList.isEmpty()) {
            for (ViewBinder viewBinder : viewBinderList) {
                if (viewBinder.getNativeType() == nativeType) {
                    return viewBinder;
                }
            }

            // fall back to the binder registered for native type 1
            for (ViewBinder viewBinder : viewBinderList) {
                if (viewBinder.getNativeType() == 1) {
                    return viewBinder;
                }
            }

            return viewBinderList.get(0);
        } else {
            return null;
        }

    }

    public abstract void setViewBinders(List<ViewBinder> viewBinders);


    public abstract void release();


}
