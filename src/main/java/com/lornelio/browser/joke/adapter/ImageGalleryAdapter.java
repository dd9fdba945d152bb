/*
 * Pager adapter that shows a gallery of items, each page being either a video player or a zoomable
 * image. Image pages load GIF URLs straight into an ImageView and others as bitmaps through Glide,
 * with ImageLoadListener handling the loading view and ImageBitmapTarget receiving both the drag
 * photo view and the subsampling view. Taps and drag-to-exit on image pages call onBackPressed on
 * the hosting Activity. Video pages configure a MyStandardVideoPlayer that starts by itself only
 * when its position equals playingPosition, so setPlayingPosition must be called before that page
 * is instantiated. setPrimaryItem records the current page for getCurrentView, and destroyItem
 * releases players and clears Glide requests.
 */
package com.lornelio.browser.joke.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lornelio.browser.joke.view.MultiImageView;
import com.lornelio.browser.view.photoview.DragPhotoView;
import com.service.player.video.video.MyStandardVideoPlayer;

import app.joke.listeners.BackClickListener;
import app.joke.listeners.GalleryShareHandler;
import app.joke.listeners.GalleryVideoFullscreenListener;
import app.joke.listeners.ImageBitmapTarget;
import app.joke.listeners.ImageLoadListener;
import app.joke.util.ActivityStateUtils;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {

    /**
     * Page count and page content both come from this list, indexed by pager position.
     */
    public List<MultiImageView.ItemBean> items;
    public Context context;
    public View primaryView;

    public static final int MAX_IMAGE_WIDTH = 1920;
    public static final String TAG = "ImageGalleryAdapter";
    public static final int DEFAULT_CACHE_SIZE = 8;

    /**
     * Shared Glide manager bound to the constructor's context, used for the bitmap loads and
     * exposed to listener classes through getRequestManager.
     */
    public final RequestManager requestManager;
    public final LayoutInflater inflater;
    /**
     * -1 matches no pager position, so by default no video page starts playing on bind.
     */
    public int playingPosition = -1;

    public ImageGalleryAdapter(Context c, ArrayList<MultiImageView.ItemBean> items) {
        this.items = items;
        this.context = c;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    // Entry points for the listener classes in another package
    public static Context getContext(ImageGalleryAdapter adapter) {
        return adapter.context;
    }

    public static RequestManager getRequestManager(ImageGalleryAdapter adapter) {
        return adapter.requestManager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Image pages have no video_player view, so the lookup returns null and only video pages
        // get their player released.
        MyStandardVideoPlayer videoPlayer = ((View) object).findViewById(R.id.video_player);
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        View view = (View) object;
        container.removeView(view);
        if (!(object instanceof MyStandardVideoPlayer)) {
            Glide.with(context).clear(view);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the matching rule.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        MultiImageView.ItemBean bean = items.get(position);
        if (bean.isVideo) {
            View videoView = inflater.inflate(R.layout.item_joke_gallery_video, container, false);
            MyStandardVideoPlayer videoPlayer = videoView.findViewById(R.id.video_player);
            bindVideoPlayer(videoPlayer, bean, position);
            container.addView(videoView);
            return videoView;
        }

        // The layout is inflated without a parent and attached to the container at the end of this
        // method.
        View photoView = inflater.inflate(R.layout.pict_pager_item_view, null);
        DragPhotoView photo = photoView.findViewById(R.id.photoView);
        SubsamplingScaleImageView superImage = photoView.findViewById(R.id.sub_imageview);
        ImageView gifImageView = photoView.findViewById(R.id.iv_gif);
        View loadingView = photoView.findViewById(R.id.image_loading);
        String loadUrl = bean.imageInfo.url;

        if (!TextUtils.isEmpty(loadUrl)) {
            // The check is a case-sensitive suffix match on the whole URL, so such URLs go to the
            // plain ImageView instead of the zoomable views.
            if (loadUrl.endsWith("gif")) {
                loadingView.setVisibility(View.GONE);
                superImage.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                // Glide.with throws for a destroyed Activity, so loads are skipped once the
                // context is no longer alive.
                if (ActivityStateUtils.isContextAlive(context)) {
                    Glide.with(context).load(loadUrl).into(gifImageView);
                }
            } else {
                gifImageView.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                superImage.setVisibility(View.GONE);
                // Allows zooming the subsampling view up to ten times the base scale.
                superImage.setMaxScale(10);
                if (ActivityStateUtils.isContextAlive(context)) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The bitmap is requested without transformation or animation, and the target
                    // is given both views and the URL to display it.
                    requestManager
                            .asBitmap()
                            .load(loadUrl)
                            .apply(new RequestOptions().dontAnimate().dontTransform())
                            .listener(new ImageLoadListener(this, loadingView))
                            .into(new ImageBitmapTarget(this, photo, superImage, loadUrl));
                }
            }
        }

        // Tapping any of the image views closes the gallery the same way.
        gifImageView.setOnClickListener(v -> backPressActivity(context));


        //单击关闭
        photo.setOnTapListener(view -> {
            Object[] info = {"dev", "setOnTapListener"};
            backPressActivity(context);
        });

        //缩小至退出
        photo.setOnExitListener((view, v, v1, v2, v3) -> {
            Object[] info = {"dev", "setOnExitListener"};
            backPressActivity(context);
        });

        superImage.setOnClickListener(v -> backPressActivity(context));

        container.addView(photoView);
        return photoView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Object[] info = {"dev", "setPrimaryItem"};
        // Updated each time the pager sets its primary page; getCurrentView returns null until the
        // first call.
        primaryView = (View) object;
    }

    public View getCurrentView() {
        return primaryView;
    }

    /**
     * Contexts that are not Activities are ignored, and a finishing Activity is not sent a second
     * back press.
     */
    private void backPressActivity(Context context) {
        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            if (!ac.isFinishing()) {
                ac.onBackPressed();
            }
        }
    }

    /**
     * Only affects pages bound after this call; a page already instantiated at that position does
     * not start by itself.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }


    private void bindVideoPlayer(MyStandardVideoPlayer videoPlayer, MultiImageView.ItemBean bean, int position) {
        Object[] info = {"dev", "onBindVideoPlay"};


        // A fresh ImageView serves as the player's cover, loaded from the item's thumb with the
        // same drawable as placeholder and error image; a failure to start the load is caught and
        // only logged.
        ImageView imageView = new ImageView(videoPlayer.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            Glide.with(videoPlayer.getContext())
                    .load(bean.imageInfo.thumb)
                    .apply(new RequestOptions().placeholder(R.drawable.joke_load_video_default)
                    .error(R.drawable.joke_load_video_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }

        Activity activity = (Activity) context;
        if (activity == null) return;

        // Configures the player for this item's video URL; the play tag and position set below tie
        // the player to this adapter and page.
        videoPlayer.setUp(bean.videoUrl, true, "");
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setRotateWithSystem(false);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setPlayTag(TAG);
        videoPlayer.setPlayPosition(position);
        videoPlayer.setHideBackButtonNormal(false);
        videoPlayer.setNeedShowWifiTip(true);
        // Autostart happens only for the page whose position was passed to setPlayingPosition.
        if (position == playingPosition) {
            videoPlayer.startPlayLogic();
        }

        // The fullscreen, back and playback callbacks receive this adapter, and the item is passed
        // to the share handler.
        videoPlayer.getFullscreenButton().setOnClickListener(new GalleryVideoFullscreenListener(this, activity, videoPlayer));
        videoPlayer.getBackButton().setOnClickListener(new BackClickListener(this));
        videoPlayer.setVideoAllCallBack(new GalleryShareHandler(this, bean));
    }
}
