/*
 * Wraps a native ad from the BC loader SDK for the mediation layer. setViewBinders sends the
 * request, and onAdSuccess keeps the first returned ad before telling the manager it has loaded.
 * renderView picks a binder from the ad's content type and reuses or inflates a BcAdLayout. It
 * fills the text, then downloads icon and images through ImageLoader, keeping the decoded bitmaps
 * in fields so later renders of the same ad skip the download. Finally it registers the layout
 * with the SDK, which reports shows and clicks back to the manager. release recycles the cached
 * bitmaps.
 */
package com.bc.mediation.gdt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bc.loader.listener.NativeAdInteractionListener;
import com.bc.loader.listener.NativeAdListener;
import com.bc.loader.opensdk.BCAdManager;
import com.bc.loader.opensdk.BCImage;
import com.bc.loader.opensdk.BCNativeAd;
import com.bc.loader.opensdk.BCNativeAdInfo;
import com.bc.mediation.R;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.image.BitmapDecoder;
import com.bc.mediation.core.ImageLoader;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.nativead.view.BcAdLayout;
import com.bc.mediation.sdk.ad.nativead.view.MediaView;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class EvtatecNativeAd extends NativeAdWrapper implements NativeAdListener {

    /**
     * The first ad from onAdSuccess; null before loading and after release, when getNativeAdInfo
     * and renderView return null.
     */
    public BCNativeAdInfo adInfo;
    /**
     * Decoded icon cached across renders of this one ad; renderView downloads again only if this
     * is null or recycled.
     */
    public Bitmap iconBitmap = null;
    /**
     * Three bitmap slots indexed like bindMediaImage's index: slot 0 serves the single image
     * (types 20 and 21) or list entry 0 (type 22), and slots 1 and 2 serve list entries 1 and 2
     * for media2 and media3.
     */
    public Bitmap[] imageBitmaps = new Bitmap[]{null, null, null};

    public EvtatecNativeAd(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager);
    }

    @Override
    public NativeAdInfo getNativeAdInfo() {
        if (adInfo == null) return null;
        NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
        builder.title(adInfo.getTitle())
                .text(adInfo.getDescription())
                .callToActionText(adInfo.getBtnText());
        if (adInfo.getIcon() != null) {
            builder.iconUrl(adInfo.getIcon().getUrl());
        }
        if (adInfo.getImage() != null) {
            builder.imageUrl(adInfo.getImage().getUrl());
        }
        return builder.build();
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        // The binders are ignored; the request starts here with a timeout of 5 * 1000L = 5000, and
        // its result arrives in onAdSuccess or onAdFailed because this object is the listener.
        BCNativeAd.Builder builder = BCAdManager.get().createNativeAdBuilder(context);
        builder.setPosId(config.getPosId());
        builder.setTimeout(5 * 1000L);
        builder.setListener(this);
        builder.build().create();
    }

    @Override
    public void onAdFailed(String errorCode) {
        // The SDK code is only logged; the manager always gets the fixed text "BC onAdFailed".
        TextBuilder.log("BC errorCode : ", errorCode);
        if (manager != null) manager.onWrapperFailed(this, "BC onAdFailed");
    }

    @Override
    public void onAdSuccess(List<BCNativeAdInfo> list) {
        if (list != null && !list.isEmpty()) {
            this.adInfo = list.get(0);
        } else {
            if (manager != null) manager.onWrapperFailed(this, "BC native ad list is empty");
            return;
        }
        if (manager != null) manager.onWrapperLoaded(this);
    }

    @Override
    public void release() {
        context = null;
        manager = null;
        if (adInfo != null) adInfo = null;
        if (iconBitmap != null && !iconBitmap.isRecycled()) iconBitmap.recycle();
        iconBitmap = null;
        for (Bitmap bitmap : imageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    @Override
    public String getName() {
        return "evtatec";
    }

    @Override
    public View renderView(final BcNativeAd nativeAd, List<ViewBinder> viewBinders, View convertView) {
        if (adInfo == null) return null;

        // -- 选取最合适的渲染方式
        ViewBinder viewBinder = null;
        // Content type 20 maps to binder type 1, 21 to 2 and 22 to 3, so type 21 needs a binder of
        // native type 2. Any other type leaves viewBinder null and the method returns null.
        switch (adInfo.getContentType()) {
            case 20:
                viewBinder = selectViewBinder(1, viewBinders);
                break;
            case 21:
                viewBinder = selectViewBinder(2, viewBinders);
                break;
            case 22:
                viewBinder = selectViewBinder(3, viewBinders);
                break;
        }
        if (viewBinder == null) return null;

        // -- 可复用布局检查
        BcAdLayout layout;
        // A convertView is reused only if it is a BcAdLayout stamped with this network's name and
        // the chosen native type. The AdMob wrapper returns a UnifiedNativeAdView, so its views
        // never match here.
        if (convertView instanceof BcAdLayout && getName().equals(((BcAdLayout) convertView).name) && ((BcAdLayout) convertView).nativeType == viewBinder.getNativeType()) {
            layout = (BcAdLayout) convertView;
        } else {
            View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, null, false);
            if (view instanceof BcAdLayout) {
                layout = (BcAdLayout) view;
                layout.init(getPlacementId(), getName(), viewBinder);
            } else {
                return null;
            }
        }

        // -- 布局填充
        if (layout.title != null) {
            String title = adInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                layout.title.setVisibility(View.VISIBLE);
                layout.title.setText(title);
            } else {
                layout.title.setVisibility(View.INVISIBLE);
            }
        }
        if (layout.text != null) {
            String text = adInfo.getDescription();
            if (!TextUtils.isEmpty(text)) {
                layout.text.setVisibility(View.VISIBLE);
                layout.text.setText(text);
            } else {
                layout.text.setVisibility(View.INVISIBLE);
            }
        }
        if (layout.button != null) {
            String btnText = adInfo.getBtnText();
            if (!TextUtils.isEmpty(btnText)) {
                layout.button.setVisibility(View.VISIBLE);
                layout.button.setText(btnText);
            } else {
                layout.button.setVisibility(View.INVISIBLE);
            }
        }

        // -- 辅助素材填充
        if (layout.icon != null) {
            if (adInfo.getIcon() != null && !TextUtils.isEmpty(adInfo.getIcon().getUrl())) {
                ImageView icon;
                if (layout.icon.getIcon() instanceof ImageView) {
                    icon = (ImageView) layout.icon.getIcon();
                    // Clears the previous ad's icon from a reused view so it is not shown while
                    // the new one downloads.
                    icon.setImageDrawable(EMPTY_DRAWABLE);
                } else {
                    icon = new ImageView(context);
                    layout.icon.setIcon(icon);
                }
                layout.icon.setVisibility(View.VISIBLE);
                final String iconUrl = adInfo.getIcon().getUrl();
                // The URL tag lets the async callback check that the view still shows this ad
                // before setting the bitmap. If the view was rebound, the bitmap is still cached
                // but not shown there.
                icon.setTag(iconUrl);
                if (iconBitmap == null || iconBitmap.isRecycled()) {
                    final ImageView target = icon;
                    ImageLoader.INSTANCE.load(context, iconUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(final byte[] bytes) {
                            if (bytes != null) {
                                // Decoding and setting the bitmap happen in a Runnable passed to
                                // BcAds.runOnUiThread; a decode exception is swallowed and the
                                // icon stays empty.
                                BcAds.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iconBitmap = BitmapDecoder.decode(bytes);
                                            if (iconUrl.equals(target.getTag())) target.setImageBitmap(iconBitmap);
                                        } catch (Throwable e) {
                                            // a failed decode leaves the icon empty
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            TextBuilder.log("BC loadIcon error : ", msg);
                        }
                    });
                } else {
                    icon.setImageBitmap(iconBitmap);
                }
            } else {
                layout.icon.setVisibility(View.INVISIBLE);
            }
        }

        // -- 主素材填充渲染
        if (layout.media != null) {
            // Media starts hidden and becomes visible only once an image is bound, so a missing
            // URL or unknown type leaves it invisible.
            layout.media.setVisibility(View.INVISIBLE);
            switch (adInfo.getContentType()) {
                case 20:
                case 21: {
                    if (adInfo.getImage() != null && !TextUtils.isEmpty(adInfo.getImage().getUrl())) {
                        ImageView image;
                        if (layout.media.getMedia() instanceof ImageView) {
                            image = (ImageView) layout.media.getMedia();
                            image.setImageDrawable(EMPTY_DRAWABLE);
                        } else {
                            image = new ImageView(context);
                            layout.media.setMedia(image);
                        }
                        layout.media.setVisibility(View.VISIBLE);
                        final String imageUrl = adInfo.getImage().getUrl();
                        image.setTag(imageUrl);
                        if (imageBitmaps[0] == null || imageBitmaps[0].isRecycled()) {
                            final ImageView target = image;
                            ImageLoader.INSTANCE.load(context, imageUrl, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onSuccess(final byte[] bytes) {
                                    if (bytes != null) {
                                        BcAds.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    imageBitmaps[0] = BitmapDecoder.decode(bytes);
                                                    if (imageUrl.equals(target.getTag())) target.setImageBitmap(imageBitmaps[0]);
                                                } catch (Throwable e) {
                                                    // a failed decode leaves the image empty
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    TextBuilder.log("BC loadImg error : ", msg);
                                }
                            });
                        } else {
                            image.setImageBitmap(imageBitmaps[0]);
                        }
                    }
                    break;
                }
                case 22: {
                    // Type 22 shows entry 0 of the image list here and entries 1 and 2 in media2
                    // and media3 below.
                    bindMediaImage(layout.media, adInfo.getImageList(), 0);
                    break;
                }
            }
        }
        if (layout.media2 != null) {
            layout.media2.setVisibility(View.INVISIBLE);
            // For other types the extra slots are emptied of views from an earlier multi-image
            // render.
            if (adInfo.getContentType() == 22) {
                bindMediaImage(layout.media2, adInfo.getImageList(), 1);
            } else {
                layout.media2.removeAllViews();
            }
        }
        if (layout.media3 != null) {
            layout.media3.setVisibility(View.INVISIBLE);
            if (adInfo.getContentType() == 22) {
                bindMediaImage(layout.media3, adInfo.getImageList(), 2);
            } else {
                layout.media3.removeAllViews();
            }
        }
        if (layout.privacy == null) {
            // Runs when the layout lacks a privacy view, before the code below uses
            // layout.privacy.
            layout.setDefaultPrivacy(false);
        }
        if (adInfo.isShowAdSponsor()) {
            ImageView privacy;
            // The existing privacy ImageView is reused only when the layout's name matches this
            // network; otherwise a new one replaces it.
            if (layout.name.equals(getName()) && layout.privacy.getPrivacy() instanceof ImageView) {
                privacy = (ImageView) layout.privacy.getPrivacy();
            } else {
                privacy = new ImageView(context);
                layout.privacy.setPrivacy(privacy);
            }
            privacy.setImageResource(R.drawable.bcad_privacy);
            layout.privacy.setVisibility(View.VISIBLE);
        } else {
            layout.privacy.setVisibility(View.INVISIBLE);
        }

        // -- 广告点击注册
        List<View> clickViews = new ArrayList<>();
        // The whole layout counts as a click view and the button as a creative view; clicks on
        // either report one click to the manager.
        clickViews.add(layout);
        List<View> creativeViews = new ArrayList<>();
        if (layout.button != null) creativeViews.add(layout.button);
        adInfo.registerViewForInteraction(layout, clickViews, creativeViews, new NativeAdInteractionListener() {
            @Override
            public void onAdShow(BCNativeAdInfo adInfo, boolean isFirstCountResultSuccess) {
                // An impression is reported only when the SDK says its first count succeeded.
                if (isFirstCountResultSuccess) {
                    if (manager != null) manager.reportImpression(EvtatecNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(View view, BCNativeAdInfo adInfo) {
                if (manager != null) manager.reportClick(EvtatecNativeAd.this);
            }

            @Override
            public void onAdCreativeClick(View view, BCNativeAdInfo adInfo) {
                if (manager != null) manager.reportClick(EvtatecNativeAd.this);
            }
        });

        bindDislikeButton(layout);
        layout.reset(getName());
        return layout;
    }

    /**
     * index selects both the list entry and the imageBitmaps slot. A list shorter than index + 1,
     * a null entry or an empty URL binds nothing, and the target stays hidden by the caller. For
     * example, with two images and index 2, media3 stays invisible.
     */
    private void bindMediaImage(MediaView target, List<BCImage> imageList, final int index) {
        if (imageList != null && !imageList.isEmpty() && imageList.size() > index) {
            BCImage image = imageList.get(index);
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                ImageView view;
                if (target.getMedia() instanceof ImageView) {
                    view = (ImageView) target.getMedia();
                    view.setImageDrawable(EMPTY_DRAWABLE);
                } else {
                    view = new ImageView(context);
                    target.setMedia(view);
                }
                target.setVisibility(View.VISIBLE);
                final String url = image.getUrl();
                view.setTag(url);
                // Same caching and URL-tag check as the single image, but per slot: each index
                // downloads once and then reuses its bitmap until it is recycled.
                if (imageBitmaps[index] == null || imageBitmaps[index].isRecycled()) {
                    final ImageView fView = view;
                    ImageLoader.INSTANCE.load(context, url, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(final byte[] bytes) {
                            if (bytes != null) {
                                BcAds.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            imageBitmaps[index] = BitmapDecoder.decode(bytes);
                                            if (url.equals(fView.getTag())) fView.setImageBitmap(imageBitmaps[index]);
                                        } catch (Throwable e) {
                                            // a failed decode leaves the image empty
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            TextBuilder.log("BC loadImg error : ", msg);
                        }
                    });
                } else {
                    view.setImageBitmap(imageBitmaps[index]);
                }
            }
        }
    }
}
