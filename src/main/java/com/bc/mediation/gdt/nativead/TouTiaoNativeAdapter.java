/*
 * Loads one TouTiao native express ad, renders it through the SDK and relays render results,
 * impressions, clicks and dislikes to the NativeAdManager. setViewBinders starts the request and
 * ignores the binders. onNativeExpressAdLoad keeps the first ad, attaches a dislike dialog when it
 * can, registers this adapter for interaction events and calls render. The manager hears of a
 * successful load only in onRenderSuccess. renderView returns the SDK's own express view, or null
 * before an ad is stored, and release drops the context and manager and destroys the ad.
 */
package com.bc.mediation.gdt.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bc.mediation.dislike.DislikeDialog;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import app.util.DensityUtil;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Native express ad adapter backed by the TouTiao (Pangle) SDK.
 */
public class TouTiaoNativeAdapter extends NativeAdWrapper implements TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * Set in onNativeExpressAdLoad, destroyed and cleared in release.
     */
    public TTNativeExpressAd expressAd;

    public TouTiaoNativeAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager);
        // Inherited flag, set true for every instance at construction.
        isAttached = true;
    }

    @Override
    public View renderView(BcNativeAd bcNativeAd, List<ViewBinder> viewBinders, View convertView) {
        // The binders and convertView are unused, because the SDK supplies the whole view.
        if (expressAd == null) {
            return null;
        }
        return expressAd.getExpressAdView();
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        if (expressAd == null) {
            return null;
        }
        // No fields are set, so the result carries no content; it is non-null only once an ad is
        // held.
        NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
        return builder.build();
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(config.getUnitId())
                .setSupportDeepLink(true);

        // The viewBinders argument is not used; the slot size comes from the display instead.
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        int widthPixels = DensityUtil.pxToDp(context, dm.widthPixels);

        // Accept the converted screen width; the height is passed as 0
        builder.setExpressViewAcceptedSize(widthPixels, 0);

        builder.setImageAcceptedSize(640, 320);

        // Only one ad is requested, and onNativeExpressAdLoad uses only the first element of the
        // result.
        AdSlot slot = builder.setAdCount(1).build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        // Without the SDK manager the load fails at once through onWrapperFailed.
        if (adManager == null) {
            if (manager != null) {
                manager.onWrapperFailed(this, "TTAdManager is null");
            }
            return;
        }
        TTAdNative adNative = adManager.createAdNative(context);
        // The result arrives on this adapter's onNativeExpressAdLoad or onError.
        adNative.loadNativeExpressAd(slot, this);
    }

    @Override
    public void release() {
        // Clearing manager turns later SDK callbacks into no-ops, since each one checks it for
        // null.
        context = null;
        manager = null;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }

    @Override
    public void onError(int code, String message) {
        // Only the code goes into the reason; the message is dropped.
        String reason = "TT errorCode : " + code;
        if (manager != null) {
            manager.onWrapperFailed(this, reason);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        TTNativeExpressAd ad = null;
        if (ads != null && !ads.isEmpty()) {
            ad = ads.get(0);
        }
        if (ad == null) {
            if (manager != null) {
                manager.onWrapperFailed(this, "TTNativeExpressAd is null");
            }
            return;
        }
        this.expressAd = ad;
        // The dialog is built only for an Activity context with a non-empty filter word list;
        // otherwise none is set.
        if (context instanceof Activity) {
            List<FilterWord> words = expressAd.getFilterWords();
            if (words != null && !words.isEmpty()) {
                DislikeDialog dialog = new DislikeDialog(context, words);
                dialog.setListener(new DislikeDialog.OnDislikeItemClickListener() {
                    @Override
                    public void onFilterSelected(FilterWord filter) {
                        // Any chosen filter reports one dislike; which word was picked is not
                        // passed on.
                        if (manager != null) {
                            manager.reportDislike(TouTiaoNativeAdapter.this);
                        }
                    }
                });
                expressAd.setDislikeDialog(dialog);
            }
        }
        // The listener is set before render so that onRenderSuccess or onRenderFail reaches this
        // adapter.
        expressAd.setExpressInteractionListener(this);
        expressAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (manager != null) {
            manager.reportClick(this);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (manager != null) {
            manager.reportImpression(this);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        String reason = "TT RenderFail errorCode : " + code;
        if (manager != null) {
            manager.onWrapperFailed(this, reason);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // This, not onNativeExpressAdLoad, is where the manager learns the ad is ready.
        if (manager != null) {
            manager.onWrapperLoaded(this);
        }
    }
}
