package com.bc.mediation.gdt.nativead;

import android.content.Context;
import android.view.View;

import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.List;

/**
 * Facebook Audience Network native ad.
 */
public class FacebookAdapter extends NativeAdWrapper implements NativeAdListener {

    private NativeAd nativeAd;

    public FacebookAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager);
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        nativeAd = new NativeAd(context, config.getPosId());
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (manager != null) {
            manager.onWrapperLoaded(this);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (manager != null) {
            manager.onWrapperFailed(this, "facebook errorCode : " + error.getErrorCode() + ",errorMessage : " + error.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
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
    public void release() {
        context = null;
        manager = null;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
