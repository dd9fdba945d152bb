package com.bc.mediation.gdt.nativead;

import android.content.Context;
import android.view.View;

import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * GDT (Tencent ads) template-rendered native ad: the SDK renders the ad's view itself.
 */
public class GdtAltAdapter extends NativeAdWrapper implements NativeExpressAD.NativeExpressADListener {

    private NativeExpressADView adView;

    public GdtAltAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager);
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        NativeExpressAD.ADSize size = new NativeExpressAD.ADSize(NativeExpressAD.ADSize.FULL_WIDTH, NativeExpressAD.ADSize.AUTO_HEIGHT);
        new NativeExpressAD(context, size, config.getAppId(), config.getPosId(), this).loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        if (views != null && !views.isEmpty()) {
            adView = views.get(0);
            adView.render();
        } else {
            if (manager != null) {
                manager.onWrapperFailed(this, "GDT express ad list is empty");
            }
            return;
        }
        if (manager != null) {
            manager.onWrapperLoaded(this);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (manager != null) {
            manager.onWrapperFailed(this, "GDT errorCode : " + error.getErrorCode() + ",errorMessage : " + error.getErrorMsg());
        }
    }

    @Override
    public View renderView(BcNativeAd ad, List<ViewBinder> viewBinderList, View convertView) {
        return adView;
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        return null;
    }

    @Override
    public void release() {
        context = null;
        manager = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String getName() {
        return "gdt";
    }
}
