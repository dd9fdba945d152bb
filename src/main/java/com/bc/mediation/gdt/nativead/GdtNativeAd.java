/*
 * Adapts one GDT unified native ad to the mediation layer's NativeAdWrapper. setViewBinders starts
 * a load, and the SDK callbacks store the first ad in nativeAdData and report loaded or failed to
 * the manager. renderView maps the ad's pattern type to a view binder, reuses or inflates a
 * BcAdLayout inside a NativeAdContainer, fills its text, icon and media slots, and binds the SDK's
 * click and exposure tracking. Decoded icon and image bitmaps are cached in fields, so a later
 * render of the same wrapper skips the download. An attach listener binds video and registers a
 * resume callback once the layout is on screen, and release frees the ad data and bitmaps.
 */
package com.bc.mediation.gdt.nativead;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bc.mediation.dislike.CallbackFragment;
import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.ImageLoader;
import com.bc.mediation.core.image.BitmapDecoder;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.nativead.view.BcAdLayout;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAd extends NativeAdWrapper implements NativeADUnifiedListener {

    /**
     * The loaded ad. It is null until onADLoaded succeeds and again after release, and
     * getNativeAdInfo and renderView return null while it is null.
     */
    public NativeUnifiedADData nativeAdData;


    /**
     * Icon bitmap decoded on the UI thread after the first download. A later render reuses it
     * unless it has been recycled.
     */
    public Bitmap iconBitmap = null;

    /**
     * Decoded media bitmaps by image index. Slot 0 serves the single-image patterns and the first
     * of three images, and slots 1 and 2 serve the second and third. The loadMediaImage calls in
     * renderView pass only indexes 0 to 2, which fit this length of three.
     */
    public Bitmap[] imageBitmaps = {null, null, null};

    public GdtNativeAd(Context context, String posId, AdConfig config, NativeAdManager callback) {
        super(context, posId, config, callback);
    }

    @Override
    public String getName() {
        return "gdt";
    }

    @Override
    public void setViewBinders(List<ViewBinder> viewBinders) {
        // Creates the SDK loader with the app and placement ids from the config and this wrapper
        // as listener, so the outcome arrives in onADLoaded or onNoAD.
        NativeUnifiedAD gdtNativeAd = new NativeUnifiedAD(context, config.getAppId(), config.getPosId(), this);
        gdtNativeAd.setVideoPlayPolicy(1);
        // Requests one ad, and onADLoaded keeps only the first element of the returned list.
        gdtNativeAd.loadData(1);
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null or empty list counts as a failure, so each call of this method reports either
        // loaded or failed, never both.
        if (ads != null && !ads.isEmpty()) {
            nativeAdData = ads.get(0);
        } else {
            if (manager != null)
                manager.onWrapperFailed(this, "GDT native ad list is empty");
            return;
        }
        // Reached only after nativeAdData has been set from the first ad.
        if (manager != null)
            manager.onWrapperLoaded(this);
    }

    @Override
    public void onNoAD(AdError error) {
        String message = TextBuilder.start("GDT errorCode : ")
                .append(error.getErrorCode())
                .toString();

        TextBuilder.joinToBuilder(message, ",errorMessage : ")
                .append(error.getErrorMsg())
                .toString();

        // The failure is reported only while a manager is attached. After release the manager is
        // null and the result is dropped.
        if (this.manager != null)
            this.manager.onWrapperFailed(this, message);
    }


    @Override
    public NativeAdInfo getNativeAdInfo() {
        // Returns null before a successful load or after release, so callers must handle a missing
        // info object.
        if (nativeAdData == null) {
            return null;
        } else {
            NativeAdInfo.Builder builder = new NativeAdInfo.Builder();
            builder.title(nativeAdData.getTitle())
                    .text(nativeAdData.getDesc())
                    .iconUrl(nativeAdData.getIconUrl())
                    .imageUrl(nativeAdData.getImgUrl());

            // The call-to-action label depends only on whether the ad is an app ad. renderView
            // picks between the same two labels for its button, so the info and the rendered view
            // agree.
            boolean isButton = nativeAdData.isAppAd();
            String str = isButton ? "立即下载" : "查看详情";
            builder.callToActionText(str);

            return builder.build();
        }
    }

    @Override
    public void release() {
        // With the manager cleared, any SDK callback that fires after release, such as exposure,
        // click or a load result, finds a null manager and reports nothing.
        this.context = null;
        this.manager = null;

        // destroy hands the ad's resources back to the SDK. Nulling the field makes later
        // renderView and getNativeAdInfo calls return null.
        if (nativeAdData != null) {
            nativeAdData.destroy();
            nativeAdData = null;
        }

        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;

        // Each cached media bitmap is recycled too. Slots that were never loaded are null and are
        // skipped, as are bitmaps already recycled.
        for (Bitmap image : imageBitmaps) {
            if (image != null && !image.isRecycled()) {
                image.recycle();
            }
        }
    }


    @Override
    public View renderView(BcNativeAd nativeAd, List<ViewBinder> viewBinders, View convertView) {
        // Nothing can be rendered before a load succeeds or after release, so callers get null.
        if (nativeAdData == null) {
            return null;
        }

        // GDT ad pattern types: 2 is video, 3 is three images
        ViewBinder viewBinder = null;
        // Maps the SDK pattern type to the binder native type: 1 goes to 1, 2 (video) to 4, 3
        // (three images) to 3, and 4 to 2. Any other pattern leaves viewBinder null, and rendering
        // stops below.
        switch (nativeAdData.getAdPatternType()) {
            case 2:
                viewBinder = selectViewBinder(4, viewBinders);
                break;
            case 1:
                viewBinder = selectViewBinder(1, viewBinders);
                break;
            case 3:
                viewBinder = selectViewBinder(3, viewBinders);
                break;
            case 4:
                viewBinder = selectViewBinder(2, viewBinders);
                break;
        }
        // A null binder, whether from an unmapped pattern or from a null result of
        // selectViewBinder, ends rendering with null.
        if (viewBinder == null) {
            return null;
        }

        //尝试复用
        NativeAdContainer nativeAdContainer = null;
        BcAdLayout adLayout = null;
        // Reuse needs convertView to be a NativeAdContainer whose first child is a BcAdLayout of
        // the chosen binder's native type. A layout built for another pattern is not reused, and a
        // new one is inflated instead.
        if (convertView instanceof NativeAdContainer) {
            nativeAdContainer = (NativeAdContainer) convertView;
            View childAt = nativeAdContainer.getChildAt(0);
            if (childAt instanceof BcAdLayout) {
                BcAdLayout layout = (BcAdLayout) childAt;
                if (layout.nativeType == viewBinder.getNativeType()) {
                    adLayout = layout;
                }
            }
        }
        //无法复用，需要创建新的
        if (adLayout == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The view is inflated without a parent because it is added to a new NativeAdContainer
            // below. A root view that is not a BcAdLayout cannot be filled, so rendering returns
            // null.
            View view = inflater.inflate(viewBinder.layoutId, null, false);
            if (view instanceof BcAdLayout) {
                adLayout = (BcAdLayout) view;
                adLayout.init(getPlacementId(), getName(), viewBinder);
            } else {
                return null;
            }

            // The new layout gets a fresh NativeAdContainer, and that container is what
            // bindAdToView receives later.
            nativeAdContainer = new NativeAdContainer(context);
            nativeAdContainer.addView(adLayout);
        }

        //title
        if (adLayout.title != null) {
            // An empty title hides the view with INVISIBLE rather than GONE, so it keeps its space
            // in the layout.
            String title = nativeAdData.getTitle();
            if (!TextUtils.isEmpty(title)) {
                adLayout.title.setVisibility(View.VISIBLE);
                adLayout.title.setText(title);
            } else {
                adLayout.title.setVisibility(View.INVISIBLE);
            }
        }

        //text
        if (adLayout.text != null) {
            // The description follows the same rule as the title: when it is empty, the slot stays
            // invisible but still takes up space.
            String desc = nativeAdData.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                adLayout.text.setVisibility(View.VISIBLE);
                adLayout.text.setText(desc);
            } else {
                adLayout.text.setVisibility(View.INVISIBLE);
            }
        }

        //button
        if (adLayout.button != null) {
            // When the layout has a button, it is always shown, because one of the two labels is
            // always chosen.
            String button = nativeAdData.isAppAd() ? "立即下载" : "查看详情";
            adLayout.button.setVisibility(View.VISIBLE);
            adLayout.button.setText(button);
        }

        //icon
        if (adLayout.icon != null) {
            if (!TextUtils.isEmpty(nativeAdData.getIconUrl())) {
                ImageView iconTarget;
                // A reused ImageView is reset to the placeholder first, so a reused layout does
                // not keep showing the previous ad's icon. Otherwise a new ImageView is installed.
                if (adLayout.icon.getIcon() instanceof ImageView) {
                    iconTarget = (ImageView) adLayout.icon.getIcon();
                    iconTarget.setImageDrawable(EMPTY_DRAWABLE);
                } else {
                    iconTarget = new ImageView(context);
                    adLayout.icon.setIcon(iconTarget);
                }
                adLayout.icon.setVisibility(View.VISIBLE);

                final String iconUrl = nativeAdData.getIconUrl();
                // The URL tag lets the async callback check that the view still shows this icon.
                // If the view is re-tagged with another URL before the download ends, the bitmap
                // is cached but not shown.
                iconTarget.setTag(iconUrl);
                // A cached icon from an earlier render of this wrapper is used directly, which
                // avoids a second download.
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    iconTarget.setImageBitmap(iconBitmap);
                } else {
                    final ImageView _iconTarget = iconTarget;
                    ImageLoader.INSTANCE.load(context, iconUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(final byte[] bytes) {
                            if (bytes != null) {
                                // Decoding and setImageBitmap run on the UI thread because views
                                // must only be touched there. A null byte array skips the update.
                                BcAds.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iconBitmap = BitmapDecoder.decode(bytes);
                                            if (iconUrl.equals(_iconTarget.getTag())) _iconTarget.setImageBitmap(iconBitmap);
                                        } catch (Throwable e) {
                                            // a failed decode leaves the placeholder in place
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // Load errors are only logged, and the icon keeps the placeholder.
                            TextBuilder.log("GDT loadIcon error : ", message);
                        }
                    });
                }
            } else {
                // Without an icon URL, the icon slot is left invisible.
                adLayout.icon.setVisibility(View.INVISIBLE);
            }
        }

        //media
        MediaView mediaView = null;

        if (adLayout.media != null) {
            // The media slot starts invisible, and each pattern below makes it visible only when
            // it has content. The layout's previous attach listener is cleared before
            // setAttachListener installs one for this render.
            adLayout.media.setVisibility(View.INVISIBLE);
            adLayout.setListener(null);

            switch (nativeAdData.getAdPatternType()) {
                // For video, a MediaView is reused or created, but the video is bound only when
                // the layout is attached to a window, in setAttachListener.
                case 2:
                    if (adLayout.media.getMedia() instanceof MediaView) {
                        mediaView = (MediaView) adLayout.media.getMedia();
                    } else {
                        mediaView = new MediaView(context);
                        adLayout.media.setMedia(mediaView);
                    }
                    adLayout.media.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 4:
                    // The single-image patterns use getImgUrl and cache their bitmap in slot 0. An
                    // empty URL leaves the slot invisible.
                    if (!TextUtils.isEmpty(nativeAdData.getImgUrl())) {
                        ImageView imageView;
                        if (adLayout.media.getMedia() instanceof ImageView) {
                            imageView = (ImageView) adLayout.media.getMedia();
                            imageView.setImageDrawable(EMPTY_DRAWABLE);
                        } else {
                            imageView = new ImageView(context);
                            adLayout.media.setMedia(imageView);
                        }
                        adLayout.media.setVisibility(View.VISIBLE);

                        final String imageUrl = nativeAdData.getImgUrl();
                        imageView.setTag(imageUrl);
                        if (imageBitmaps[0] != null && !imageBitmaps[0].isRecycled()) {
                            imageView.setImageBitmap(imageBitmaps[0]);
                        } else {
                            final ImageView _imageView = imageView;
                            ImageLoader.INSTANCE.load(context, imageUrl, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onSuccess(final byte[] bytes) {
                                    if (bytes != null) {
                                        BcAds.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    imageBitmaps[0] = BitmapDecoder.decode(bytes);
                                                    // As with the icon, the tag check keeps a late
                                                    // download from replacing an image that a reused
                                                    // view now shows for another URL.
                                                    if (imageUrl.equals(_imageView.getTag())) _imageView.setImageBitmap(imageBitmaps[0]);
                                                } catch (Throwable e) {
                                                    // a failed decode leaves the placeholder in place
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    TextBuilder.log("GDT loadImg error : ", message);
                                }
                            });
                        }
                    }
                    break;
                case 3:
                    // For the three-image pattern, the media slot shows the first entry of
                    // getImgList, and media2 and media3 below show the second and third.
                    loadMediaImage(adLayout.media, nativeAdData.getImgList(), 0);
                    break;
            }

        }
        // This runs after the media switch so the listener captures the MediaView. That MediaView
        // is null for every non-video pattern and when the layout has no media slot.
        setAttachListener(adLayout, mediaView);


        //media2
        if (adLayout.media2 != null) {
            adLayout.media2.setVisibility(View.INVISIBLE);
            // Only the three-image pattern fills the secondary slots. Other patterns remove any
            // child left from a reused layout, so stale images do not linger.
            if (nativeAdData.getAdPatternType() == 3) {
                loadMediaImage(adLayout.media2, nativeAdData.getImgList(), 1);
            } else {
                adLayout.media2.removeAllViews();
            }
        }

        //media3
        if (adLayout.media3 != null) {
            adLayout.media3.setVisibility(View.INVISIBLE);
            // The third slot follows the same rule as media2, using image index 2.
            if (nativeAdData.getAdPatternType() == 3) {
                loadMediaImage(adLayout.media3, nativeAdData.getImgList(), 2);
            } else {
                adLayout.media3.removeAllViews();
            }
        }

        //privacy
        if (adLayout.privacy != null) {
            // The privacy slot is always hidden for these ads.
            adLayout.privacy.setVisibility(View.INVISIBLE);
        }


        // The layout and, if present, its button are registered as clickable views. The SDK then
        // reports clicks through the listener set below.
        List<View> viewList = new ArrayList<>();
        viewList.add(adLayout);
        if (adLayout.button != null) {
            viewList.add(adLayout.button);
        }
        // The container, not the inner layout, is bound, which is why every rendered layout sits
        // inside a NativeAdContainer.
        nativeAdData.bindAdToView(context, nativeAdContainer, null, viewList);

        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure and click are forwarded only while a manager is attached. Status-change
                // and error events are ignored.
                if (manager != null)
                    manager.reportImpression(GdtNativeAd.this);
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADClicked() {
                if (manager != null)
                    manager.reportClick(GdtNativeAd.this);
            }
        });

        bindDislikeButton(adLayout);
        adLayout.reset(getName());

        // The container is returned, not the inner layout, so that it can come back later as
        // convertView and pass the reuse check above.
        return nativeAdContainer;
    }

    /**
     * Shows entry index of imgList in the given slot and caches the decoded bitmap in imageBitmaps
     * at the same index. A null or too-short list, or an empty URL, leaves the slot invisible. For
     * example, with a list of two URLs and index 2, the size check fails, so media3 stays hidden.
     */
    private void loadMediaImage(com.bc.mediation.sdk.ad.nativead.view.MediaView mediaView, List<String> imgList, final int index) {
        if (imgList != null && !imgList.isEmpty() && imgList.size() > index) {
            String imgUrl = imgList.get(index);
            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageView imageView;
                if (mediaView.getMedia() instanceof ImageView) {
                    imageView = (ImageView) mediaView.getMedia();
                    imageView.setImageDrawable(EMPTY_DRAWABLE);
                } else {
                    imageView = new ImageView(context);
                    mediaView.setMedia(imageView);
                }
                mediaView.setVisibility(View.VISIBLE);

                imageView.setTag(imgUrl);
                if (imageBitmaps[index] != null && !imageBitmaps[index].isRecycled()) {
                    imageView.setImageBitmap(imageBitmaps[index]);
                } else {
                    ImageLoader.INSTANCE.load(context, imgUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(final byte[] bytes) {
                            if (bytes != null) {
                                BcAds.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            imageBitmaps[index] = BitmapDecoder.decode(bytes);
                                            // The tag check keeps the bitmap off a view that was
                                            // meanwhile tagged with another URL, but the bitmap
                                            // stays cached for this wrapper.
                                            if (imgUrl.equals(imageView.getTag())) imageView.setImageBitmap(imageBitmaps[index]);
                                        } catch (Throwable e) {
                                            // a failed decode leaves the placeholder in place
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String message) {
                            TextBuilder.log("GDT loadImg error : ", message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Defers SDK work until the layout is on screen. Each attach binds the video MediaView when
     * the pattern is video and then registers the resume callback, and detach does nothing. Any
     * exception is swallowed, so a binding failure never reaches the view system.
     */
    private void setAttachListener(final BcAdLayout adLayout, final MediaView mediaView) {
        adLayout.setListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    String message = "GDT onViewAttachedToWindow,id:" + getPlacementId();

                    // A wrapper released while its view is still attached sees a null ad here and
                    // skips all binding.
                    if (nativeAdData == null)
                        return;
                    if (mediaView != null && nativeAdData.getAdPatternType() == 2) {
                        // Uses default video options from the builder, and the null third argument
                        // means no media listener is passed.
                        VideoOption option = new VideoOption.Builder().build();
                        nativeAdData.bindMediaView(mediaView, option, null);
                    }
                    registerLifeListener(adLayout);
                } catch (Throwable t) {
                    // binding failures are ignored
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Finds the host Activity by walking up the view tree and keeps a headless CallbackFragment in
     * it under a fixed tag. Through that fragment, a resume callback keyed by the layout's id
     * calls nativeAdData.resume.
     */
    private void registerLifeListener(BcAdLayout adLayout) {
        Activity activity = null;
        View view = adLayout;
        // walk up the view tree until a view whose context is an Activity is found
        while (true) {
            // A view whose context is not an Activity, such as one inflated from an application
            // context, can still find its Activity through an ancestor. If the walk reaches a null
            // parent without one, no callback is registered.
            Context context = view.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                view = (View) view.getParent();
                if (view == null) {
                    break;
                }
            }
        }

        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            String tag = "BC_LifeListenerFragment";
            // Looking the fragment up by its tag first lets a later attach reuse the fragment
            // added earlier instead of adding another.
            CallbackFragment callbackFragment = (CallbackFragment) fragmentManager.findFragmentByTag(tag);
            if (callbackFragment == null) {
                callbackFragment = new CallbackFragment();
                fragmentManager.beginTransaction()
                        .add(callbackFragment, tag)
                        .commitAllowingStateLoss();
            }

            callbackFragment.addCallback(adLayout.id, new CallbackFragment.ResumeCallback() {
                @Override
                public void onResumed() {
                    TextBuilder.start("GDT onResume,id:")
                            .append(getPlacementId()).toString();

                    // Resume is skipped once release has nulled the ad.
                    if (nativeAdData != null) {
                        nativeAdData.resume();
                    }
                }
            });
        }
    }
}
