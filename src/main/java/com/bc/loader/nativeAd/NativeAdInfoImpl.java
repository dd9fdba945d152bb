/*
 * Wraps one AdInfo record as a native ad: getters read from it, touch and click listeners report
 * gestures to it, and an invisible NativeEmptyView marker inside the host container reports when
 * the ad is shown. The caller sets the data with setAdData, then calls registerViewForInteraction
 * to bind the container and its views. All listener inner classes share this object's state: the
 * two touch records, the last click time, the exposed flag and the interaction listener.
 */
package com.bc.loader.nativeAd;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bc.activities.details.tracker.AdTracker;
import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.ClickInfo;
import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.listener.NativeAdInteractionListener;
import com.bc.loader.opensdk.BCImage;
import com.bc.loader.opensdk.BCNativeAdInfo;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfoImpl implements BCNativeAdInfo {

    public String TAG = "NativeAdInfo";

    /**
     * Every getter and report method checks this for null and falls back to a default, so the
     * object is usable before setAdData is called.
     */
    public AdInfo adData;
    public NativeAdInteractionListener interactionListener;
    /**
     * Both records are reused for every gesture: the touch listener overwrites them on each press
     * and release, and both click listeners pass these same instances, so they hold the latest
     * gesture's coordinates.
     */
    public ClickInfo downTouch =  new ClickInfo();
    public ClickInfo upTouch =  new ClickInfo();

    /**
     * One throttle window covers both click listeners through lastClickTime. A regular click at 0
     * ms blocks a creative click at 1500 ms; one at 2000 ms passes because the test is strictly
     * less than.
     */
    public final long clickIntervalMillis = 2000;
    public long lastClickTime;
    public boolean exposed = false;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long nowTime = System.currentTimeMillis();
            // Math.abs also rejects a click when the clock has moved backwards by less than the
            // interval.
            if (Math.abs(nowTime - lastClickTime) < clickIntervalMillis) {
                LogUtils.logWarning(TAG, "click too fast");
                return;
            }
            // The timestamp is updated only after a click passes, so rejected clicks do not extend
            // the window.
            lastClickTime = nowTime;
            // The click is reported to the ad data before the listener is told.
            reportClick(null, v, downTouch, upTouch);
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, NativeAdInfoImpl.this);
            }
        }
    };

    public View.OnClickListener creativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long nowTime = System.currentTimeMillis();
            if (Math.abs(nowTime - lastClickTime) < clickIntervalMillis) {
                LogUtils.logWarning(TAG, "click too fast");
                return;
            }
            lastClickTime = nowTime;
            reportCreativeClick(null, v, downTouch, upTouch);
            if (interactionListener != null) {
                interactionListener.onAdCreativeClick(v, NativeAdInfoImpl.this);
            }
        }
    };


    // Records view-relative (downTouch) and raw (upTouch) coordinates of press and release
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downTouch.setDownX((int) motionEvent.getX());
                downTouch.setDownY((int) motionEvent.getY());
                upTouch.setDownX((int)motionEvent.getRawX());
                upTouch.setDownY((int) motionEvent.getRawY());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                downTouch.setUpX((int)motionEvent.getX());
                downTouch.setUpY((int) motionEvent.getY());
                upTouch.setUpX((int)motionEvent.getRawX());
                upTouch.setUpY((int) motionEvent.getRawY());
            }
            // Returning false leaves the event unconsumed, so the view still produces its click
            // and the click listener set beside this one runs.
            return false;
        }
    };

    @Override
    public int getContentType() {
        if (adData != null) {
            return adData.getContentType();
        }
        // 0 matches CONTENT_TYPE_UNKNOWN.
        return 0;
    }

    @Override
    public int getActionType() {
        if (adData != null) {
            return adData.getActionType();
        }
        return ACTION_TYPE_BROWSER;
    }

    @Override
    public String getTitle() {
        if (adData != null) {
            return adData.getTitle();
        }

        return "";
    }

    @Override
    public String getDescription() {
        if (adData != null) {
            return adData.getDescription();
        }
        return "";
    }

    @Override
    public boolean isShowAdSponsor() {
        if (adData != null) {
            return adData.isShowAdSponsor();
        }
        return false;
    }

    @Override
    public String getBtnText() {
        if (adData != null) {
            return adData.getBtnText();
        }
        return "";
    }

    @Override
    public int getExpireTime() {
        if (null != adData) {
            return adData.getExpireTime();
        }
        return 0;
    }

    @Override
    public long getExpireUnixTime() {
        if (null != adData) {
            return adData.getExpireUnixTime();
        }
        return 0;
    }

    @Override
    public long getAppSize() {
        if (adData != null) {
            return adData.getAppSize();
        }
        return 0;
    }

    @Override
    public String getUuid() {
        if (adData != null) {
            return adData.getUuid();
        }

        return "";
    }

    /**
     * Copies the first non-null entry whose type is normal or unknown into a new BCImage, for
     * example the first normal one from [icon, normal A, normal B] gives a copy of A; returns null
     * when there is no data, no list or no match.
     */
    @Override
    public BCImage getImage() {
        BCImage image = null;
        if (adData != null) {
            List<BCImage> imgList = adData.getImages();
            if (null != imgList && !imgList.isEmpty() ) {
                for (BCImage ele : imgList) {
                    if (null != ele && (ele.getType() == BCImage.IMAGE_TYPE_NORMAL || ele.getType() == BCImage.IMAGE_TYPE_UNKNOWN) ) {
                        image = new BCImage(ele.getWidth(), ele.getHeight(), ele.getType(), ele.getUrl(), ele.getMd5());
                        break;
                    }
                }
            }

        }
        return image;
    }

    /**
     * Works like getImage but matches only the app icon type.
     */
    @Override
    public BCImage getIcon() {
        BCImage icon = null;
        if (adData != null) {
            List<BCImage> imgList = adData.getImages();
            if (null != imgList && !imgList.isEmpty() ) {
                for (BCImage ele : imgList) {
                    if (null != ele && ele.getType() == BCImage.IMAGE_TYPE_APP_ICON) {
                        icon = new BCImage(ele.getWidth(), ele.getHeight(), ele.getType(), ele.getUrl(), ele.getMd5());
                        break;
                    }
                }
            }

        }
        return icon;
    }

    /**
     * Returns null when there is no data or the image list is null or empty, but an empty list
     * when images exist and none is normal or unknown.
     */
    @Override
    public List<BCImage> getImageList() {
        List<BCImage> list = null;
        if (adData != null) {
            List<BCImage> imgList = adData.getImages();
            if (null != imgList && !imgList.isEmpty() ) {
                list = new ArrayList<>();
                for (BCImage ele : imgList) {
                    if (null != ele && (ele.getType() == BCImage.IMAGE_TYPE_NORMAL || ele.getType() == BCImage.IMAGE_TYPE_UNKNOWN) ) {
                        BCImage image = new BCImage(ele.getWidth(), ele.getHeight(), ele.getType(), ele.getUrl(), ele.getMd5());
                        list.add(image);
                    }
                }
            }

        }
        return list;
    }

    @Override
    public void setDownloadListener(AdDownloadListener listener) {
        // Without ad data the listener is dropped.
        if(adData != null){
            adData.setDownloadListener(listener);
        }
    }

    /**
     * Both click listeners pass a null activity.
     */
    private void reportClick(Activity activity, View view, ClickInfo downTouch,
                             ClickInfo upTouch) {
        if (adData != null) {
            adData.handleClick(activity, view, downTouch, upTouch);
        }
    }

    /**
     * Same as reportClick but goes to handleCreativeClick with a fixed true argument.
     */
    private void reportCreativeClick(Activity activity, View view, ClickInfo downTouch,ClickInfo upTouch) {
        if (adData != null) {
            adData.handleCreativeClick(activity, view, downTouch, upTouch, true);
        }
    }

    /**
     * Each call registers the given value with the AdTracker singleton, even a repeated or null
     * one.
     */
    public void setAdData(AdInfo adData) {
        this.adData = adData;
        AdTracker.getInstance().register(adData);
    }

    /**
     * Skips a null or empty list and null entries; replaces any touch or click listener those
     * views already had.
     */
    private void bindCreativeViews(List<View> view) {
        if (null == view || view.isEmpty()) {
            return;
        }
        for (View ele : view) {
            if (null != ele) {
                ele.setOnTouchListener(touchListener);
                ele.setOnClickListener(creativeClickListener);
            }
        }
    }

    /**
     * Searches only direct children and returns the first match.
     */
    private NativeEmptyView findNativeEmptyView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NativeEmptyView) {
                return (NativeEmptyView) child;
            }
        }
        return null;
    }

    private void registerExposureView(View adView) {
        if (adData != null) {
            adData.bindExposureView(adView);
        }
    }

    private void bindClickViews(List<View> view) {
        if (null == view || view.isEmpty()) {
            return;
        }
        for (View ele : view) {
            if (null != ele) {
                ele.setOnTouchListener(touchListener);
                ele.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Order matters: the old marker is removed, a new one is added with its callback, views are
     * bound, and show checking is switched on last.
     */
    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> clickableViews, List<View> creativeViews,NativeAdInteractionListener nativeAdInteractionListener) {
        LogUtils.logWarning(TAG, "viewGroup = "+viewGroup+", nativeAdInteractionListener = " + nativeAdInteractionListener);
        // A null container or listener returns before anything is bound, so earlier bindings stay
        // in place.
        if (viewGroup == null || nativeAdInteractionListener == null) {
            return;
        }

        interactionListener = nativeAdInteractionListener;

        // Removing a marker left by an earlier call keeps one per container; its checking is
        // turned off first so it stops reporting.
        NativeEmptyView emptyView = findNativeEmptyView(viewGroup);
        if(emptyView != null) {
            try {
                emptyView.setNeedCheckingShow(false);
                viewGroup.removeView(emptyView);
            } catch (Exception e) {
                TextBuilder.logWithException("removeView Exception: ", e, TAG);
            }
        }

        final NativeEmptyView nativeEmptyView = new NativeEmptyView(
                viewGroup.getContext(),
                viewGroup);

        nativeEmptyView.bindCallback(new NativeEmptyView.Callback() {
            @Override
            public void onVisible() {
            }
            @Override
            public void onAdShown(View adView) {
                // The first show passes true and later shows pass false.
                if (interactionListener != null) {
                    interactionListener.onAdShow(NativeAdInfoImpl.this, !exposed);
                    exposed = true;
                }
                // The exposure view is bound again on every show.
                registerExposureView(adView);
            }
            @Override
            public void onHidden() {

            }
            @Override
            public void onFocusChanged(boolean hasWindowFocus) {

            }
        });
        viewGroup.addView(nativeEmptyView);

        bindClickViews(clickableViews);
        bindCreativeViews(creativeViews);

        // Checking starts only after the callback and all click bindings are in place.
        nativeEmptyView.setNeedCheckingShow(true);

    }
}
