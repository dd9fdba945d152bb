package com.bc.mediation.gdt.nativead;

import android.content.Context;
import android.view.View;

import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.bean.NativeAdInfo;

import java.util.List;

/**
 * A native ad whose SDK is not part of this build: a load reports a failure to the manager, which goes on with the
 * next source of the waterfall.
 */
public abstract class UnavailableSdkAdapter extends NativeAdWrapper {
    private final String network;

    protected UnavailableSdkAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager, String network) {
        super(context, placementId, config, manager);
        this.network = network;
    }

    @Override
    public View renderView(BcNativeAd ad, List<ViewBinder> viewBinderList, View convertView) {
        return null;
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        return null;
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        if (manager != null) {
            manager.onWrapperFailed(this, network + " sdk not available");
        }
    }

    @Override
    public void release() {
        context = null;
        manager = null;
    }

    @Override
    public String getName() {
        return network;
    }
}
