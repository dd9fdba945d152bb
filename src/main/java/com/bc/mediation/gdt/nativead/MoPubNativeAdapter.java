/*
 * Loads one MoPub native ad and binds it into a BcAdLayout. It relays load, failure, impression
 * and click events to the NativeAdManager. setViewBinders must run first: it builds a MoPub
 * ViewBinder around four static view ids and starts the request. onNativeLoad then stores the
 * returned NativeAd, which renderView needs. renderView gives those same ids to the layout's root,
 * icon, media and privacy views before handing the layout to the ad, so the registered renderer
 * finds its targets. release drops the context and manager and destroys the SDK objects, after
 * which the manager-guarded callbacks do nothing.
 */
package com.bc.mediation.gdt.nativead;

import android.content.Context;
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
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Native ad adapter backed by the MoPub SDK.
 */
public class MoPubNativeAdapter extends NativeAdWrapper implements MoPubNative.MoPubNativeNetworkListener {

    /**
     * Shared by every instance; holds the next id that nextViewId will return, starting at 1.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Static fields initialize in textual order after idCounter, so these four take ids 1, 2, 3
     * and 4 when the class loads; setViewBinders and renderView both rely on the same values.
     */
    public static final int layoutViewId = nextViewId();
    public static final int iconViewId = nextViewId();
    public static final int mediaViewId = nextViewId();
    public static final int privacyViewId = nextViewId();
    /**
     * Created in setViewBinders, destroyed and cleared in release.
     */
    public MoPubNative moPubNative;
    /**
     * Set by onNativeLoad; renderView and getNativeAdInfo return null while it is unset.
     */
    public NativeAd nativeAd;

    public MoPubNativeAdapter(Context context, String name, AdConfig config, NativeAdManager manager) {
        super(context, name, config, manager);
    }

    @Override
    public View renderView(BcNativeAd bcNativeAd, List<ViewBinder> viewBinders, View convertView) {
        ViewBinder viewBinder = selectViewBinder(1, viewBinders);
        if (nativeAd == null || viewBinder == null) {
            return null;
        }
        BcAdLayout adLayout;
        // A recycled view is reused only if it was built for this adapter's name and for the
        // chosen binder's native type; otherwise a fresh layout is inflated, and a root that is
        // not a BcAdLayout gives null.
        if (convertView instanceof BcAdLayout && getName().equals(((BcAdLayout) convertView).name) && ((BcAdLayout) convertView).nativeType == viewBinder.getNativeType()) {
            adLayout = (BcAdLayout) convertView;
        } else {
            View layoutView = LayoutInflater.from(context).inflate(viewBinder.layoutId, null, false);
            if (layoutView instanceof BcAdLayout) {
                adLayout = (BcAdLayout) layoutView;
                adLayout.init(getPlacementId(), getName(), viewBinder);
            } else {
                return null;
            }
        }
        // Must equal the root id given to the MoPub ViewBinder in setViewBinders.
        adLayout.setId(layoutViewId);

        // Title, button and media are required, while the icon is optional.
        if (adLayout.title == null || adLayout.button == null || adLayout.media == null) {
            return null;
        }

        ImageView adView;
        if (adLayout.icon != null) {
            if (adLayout.icon.getIcon() instanceof ImageView) {
                adView = (ImageView) adLayout.icon.getIcon();
                // Clears the image left by the ad that last used this recycled view.
                adView.setImageDrawable(EMPTY_DRAWABLE);
            } else {
                adView = new ImageView(context);
                adLayout.icon.setIcon(adView);
            }
            adView.setId(iconViewId);
            adLayout.icon.setVisibility(View.VISIBLE);
        }

        // A media child that is not an ImageView is replaced, since mediaViewId is registered as
        // MoPub's main image id.
        if (adLayout.media.getMedia() instanceof ImageView) {
            adView = (ImageView) adLayout.media.getMedia();
            adView.setImageDrawable(EMPTY_DRAWABLE);
        } else {
            adView = new ImageView(context);
            adLayout.media.setMedia(adView);
        }
        adView.setId(mediaViewId);
        adLayout.media.setVisibility(View.VISIBLE);

        if (adLayout.media2 != null) {
            adLayout.media2.removeAllViews();
        }
        if (adLayout.media3 != null) {
            adLayout.media3.removeAllViews();
        }
        if (adLayout.privacy == null) {
            adLayout.setDefaultPrivacy(true);
        }
        // The existing privacy child is reused only when the layout already carries this adapter's
        // name; otherwise a new ImageView replaces it.
        if (adLayout.name.equals(getName()) && adLayout.privacy.getPrivacy() instanceof ImageView) {
            adView = (ImageView) adLayout.privacy.getPrivacy();
        } else {
            adView = new ImageView(context);
            adLayout.privacy.setPrivacy(adView);
        }
        adView.setId(privacyViewId);
        adLayout.privacy.setVisibility(View.VISIBLE);

        // Runs after all the ids are set, so the renderer built in setViewBinders can locate its
        // views inside adLayout.
        nativeAd.prepare(adLayout);
        nativeAd.renderAdView(adLayout);
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                // manager is null after release, so late events are dropped.
                if (manager != null) {
                    manager.reportImpression(MoPubNativeAdapter.this);
                }
            }

            @Override
            public void onClick(View view) {
                if (manager != null) {
                    manager.reportClick(MoPubNativeAdapter.this);
                }
            }
        });

        bindDislikeButton(adLayout);

        adLayout.reset(getName());

        return adLayout;
    }

    // Hands out view ids, wrapping back to 1 after 0x00FFFFFF.
    public static int nextViewId() {
        // Retries until no other thread changed the counter between the read and the swap, so
        // callers get distinct values within one wrap cycle. For example, with the counter at
        // 0x00FFFFFF the call returns 0x00FFFFFF and resets the counter to 1, keeping ids within
        // 1..0x00FFFFFF.
        int current;
        int next;
        do {
            current = idCounter.get();
            next = current + 1;
            if (next > 0x00FFFFFF) {
                next = 1;
            }
        } while (!idCounter.compareAndSet(current, next));
        return current;
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        if (nativeAd == null || nativeAd.getBaseNativeAd() == null) {
            return null;
        }
        Object object = nativeAd.getBaseNativeAd();
        // Only static ads yield info; any other base ad type gives null.
        if (object instanceof StaticNativeAd) {
            StaticNativeAd ad = (StaticNativeAd) object;
            NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
            builder.title(ad.getTitle())
                    .text(ad.getText())
                    .callToActionText(ad.getCallToAction())
                    .iconUrl(ad.getIconImageUrl())
                    .imageUrl(ad.getMainImageUrl());
            return builder.build();
        }
        return null;
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        ViewBinder viewBinder = selectViewBinder(1, viewBinders);
        if (viewBinder == null) {
            if (manager != null) {
                manager.onWrapperFailed(this, "MoPub mviewBinder is null");
            }
            return;
        }

        // Title, text and call-to-action ids come from the app's binder; the root, icon, main
        // image and privacy ids are the static ones that renderView later assigns.
        com.mopub.nativeads.ViewBinder binder = new com.mopub.nativeads.ViewBinder
                .Builder(layoutViewId)
                .titleId(viewBinder.titleId)
                .textId(viewBinder.textId)
                .iconImageId(iconViewId)
                .mainImageId(mediaViewId)
                .privacyInformationIconImageId(privacyViewId)
                .callToActionId(viewBinder.callToActionId)
                .build();

        MoPubStaticNativeAdRenderer nativeRenderer = new MoPubStaticNativeAdRenderer(binder);

        // The result arrives on this adapter's onNativeLoad or onNativeFail.
        this.moPubNative = new MoPubNative(context, config.getUnitId(), this);
        moPubNative.registerAdRenderer(nativeRenderer);
        moPubNative.makeRequest();
    }

    @Override
    public void release() {
        context = null;
        manager = null;
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public String getName() {
        return "mopub";
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        String reason = "MoPub errorCode : " + errorCode.toString();
        if (manager != null) {
            manager.onWrapperFailed(this, reason);
        }
    }

    @Override
    public void onNativeLoad(NativeAd ad) {
        // Stored before the manager is notified, so a renderView call made from onWrapperLoaded
        // already sees the ad.
        this.nativeAd = ad;
        if (manager != null) {
            manager.onWrapperLoaded(this);
        }
    }
}
