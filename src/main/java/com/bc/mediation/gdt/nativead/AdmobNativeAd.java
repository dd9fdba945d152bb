/*
 * Wraps a Google AdMob unified native ad so the mediation layer can load it, read its assets and
 * render it into a BcAdLayout. setViewBinders starts the request, and this object is the load
 * listener. When an ad arrives, onUnifiedNativeAdLoaded stores it and notifies the manager, which
 * can then call getNativeAdInfo or renderView. renderView puts the layout inside a
 * UnifiedNativeAdView, registers the asset views with it and hands it the ad. release destroys the
 * ad and drops the context and manager.
 */
package com.bc.mediation.gdt.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.nativead.view.BcAdLayout;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import app.text.TextBuilder;

import java.util.List;

public class AdmobNativeAd extends NativeAdWrapper implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    /**
     * Holds the loaded ad, or null before loading and after release; getNativeAdInfo and
     * renderView return null while it is null.
     */
    public UnifiedNativeAd nativeAd;


    public AdmobNativeAd(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager);
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        if (nativeAd == null) return null;
        NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
        builder.title(nativeAd.getHeadline())
                .text(nativeAd.getBody())
                .callToActionText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
            builder.iconUrl(nativeAd.getIcon().getUri().toString());
        }
        if (nativeAd.getImages() != null && !nativeAd.getImages().isEmpty() && nativeAd.getImages().get(0) != null && nativeAd.getImages().get(0).getUri() != null) {
            builder.imageUrl(nativeAd.getImages().get(0).getUri().toString());
        }
        return builder.build();
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().build())
                .setRequestMultipleImages(false)
                .setAdChoicesPlacement(1)
                .build();
        new AdLoader.Builder(context, config.getPosId()).forUnifiedNativeAd(this).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The manager receives the numeric AdMob code in text form, e.g. "Admob errorCode
                // : 3" for code 3.
                String error = TextBuilder.build("Admob errorCode : ", errorCode);
                if (manager != null) manager.onWrapperFailed(AdmobNativeAd.this, error);
            }

            @Override
            public void onAdClicked() {
                if (manager != null) manager.reportClick(AdmobNativeAd.this);
            }

            @Override
            public void onAdImpression() {
                if (manager != null) manager.reportImpression(AdmobNativeAd.this);
            }
        }).withNativeAdOptions(adOptions).build().loadAd(new AdRequest.Builder().build());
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
        return "admob";
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        nativeAd = unifiedNativeAd;
        if (manager != null) manager.onWrapperLoaded(this);
    }

    @Override
    public View renderView(final BcNativeAd ad, List<ViewBinder> viewBinders, View convertView) {
        ViewBinder viewBinder = selectViewBinder(1, viewBinders);
        if (this.nativeAd == null || viewBinder == null) return null;
        UnifiedNativeAdView adView = null;
        BcAdLayout layout = null;
        // A convertView is reusable only if it is an ad view built by this method, with a
        // BcAdLayout of the same native type as its first child.
        if (convertView instanceof UnifiedNativeAdView) {
            adView = (UnifiedNativeAdView) convertView;
            if (adView.getChildAt(0) instanceof BcAdLayout) {
                layout = (BcAdLayout) adView.getChildAt(0);
                // a layout of another native type cannot be reused
                if (layout.nativeType != viewBinder.getNativeType()) {
                    layout = null;
                }
            }
        }
        if (layout == null) {
            // A new layout becomes the only child of a fresh UnifiedNativeAdView, which is what
            // the reuse check above looks for.
            View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, null, false);
            if (view instanceof BcAdLayout) {
                layout = (BcAdLayout) view;
                layout.init(getPlacementId(), getName(), viewBinder);
                adView = new UnifiedNativeAdView(context);
                adView.addView(layout);
            } else {
                return null;
            }
        }
        if (layout.title == null || layout.button == null || layout.media == null) {
            return null;
        }
        String title = nativeAd.getHeadline();
        if (!TextUtils.isEmpty(title)) {
            layout.title.setVisibility(View.VISIBLE);
            layout.title.setText(title);
            // An empty headline is hidden with INVISIBLE, which keeps its space, and is not
            // registered as the headline view.
            adView.setHeadlineView(layout.title);
        } else {
            layout.title.setVisibility(View.INVISIBLE);
        }
        if (layout.text != null) {
            String text = nativeAd.getBody();
            if (!TextUtils.isEmpty(text)) {
                layout.text.setVisibility(View.VISIBLE);
                layout.text.setText(text);
                adView.setBodyView(layout.text);
            } else {
                layout.text.setVisibility(View.INVISIBLE);
            }
        }
        String btnText = nativeAd.getCallToAction();
        if (!TextUtils.isEmpty(btnText)) {
            layout.button.setVisibility(View.VISIBLE);
            layout.button.setText(btnText);
            adView.setCallToActionView(layout.button);
        } else {
            layout.button.setVisibility(View.INVISIBLE);
        }

        if (layout.icon != null) {
            // Uses the drawable the SDK already holds, so no download is needed; an existing
            // ImageView in the icon slot is reused.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                ImageView icon;
                if (layout.icon.getIcon() instanceof ImageView) {
                    icon = (ImageView) layout.icon.getIcon();
                } else {
                    icon = new ImageView(context);
                    layout.icon.setIcon(icon);
                }
                layout.icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.setIconView(icon);
            } else {
                layout.icon.setVisibility(View.INVISIBLE);
            }
        }

        MediaView mediaViewVideo;
        // Media is always shown, because AdMob renders its own image or video in the MediaView.
        if (layout.media.getMedia() instanceof MediaView) {
            mediaViewVideo = (MediaView) layout.media.getMedia();
        } else {
            mediaViewVideo = new MediaView(context);
            layout.media.setMedia(mediaViewVideo);
        }
        layout.media.setVisibility(View.VISIBLE);
        adView.setMediaView(mediaViewVideo);

        // Only one media slot is used, so extra slots are emptied of views left by a previous ad;
        // the layout's own privacy badge is hidden because the SDK places its AdChoices badge as
        // set in setViewBinders.
        if (layout.media2 != null) layout.media2.removeAllViews();
        if (layout.media3 != null) layout.media3.removeAllViews();
        if (layout.privacy != null) layout.privacy.setVisibility(View.INVISIBLE);

        // Runs after every asset view is registered, so the SDK binds clicks and impressions to
        // those views.
        adView.setNativeAd(this.nativeAd);
        bindDislikeButton(layout);
        layout.reset(getName());
        return adView;
    }

}
