/*
 * Adapts a single feed ad from the TTAdSdk library to the mediation SDK's native ad interface.
 * `setViewBinders` starts the load, and the SDK calls back into `onFeedAdLoad` or `onError`, which
 * report success or failure to the `NativeAdManager`. `renderView` then fills a `BcAdLayout` from
 * the loaded ad: text fields, icon, up to three media slots and the ad logo. It also registers
 * click and impression tracking. Decoded icon and media bitmaps are cached in fields so later
 * renders reuse them, and `release` recycles them and drops the ad, context and manager.
 */
package com.bc.mediation.gdt.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.nativead.view.BcAdLayout;
import com.bc.mediation.sdk.ad.nativead.view.MediaView;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.image.BitmapDecoder;
import com.bc.mediation.core.ImageLoader;
import com.bc.mediation.core.LogConfig;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoFeedAdapter extends NativeAdWrapper implements TTAdNative.FeedAdListener {

    /**
     * Holds the first ad from the most recent successful load; `renderView` and `getNativeAdInfo`
     * return null while it is null.
     */
    public TTFeedAd feedAd;
    /**
     * Ensures the impression is reported to the manager once per adapter, even if the SDK signals
     * a show several times.
     */
    public boolean firstShow = true;
    public Bitmap iconBitmap = null;
    /**
     * Cache of decoded media bitmaps indexed by image position; three slots, matching media,
     * media2 and media3, which use indices 0, 1 and 2.
     */
    public Bitmap mediaBitmaps[] = new Bitmap[3];

    public TouTiaoFeedAdapter(Context context, String placementId, AdConfig config,
                              NativeAdManager manager) {
        super(context, placementId, config, manager);
    }

    @Override
    public View renderView(final BcNativeAd bcNativeAd, List<ViewBinder> viewBinders, View convertView) {
        if (feedAd == null) {
            return null;
        }
        // The cast requires the adapter's context to be an Activity; any other context makes this
        // line throw `ClassCastException`.
        feedAd.setActivityForDownloadApp((Activity) context);
        ViewBinder binder = null;
        // choose the layout type by the feed ad's image mode
        switch (feedAd.getImageMode()) {
            case 2:
                binder = selectViewBinder(2, viewBinders);
                break;
            case 3:
                binder = selectViewBinder(1, viewBinders);
                break;
            case 4:
                binder = selectViewBinder(3, viewBinders);
                break;
            case 5:
                binder = selectViewBinder(4, viewBinders);
                break;
            case 16:
                binder = selectViewBinder(1, viewBinders);
                break;
            default:
                binder = null;
        }

        if (binder == null) {
            return null;
        }
        BcAdLayout adLayout ;
        // A recycled view is reused only if it was built by this adapter name and for the same
        // native type; otherwise a fresh layout is inflated. This keeps a layout bound for a
        // different mode from being filled with mismatched slots.
        if (convertView instanceof BcAdLayout
                && getName().equals(((BcAdLayout) convertView).name)
                && ((BcAdLayout) convertView).nativeType == binder.getNativeType()) {
            adLayout = (BcAdLayout) convertView;
            if(LogConfig.enabled);
        } else {
            if(LogConfig.enabled);
            View view = LayoutInflater.from(context).inflate(binder.layoutId, null, false);
            // The inflated root must itself be a `BcAdLayout`; a layout resource with any other
            // root makes `renderView` return null.
            if (view instanceof BcAdLayout) {
                adLayout = (BcAdLayout) view;
            } else {
                if(LogConfig.enabled);
                return null;
            }
            adLayout.init(getPlacementId(), getName(), binder);
        }

        if (adLayout.title != null) {
            String title = feedAd.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adLayout.title.setVisibility(View.VISIBLE);
                adLayout.title.setText(title);
            } else {
                // Empty text hides the field with INVISIBLE rather than GONE, so it still takes up
                // its space in the layout.
                adLayout.title.setVisibility(View.INVISIBLE);
            }
        }

        if (adLayout.text != null) {
            String description = feedAd.getDescription();
            if (!TextUtils.isEmpty(description)) {
                adLayout.text.setVisibility(View.VISIBLE);
                adLayout.text.setText(description);
            } else {
                adLayout.text.setVisibility(View.INVISIBLE);
            }
        }

        if (adLayout.source != null) {
            String source = feedAd.getSource();
            if (!TextUtils.isEmpty(source)) {
                adLayout.source.setVisibility(View.VISIBLE);
                adLayout.source.setText(source);
            } else {
                adLayout.source.setVisibility(View.INVISIBLE);
            }
        }

        if (adLayout.button != null) {
            String buttonText = feedAd.getButtonText();
            if (!TextUtils.isEmpty(buttonText)) {
                adLayout.button.setVisibility(View.VISIBLE);
                adLayout.button.setText(buttonText);
            } else {
                adLayout.button.setVisibility(View.INVISIBLE);
            }
        }

        if (adLayout.icon != null) {
            TTImage icon = feedAd.getIcon();
            if (icon != null && icon.isValid() && !TextUtils.isEmpty(icon.getImageUrl())) {
                final ImageView iconView ;
                // Creates an `ImageView` when the icon container holds none. A reused one is
                // cleared first so a recycled view does not show the previous ad's icon while the
                // new one loads.
                if (!(adLayout.icon.getIcon() instanceof ImageView)) {
                    iconView = new ImageView(context);
                    adLayout.icon.setIcon(iconView);
                } else {
                    iconView = (ImageView) adLayout.icon.getIcon();
                    iconView.setImageDrawable(EMPTY_DRAWABLE);
                }
                adLayout.icon.setVisibility(View.VISIBLE);
                final String iconUrl = icon.getImageUrl();
                // The URL tag lets the asynchronous callback check the view still belongs to this
                // icon before setting the bitmap, since a recycled view may have been rebound
                // meanwhile.
                iconView.setTag(iconUrl);
                // A bitmap decoded on an earlier render is shown directly, skipping the network
                // load.
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    iconView.setImageBitmap(iconBitmap);
                } else {
                    ImageLoader.INSTANCE.load(context, iconUrl,
                            new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            if(LogConfig.enabled);
                        }

                        @Override
                        public void onSuccess(final byte[] imageBytes) {
                            if (imageBytes != null) {
                                // Decoding and the view update are posted to the UI thread because
                                // `ImageView` must only be touched there. Failures are caught so a
                                // bad image cannot crash the host.
                                BcAds.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iconBitmap = BitmapDecoder.decode(imageBytes);
                                            if (iconUrl.equals(iconView.getTag())) iconView.setImageBitmap(iconBitmap);
                                        } catch (Throwable t) {
                                            if(LogConfig.enabled);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                adLayout.icon.setVisibility(View.INVISIBLE);
            }
        }

        if (adLayout.media != null) {
            // Media starts hidden; `loadMediaImage` shows it only when a valid image exists at the
            // requested index, and mode 5 shows it only when the ad supplies a view.
            adLayout.media.setVisibility(View.INVISIBLE);
            switch (feedAd.getImageMode()) {
                case 2:
                case 3:
                case 4:
                    loadMediaImage(adLayout.media, feedAd.getImageList(), 0);
                    break;
                case 5:
                    View videoView = feedAd.getAdView();
                    if (videoView != null) {
                        // A view can have only one parent, so the ad's view is detached before
                        // being added. Note `removeAllViews` also empties that former parent of
                        // any other children.
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        adLayout.media.setMedia(videoView);
                        adLayout.media.setVisibility(View.VISIBLE);
                    }
                    break;
                case 16:
                    loadMediaImage(adLayout.media, feedAd.getImageList(), 0);
                    break;
            }
        }

        if (adLayout.media2 != null) {
            adLayout.media2.setVisibility(View.INVISIBLE);
            // Only mode 4 fills the second and third slots, from images 1 and 2. In other modes
            // they are emptied so a recycled layout does not keep old images.
            if (feedAd.getImageMode() == 4) {
                loadMediaImage(adLayout.media2, feedAd.getImageList(), 1);
            } else {
                adLayout.media2.removeAllViews();
            }
        }

        if (adLayout.media3 != null) {
            adLayout.media3.setVisibility(View.INVISIBLE);
            if (feedAd.getImageMode() == 4) {
                loadMediaImage(adLayout.media3, feedAd.getImageList(), 2);
            } else {
                adLayout.media3.removeAllViews();
            }
        }

        // Without a privacy container the layout is asked to set up its default one, which the ad
        // logo code below writes into.
        if (adLayout.privacy == null) {
            adLayout.setDefaultPrivacy(false);
        }

        if (feedAd.getAdLogo() != null) {
            final ImageView privacyView ;
            // A fresh `ImageView` is made when the layout belongs to another adapter name or its
            // privacy slot holds something other than an `ImageView`.
            if (!adLayout.name.equals(getName()) || !(adLayout.privacy.getPrivacy() instanceof ImageView)) {
                privacyView = new ImageView(context);
                adLayout.privacy.setPrivacy(privacyView);
            } else {
                privacyView = (ImageView) adLayout.privacy.getPrivacy();
            }
            privacyView.setImageBitmap(feedAd.getAdLogo());
            adLayout.privacy.setVisibility(View.VISIBLE);
        } else {
            adLayout.privacy.setVisibility(View.INVISIBLE);
        }

        // The whole layout is the click area and the call-to-action button is the creative area.
        // Both callbacks report the same click to the manager.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adLayout);
        final List<View> creativeViewList = new ArrayList<>();
        if (adLayout.button != null) {
            creativeViewList.add(adLayout.button);
        }
        feedAd.registerViewForInteraction(adLayout, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (manager != null) {
                    manager.reportClick(TouTiaoFeedAdapter.this);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (manager != null) {
                    manager.reportClick(TouTiaoFeedAdapter.this);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if(LogConfig.enabled);
                // The flag is cleared after the first show, so a later `onAdShow` on this adapter
                // does not report a second impression.
                if (firstShow && manager != null) {
                    manager.reportImpression(TouTiaoFeedAdapter.this);
                }
                firstShow = false;
            }
        });
        bindDislikeButton(adLayout);
        // Stamps the layout with this adapter's name, which the reuse check on the next call
        // compares against.
        adLayout.reset(getName());
        return adLayout;
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        if (feedAd == null) {
            return null;
        }
        NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
        // Text fields are copied as returned, possibly null or empty. The icon and image URLs are
        // added only when the SDK marks the image valid, and only the first image of the list is
        // exposed.
        builder.title(feedAd.getTitle())
                .text(feedAd.getDescription())
                .sourceText(feedAd.getSource())
                .callToActionText(feedAd.getButtonText());
        TTImage icon = feedAd.getIcon();
        if (icon != null && icon.isValid()) {
            builder.iconUrl(icon.getImageUrl());
        }
        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            TTImage image = feedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                builder.imageUrl(image.getImageUrl());
            }
        }
        return builder.build();
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        // Despite its name, this ignores the binders and only starts a request. It asks for one ad
        // with deep links enabled and a 640 by 320 accepted image size, and the result arrives
        // through this object's `FeedAdListener` callbacks.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A missing ad manager is reported as a load failure, so the mediation manager can move on
        // instead of waiting for a callback.
        if (ttAdManager == null) {
            if (manager != null) {
                manager.onWrapperFailed(TouTiaoFeedAdapter.this, "TTAdManager is null");
            }
        } else {
            TTAdNative ttAdNative = ttAdManager.createAdNative(context);
            ttAdNative.loadFeedAd(adSlot, TouTiaoFeedAdapter.this);
        }
    }

    @Override
    public void release() {
        // Clearing the manager makes any callback arriving after release skip reporting, because
        // every report is null-checked. Clearing `feedAd` makes later renders return null.
        context = null;
        manager = null;
        feedAd = null;
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
        // Bitmaps are recycled but the slots are kept; the `isRecycled` checks in `loadMediaImage`
        // keep a recycled entry from being displayed.
        for (Bitmap bitmap : mediaBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // The failure text carries only the code, for example code 40001 gives "TT errorCode :
        // 40001"; the SDK's message is not included.
        String error = "TT errorCode : " + code;
        if(LogConfig.enabled);
        if (manager != null) {
            manager.onWrapperFailed(TouTiaoFeedAdapter.this, error);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // Only the first ad is kept even if the SDK returns more. A null or empty list is reported
        // as a failure and no loaded event is sent.
        if (list != null && !list.isEmpty()) {
            feedAd = list.get(0);
        } else {
            if (manager != null) {
                manager.onWrapperFailed(TouTiaoFeedAdapter.this, "TT feed ad list is empty");
            }
            return;
        }
        if (manager != null) {
            manager.onWrapperLoaded(TouTiaoFeedAdapter.this);
        }
    }

    @Override
    public String getName() {
        // Identifies this adapter's layouts; `renderView` compares it with a recycled layout's
        // name before reusing it.
        return "toutiao";
    }

    private void loadMediaImage(final MediaView mediaView, List<TTImage> imageList,
                                final int index) {
        // The size check guards the index. For example, with two images and index 2 the method
        // does nothing and the slot stays invisible.
        if (imageList != null && !imageList.isEmpty() && imageList.size() > index) {
            final TTImage image = imageList.get(index);
            if (image != null && image.isValid()) {
                final ImageView imageView;
                // Reuses an existing `ImageView` after clearing it, or installs a new one,
                // mirroring the icon handling in `renderView`.
                if (!(mediaView.getMedia() instanceof ImageView)) {
                    imageView = new ImageView(context);
                    mediaView.setMedia(imageView);
                } else {
                    if(LogConfig.enabled);
                    imageView = (ImageView) mediaView.getMedia();
                    imageView.setImageDrawable(EMPTY_DRAWABLE);
                }
                mediaView.setVisibility(View.VISIBLE);
                final String url = image.getImageUrl();
                imageView.setTag(url);
                if (mediaBitmaps[index] != null && !mediaBitmaps[index].isRecycled()) {
                    imageView.setImageBitmap(mediaBitmaps[index]);
                } else {
                    ImageLoader.INSTANCE.load(context, url,
                            new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onError(String errorMessage) {
                                    if(LogConfig.enabled);
                                }

                                @Override
                                public void onSuccess(final byte[] imageBytes) {
                                    if (imageBytes != null) {
                                        BcAds.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The decoded bitmap is cached at the image's index
                                                    // even if the view was rebound meanwhile. Only the
                                                    // tag check decides whether it is shown now.
                                                    mediaBitmaps[index] = BitmapDecoder.decode(imageBytes);
                                                    if (url.equals(imageView.getTag())) imageView.setImageBitmap(mediaBitmaps[index]);
                                                } catch (Throwable t) {
                                                    if(LogConfig.enabled);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        }
    }
}
