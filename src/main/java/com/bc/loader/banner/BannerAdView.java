/*
 * Loads one banner ad into a caller-supplied container and tracks its timing, visibility and
 * clicks. create() arms a main-thread timeout message and asks the requester for ads. On success,
 * renderAd inflates the banner layout, picks either the icon-with-text form or the single-picture
 * form, and starts the image load. The image callback cancels the timeout, signals onAdShow and
 * schedules checkShowAfterDelay, which runs visibility, screen, size and cover checks before
 * marking the ad exposed. Focus and detach listeners on the container add up showing time,
 * reported once on detach after exposure, and eventReported lets reportShowEvent or
 * showAdAfterDelay send event 10131 at most once.
 */
package com.bc.loader.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.imageloader.options.ImageOptions;
import com.bc.stats.AdStateManager;
import com.bc.event.EventTracker;
import com.bc.util.CacheAssetUtils;
import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdRequester;
import com.calvotro.loader.CloverApi;
import com.calvotro.loader.ClickInfo;
import com.bc.loader.code.ErrorMessages;
import com.bc.loader.listener.BannerAdListener;
import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCBannerAd;
import com.bc.loader.view.AdView;

import app.util.DensityUtil;
import com.bc.imageloader.ImageLoader;

import sdk.ads.stats.AdCachePrefs;
import app.events.DisplayUtils;
import lib.kit.res.R;

import java.util.HashMap;
import java.util.List;

/**
 * The lint suppression is needed because the only constructor is private and takes just a Context,
 * lacking the (Context, AttributeSet) form used by layout inflation; instances come from
 * Builder2.createView.
 */
@SuppressLint("ViewConstructor")
public class BannerAdView extends AdView implements BCBannerAd {

    /**
     * Used as the inflater context, passed to adInfo.handleClick, and checked by
     * isActivityDestroyed before exposure.
     */
    public Activity activity;

    /**
     * Target for the banner; renderAd removes all its existing children first, and a null
     * container makes create() fail at once with code 1000 and no request.
     */
    public ViewGroup container;

    public BannerAdListener listener;

    /**
     * Delay for handler message 1, the timeout; Builder2 only overrides this 5000 ms default with
     * a value of at least 3000, and create() skips the timer when it is 0 or less.
     */
    public long timeout = 5000;    //default timeout 5s

    /**
     * Set only when the ad carries a flag text or asks for a flag image; both stay hidden in the
     * layout until the image load succeeds.
     */
    public TextView adFlagText;
    public ImageView adFlagImage;
    /**
     * View-relative down and up coordinates of the last touch, while rawDownPosition holds the
     * same touch in screen coordinates; both are filled by the touch listener and passed to
     * handleClick.
     */
    public ClickInfo downPosition = new ClickInfo();
    public ClickInfo rawDownPosition = new ClickInfo();

    private static final String TAG = "BannerAd";

    /**
     * Milliseconds added on each loss of window focus; mLastFocusTime marks the start of the
     * current focused span and 0 means focus has not been gained yet.
     */
    public long mContainerShowTime = 0, mAdShowTime = 0, mLastFocusTime = 0;

    /**
     * mReqTime is set in create(), mRespTime when the requester succeeds, mCheckTime when the show
     * is checked; these feed the t1 to t5 intervals and the ad-time split in the focus listener.
     */
    public long mReqTime = 0, mRespTime = 0, mCheckTime = 0, mLastClickTime;

    public boolean mAdExposed = false;   // 广告 真实展示，在container中显示，落屏落锁
    public boolean mClicked;  // 广告点击

    /**
     * First ad of the last successful render; the detach report reads it because the listeners
     * have no other access to the ad.
     */
    public AdInfo mAdInfo = null;

    /**
     * A value of 0 or less is replaced with 50 dp (and minWidth with 300 dp) in pixels the first
     * time isContainerSizeInvalid runs.
     */
    public int minHeight = 0;

    public int minWidth = 0;

    /**
     * Set when the first image load succeeds and a listener exists; clicks on the banner are
     * ignored while it is false.
     */
    public boolean adShown = false;

    /**
     * Requested ad size in pixels, passed to getAdRequester; copied from Builder2.setAdSize.
     */
    public int mAdWidth, mAdHeight;

    /**
     * Each view from the container up to the root needs an alpha strictly above this for
     * isViewVisible to pass.
     */
    public final float visibleAlphaThreshold = 0.8f;
    // Allow click interval.
    public final long clickIntervalMs = 2000L;
    /**
     * Shared guard so reportShowEvent and showAdAfterDelay send event 10131 at most once per view.
     */
    public boolean eventReported = false;

    /**
     * Cover codes sent as covered_type; isViewCovered only ever returns notCovered or covered.
     */
    public int notCovered = 0;
    public int covered = 1;
    public int status = 2;
    public int coveredTypeOther = 3;

    /**
     * Set by the timeout message; afterwards the request and image callbacks report a 1001 timing
     * event instead of showing the ad.
     */
    public boolean timedOut = false;

    /**
     * Whether the last successful image load came from cache, sent as img_is_cache.
     */
    public boolean mFromCache = false;

    /**
     * Private so that views are built only through Builder2, which fills the inherited context,
     * position id and test mode.
     */
    private BannerAdView(Context context) {
        super(context);
    }

    /**
     * Starts one request cycle; every path ends by setting the AdStateManager flag back to true,
     * on failure, timeout or after the delayed show check.
     */
    @Override
    public void create() {
        AdStateManager.getInstance().setFlag(false);
        timedOut = false;
        if (timeout > 0) {
            // Message 1 is removed when the request fails or the image load finishes, so it fires
            // only if neither happens within the timeout.
            handler.sendEmptyMessageDelayed(1, timeout);
        }
        if (null != container) {
            // Per-request state is reset so timing from a previous request does not leak into the
            // new t1 to t5 values or detach report.
            mCheckTime = 0;
            mRespTime = 0;
            mReqTime = System.currentTimeMillis();
            mAdInfo = null;
            adShown = false;
            isReportDetachEvent = false;
            addWindowListeners(container);
            AdRequester requester = CloverApi.getInstance().getAdRequester(mPosId,
                new AdRequester.AdRequesterListener() {

                @Override
                public void onSuccess(String requestId, final List<AdInfo> adInfos) {
                    mRespTime = System.currentTimeMillis();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After a timeout nothing is rendered; only the first ad's timing is
                            // reported with code 1001, and mCheckTime is still 0, so t4 and t5 go
                            // negative and are left out.
                            if (timedOut) {
                                if (adInfos != null && !adInfos.isEmpty()) {
                                    AdInfo adInfo = adInfos.get(0);
                                    showAdAfterDelay(adInfo, 1001);
                                }
                                return;
                            }
                            renderAd(adInfos);
                        }
                    });
                }

                @Override
                public void onFailed(String requestId, final String msg) {
                    // Cancels the pending timeout so a failure is not also reported as a timeout.
                    handler.removeMessages(1);
                    // Once the timeout has fired the failure was already reported with code 1001,
                    // so nothing more is sent.
                    if (timedOut) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdStateManager.getInstance().setFlag(true);
                            if (listener != null) {
                                listener.onAdFailed(1000, msg);
                            }
                        }
                    });
                }
            }, false, mAdWidth, mAdHeight);
            // The requester is configured with type 1 and the request start time before request()
            // is called.
            requester.setAdType(1);
            requester.setRequestTime(mReqTime);
            requester.request();
        } else {
            // Without a container there is nothing to render into, so the cycle fails without a
            // network request.
            if (listener != null) {
                listener.onAdFailed(1000, "container is null");
            }
            AdStateManager.getInstance().setFlag(true);
        }
    }

    /**
     * Returns covered unless more than 80% of the measured area is visible on screen. Example: a
     * 300x50 view gives 15000, minSize 15000/100*80 = 12000; a visible 300x40 rect is exactly
     * 12000, not greater, so it counts as covered.
     */
    private int isViewCovered(View view) {
        Rect currentViewRect = new Rect();
        final boolean partVisible = view.getGlobalVisibleRect(currentViewRect);
        LogUtils.logWarning(TAG, "isViewCovered partVisible = " + partVisible);
        if (!partVisible) {
            return covered;
        }

        long viewSize = ((long) view.getMeasuredHeight()) * view.getMeasuredWidth();
        // Divides before multiplying, so the threshold rounds down to whole hundredths: a 150 px
        // area gives 1*80 = 80.
        long minSize = viewSize / 100 * 80;
        long showSize = ((long) currentViewRect.height()) * currentViewRect.width();
        boolean isShowSpaceEnough = showSize > minSize;

        LogUtils.logWarning(TAG, "isViewCovered isShowSpaceEnough = " + isShowSpaceEnough);
        if (!isShowSpaceEnough) {
            return covered;
        }
        return notCovered;
    }

    /**
     * Bound to the main looper so timeout handling, posted runnables and delayed checks all run on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the request timeout armed in create(); it also records event 101021
                // with the position id.
                case 1:
                    if (listener != null) {
                        listener.onAdFailed(1001,
                                ErrorMessages.getMessage(1001));
                        timedOut = true;
                    }
                    AdStateManager.getInstance().setFlag(true);
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("adsense_posid", mPosId);
                    EventTracker.reporter.report(mContext, 101021, params);
                    break;
            }
        }
    };

    /**
     * OnWindowAttachListener and OnWindowFocusChangeListener need API 16, so on older releases no
     * showing time is collected and no detach event is sent.
     */
    private void addWindowListeners(View view) {
        try {
            if (null != view) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Timers are cleared here because create() calls this on every new request.
                    mContainerShowTime = 0;
                    mAdShowTime = 0;
                    mLastFocusTime = 0;
                    view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {
                            LogUtils.logWarning(TAG, "onWindowAttached ");
                        }

                        @Override
                        public void onWindowDetached() {
                            // Reported at most once per request, and only after
                            // checkShowAfterDelay marked the ad as exposed.
                            if (!isReportDetachEvent && mAdExposed) {
                                isReportDetachEvent = true;
                                LogUtils.logWarning(TAG, "onWindowDetached "
                                        +" mContainerShowTime = "+mContainerShowTime+", mAdShowTime = "+mAdShowTime);
                                HashMap<String,Object> params = new HashMap<>();
                                params.put("ad_posid", mPosId);
                                params.put("app_pkg", mContext.getPackageName());
                                fillAdParamsStatic(mAdInfo, params);
                                params.put("container_show_time", mContainerShowTime);
                                params.put("ad_show_time", mAdShowTime);
                                params.put("is_click_ad", mClicked);
                                if(container != null) {
                                    params.put("container_w", container.getWidth());
                                    params.put("container_h", container.getHeight());
                                }
                                EventTracker.reporter.report(mContext, 10135, params);
                            }
                        }
                    });
                    view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            LogUtils.logWarning(TAG, "onWindowFocusChanged hasFocus = " + hasFocus);
                            // Gaining focus starts a span and losing it adds the span to the
                            // totals; ad time is only counted once the show check has run
                            // (mCheckTime above 0).
                            if (hasFocus) {
                                mLastFocusTime = System.currentTimeMillis();
                            } else {
                                if (mLastFocusTime > 0) {
                                    long nowTime = System.currentTimeMillis();
                                    long spanTime = nowTime - mLastFocusTime;

                                    if (mCheckTime > 0) {
                                        // The first ad span starts at the check, not at focus.
                                        // Example: focus at 1000, check at 3000, loss at 5000 adds
                                        // 2000 ad time and 4000 container time; later spans add
                                        // their full length to both.
                                        if (mAdShowTime == 0 && mCheckTime > mLastFocusTime) {
                                            long checkNowTime = System.currentTimeMillis();
                                            long adSpanTime = checkNowTime - mCheckTime;
                                            if (adSpanTime > 0) {
                                                mAdShowTime += adSpanTime;
                                            }
                                        } else {
                                            if (spanTime > 0) {
                                                mAdShowTime += spanTime;
                                            }
                                        }
                                    }
                                    if (spanTime > 0) {
                                        mContainerShowTime += spanTime;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "addWindowListener Exception : " + e);
        }
    }

    /**
     * Sends event 10131 with code 0 and intervals: t1 request to fetch start, t2 fetch, t3 fetch
     * end to response, t4 response to check, t5 total. Example: request 1000, fetch 1100, finish
     * 1400, response 1500, check 1900 gives 100, 300, 100, 400, 900.
     */
    private void reportShowEvent(AdInfo adInfo) {
        // mCheckTime is set even when the event was already sent, because the focus listener uses
        // it to start counting ad time.
        mCheckTime = System.currentTimeMillis();
        if (mCheckTime > mReqTime) {
            if (eventReported) {
                return;
            }
            eventReported = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ad_posid", mPosId);
            params.put("app_pkg", mContext.getPackageName());
            fillAdParamsStatic(adInfo, params);
            long aFTime = adInfo.getFetchTime();
            long aFnFTime = adInfo.getFetchFinishTime();

            long t1 = aFTime - mReqTime;
            long t2 = aFnFTime - aFTime;
            long t3 = mRespTime - aFnFTime;
            long t4 = mCheckTime - mRespTime;
            long t5 = mCheckTime - mReqTime;

            params.put("img_is_cache", mFromCache);
            params.put("code", 0);
            params.put("t1", t1);
            params.put("t2", t2);
            params.put("t3", t3);
            params.put("t4", t4);
            params.put("t5", t5);
            EventTracker.reporter.report(mContext, 10131, params);
        }
    }

    /**
     * Renders only the first ad; a null activity, container or empty list only logs, while a null
     * first entry fails with code 1002.
     */
    private void renderAd(final List<AdInfo> adInfos) {
        if (null != activity) {
            if (null != adInfos && !adInfos.isEmpty()) {
                final AdInfo adInfo = adInfos.get(0);
                if (null == adInfo) {
                    if (listener != null) {
                        listener.onAdFailed(1002,
                                ErrorMessages.getMessage(1002));
                    }
                    AdStateManager.getInstance().setFlag(true);
                    return;
                }
                mAdInfo = adInfo;

                // A non-empty icon URL selects the small banner with icon, title and description;
                // otherwise the large picture is shown.
                final boolean smallBanner = !TextUtils.isEmpty(adInfo.getIconUrl());

                final View bannerView =
                    LayoutInflater.from(activity).inflate(R.layout.bcad_banner_layout,
                    container, false);
                if(!smallBanner) {
                    View pictureView = bannerView.findViewById(R.id.main_picture);
                    if(pictureView != null) {
                        pictureView.setVisibility(View.VISIBLE);
                    }
                    View smallBannerView = bannerView.findViewById(
                        R.id.small_banner_layout);
                    if(smallBannerView != null) {
                        smallBannerView.setVisibility(View.GONE);
                    }
                } else {
                    View smallBannerView = bannerView.findViewById(R.id.small_banner_layout);
                    if(smallBannerView != null) {
                        smallBannerView.setVisibility(View.VISIBLE);
                    }
                    View pictureView = bannerView.findViewById(R.id.main_picture);
                    if(pictureView != null) {
                        pictureView.setVisibility(View.GONE);
                    }
                }

                // Returns false so the touch is not consumed and the click listener still fires
                // after the coordinates are recorded.
                bannerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downPosition.setDownX((int) event.getX());
                            downPosition.setDownY((int) event.getY());

                            rawDownPosition.setDownX((int) event.getRawX());
                            rawDownPosition.setDownY((int) event.getRawY());

                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            downPosition.setUpX((int) event.getX());
                            downPosition.setUpY((int) event.getY());

                            rawDownPosition.setUpX((int) event.getRawX());
                            rawDownPosition.setUpY((int) event.getRawY());
                        }
                        return false;
                    }
                });
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks closer than clickIntervalMs are dropped. Example: clicks at 10000
                        // and 11500 give a delta of 1500, below 2000, so the second is ignored;
                        // Math.abs also handles a clock moved backwards.
                        if (adShown) {
                            long clickTime = System.currentTimeMillis();
                            long delta = Math.abs(clickTime - mLastClickTime);
                            if (delta < clickIntervalMs) {
                                LogUtils.logWarning(TAG, "click too fast");
                                return;
                            }
                            mLastClickTime = clickTime;
                            mClicked = true;
                            if (listener!=null) {
                                listener.onAdClick();
                            }
                            // The clicked view's size is stored on the ad before handleClick runs.
                            adInfo.setClickViewWidth(bannerView.getWidth());
                            adInfo.setClickViewHeight(bannerView.getHeight());
                            adInfo.handleClick(activity, bannerView, downPosition, rawDownPosition);
                        }
                    }
                });

                String adFlag = adInfo.getAdFlag();
                if (!TextUtils.isEmpty(adFlag)) {
                    LogUtils.logWarning(TAG, "adFlag: "+adFlag);
                    // Use TextView ad chose.
                    adFlagText = bannerView.findViewById(R.id.id_ad_flag_text);
                    adFlagText.setText(adFlag);
                }
                if (adInfo.isShowAdFlagImage()) {
                    // Use ImageView ad chose.
                    adFlagImage = bannerView.findViewById(R.id.id_ad_flag_img);
                }

                if (null != container) {
                    // Earlier banners are removed so the container holds exactly one banner.
                    container.removeAllViews();
                    container.addView(bannerView);

                    // Images load only after the banner is attached to the container.
                    if (!smallBanner) {
                        final ImageView imageView1 = bannerView.findViewById(R.id.main_picture);
                        if (imageView1 != null) {
                            imageView1.setVisibility(View.VISIBLE);
                            loadImage(adInfo, imageView1, adInfo.getImageUrl());
                        }
                    } else {
                        final ImageView iconImageView = bannerView.findViewById(R.id.icon);

                        if (null != iconImageView) {
                            iconImageView.setVisibility(View.VISIBLE);
                            String iconUrl = adInfo.getIconUrl();
                            LogUtils.logError(TAG, "iconUrl = " + iconUrl);
                            if (!TextUtils.isEmpty(iconUrl)) {
                                loadImage(adInfo, iconImageView, iconUrl);
                            } else {
                                loadImage(adInfo, iconImageView, adInfo.getImageUrl());
                            }
                        }

                        String title = adInfo.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            final TextView titleTextView = bannerView.findViewById(R.id.title);
                            if (null != titleTextView) {
                                titleTextView.setText(title);
                                titleTextView.setVisibility(View.VISIBLE);

                            }
                        }
                        String text = adInfo.getDescription();

                        if (!TextUtils.isEmpty(text)) {
                            final TextView textView =bannerView.findViewById(R.id.text);
                            if (null != textView) {
                                textView.setText(text);
                                textView.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                } else {
                    LogUtils.logWarning(TAG, "createCloverSplashView. mContainer is null");
                }
            } else {
                LogUtils.logWarning(TAG, "createCloverSplashView. adInfo is empty");
            }
        } else {
            LogUtils.logWarning(TAG, "createCloverSplashView. mActivity is null");
        }
    }

    /**
     * Returns true when the container is narrower than minWidth or shorter than minHeight; a null
     * container counts as valid. Example: at density 2 the defaults are 100 px high and 600 px
     * wide, so 720x100 passes and 540x100 fails.
     */
    private boolean isContainerSizeInvalid() {
        boolean containerSizeInvalid = false;

        if (container != null) {
            if (minHeight <= 0) {
                minHeight = DisplayUtils.dipToPx(50f);
            }

            if (minWidth <= 0) {
                minWidth = DisplayUtils.dipToPx(300f);
            }

            int viewWidth = container.getWidth();
            int viewHeight = container.getHeight();

            if (viewWidth < minWidth || viewHeight < minHeight) {
                containerSizeInvalid = true;
            } else {
                containerSizeInvalid = false;
            }
        }
        return containerSizeInvalid;
    }

    /**
     * Sends an event carrying only the position, package and ad fields.
     */
    private void reportEvent(AdInfo adInfo, int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        fillAdParamsStatic(adInfo, params);
        EventTracker.reporter.report(mContext, id, params);
    }

    /**
     * Both callbacks cancel the timeout first; if it already fired they only send the 1001 timing
     * event.
     */
    private void loadImage(final AdInfo adInfo, final ImageView imageView, String url) {

        ImageLoader.load(url, imageView, false, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onFail() {
                LogUtils.logWarning(TAG, "load image failed when show image view.");
                handler.removeMessages(1);
                if (timedOut) {
                    showAdAfterDelay(adInfo, 1001);
                    return;
                }
                // A failed image load is passed on as code 1003 and also sent as a 10131 timing
                // event with code 1003.
                if (listener != null) {
                    listener.onAdFailed(1003,
                            ErrorMessages.getMessage(1003));
                }
                showAdAfterDelay(adInfo, 1003);
            }

            @Override
            public void onSuccess(boolean fromCache) {
                mFromCache = fromCache;
                handler.removeMessages(1);
                if (timedOut) {
                    // mCheckTime is stamped here so the timeout timing event measures t4 and t5 up
                    // to the image arrival.
                    mCheckTime = System.currentTimeMillis();
                    showAdAfterDelay(adInfo, 1001);
                    return;
                }
                LogUtils.logWarning(TAG, "load image success when show image view.");
                // onAdShow fires once, and adShown is set only when a listener exists; the delayed
                // exposure check runs 200 ms later.
                if (!adShown) {
                    if (listener != null) {
                        adShown = true;
                        listener.onAdShow();
                        checkShowAfterDelay(adInfo, 200);
                    }
                }

                if (adFlagText != null) {
                    adFlagText.setVisibility(View.VISIBLE);
                }
                if (adFlagImage != null) {
                    adFlagImage.setVisibility(View.VISIBLE);
                }

                List<BCAsset> assets = adInfo.getAssets();
                if (assets != null) {
                    // Extra assets are cached through the handler after a 28 second delay.
                    CacheAssetUtils.cacheAssetsDelayed(handler, mContext, assets, 28 * 1000L);
                }
                AdCachePrefs.increaseRequestCount(mContext);
                AdCachePrefs.recordCacheHit(mContext, fromCache);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ad_posid", mPosId);
                params.put("app_pkg", mContext.getPackageName());
                fillAdParamsStatic(adInfo, params);

                // Cache hits and network loads are recorded as different events, 10104 and 10105.
                if (fromCache) {
                    EventTracker.reporter.report(mContext, 10104, params);
                } else {
                    EventTracker.reporter.report(mContext, 10105, params);
                }
            }
        }, false, new ImageOptions());
    }

    /**
     * Runs reportShowEvent immediately, then after delayTime checks in this order: container and
     * activity, visibility, screen on and unlocked, container size, cover. The first failing check
     * records its own event and stops, and the ad is only exposed if all of them pass.
     */
    private void checkShowAfterDelay(final AdInfo adInfo, final long delayTime) {
        try {
            reportShowEvent(adInfo);
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container == null || isActivityDestroyed()) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("ad_posid", mPosId);
                            params.put("app_pkg", mContext.getPackageName());
                            fillAdParamsStatic(adInfo, params);
                            EventTracker.reporter.report(mContext,
                                    20011, params);
                            LogUtils.logWarning(TAG, "activity is destroyed");
                        } else if (!isViewVisible(container)) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("ad_posid", mPosId);
                            params.put("app_pkg", mContext.getPackageName());
                            fillAdParamsStatic(adInfo, params);
                            EventTracker.reporter.report(mContext,
                                    20010, params);
                            LogUtils.logWarning(TAG, "container not visibility");
                        } else if (!DisplayUtils.isScreenOn(mContext)
                                || DisplayUtils.isKeyguardLocked(mContext)) {
                            reportEvent(adInfo, 20014);
                            LogUtils.logWarning(TAG, "is screen off or screen lock");
                        } else if (isContainerSizeInvalid()) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("ad_posid", mPosId);
                            params.put("app_pkg", mContext.getPackageName());
                            fillAdParamsStatic(adInfo, params);
                            params.put("container_w", container.getWidth());
                            params.put("container_h", container.getHeight());
                            params.put("screen_density",
                                    DensityUtil.getScreenDensity(mContext));
                            EventTracker.reporter.report(mContext,
                                    20012, params);
                            LogUtils.logWarning(TAG, "container width or height invalid");
                        } else if (isCovered(adInfo)) {
                            LogUtils.logWarning(TAG, "isViewCovered");
                        } else {
                            mAdExposed = true;
                            adInfo.onExposed(container);
                        }

                        // Set in every branch, so the state flag is released whether or not the ad
                        // was exposed.
                        AdStateManager.getInstance().setFlag(true);
                    }
                }, delayTime);
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "checkIfNeedShowAd Exception : " + e);
        }
    }

    /**
     * Walks from the view up through each View parent; each must be shown, VISIBLE and have alpha
     * above 0.8. Example: a parent with alpha 0.5 makes the whole chain invisible. A non-View
     * parent ends the walk with true.
     */
    private boolean isViewVisible(View view) {
        if (view != null && view.isShown()) {
            boolean isShown = (view.getVisibility() == View.VISIBLE
                    && (view.getAlpha() > visibleAlphaThreshold));
            if (!isShown) {
                return false;
            }
            ViewParent parent = view.getParent();
            if (parent == null || !(parent instanceof View)) {
                return true;
            }
            return isViewVisible((View) parent);
        } else {
            return false;
        }
    }

    /**
     * Returns true and records event 20013 with the cover code when covered; a null container
     * counts as covered, while an exception counts as not covered so the ad can still be exposed.
     */
    private boolean isCovered(AdInfo adInfo) {
        boolean covered = true;
        if (container != null) {
            try {
                int viewCoveredType = isViewCovered(container);
                LogUtils.logWarning(TAG, "coveredType = " + viewCoveredType);
                if (viewCoveredType != notCovered) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("ad_posid", mPosId);
                    params.put("app_pkg", mContext.getPackageName());
                    fillAdParamsStatic(adInfo, params);
                    params.put("covered_type", viewCoveredType);

                    EventTracker.reporter.report(mContext,
                            20013, params);
                } else {
                    covered = false;
                }
            } catch (Exception e) {
                LogUtils.logWarning(TAG, "getViewCoveredType Exception = " + e);
                covered = false;
            }
        } else {
            covered = true;
        }
        return covered;
    }

    /**
     * Reset by create() so each request can report its detach event once.
     */
    public boolean isReportDetachEvent = false;

    /**
     * Collects banner settings and copies them into a new BannerAdView; context, test mode and
     * position id come from the inherited builder.
     */
    public static class Builder2 extends AdView.Builder implements BCBannerAd.Builder {
        public Activity activity;

        public ViewGroup container;

        public BannerAdListener listener;

        public long timeout;

        public int adWidth;

        public int adHeight;

        public Builder2(Context context) {
            super(context);
        }

        @Override
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void setListener(BannerAdListener listener) {
            this.listener = listener;
        }

        /**
         * Raises short timeouts to 3000 ms: 1000 becomes 3000 and 8000 stays 8000.
         */
        @Override
        public void setTimeout(long time) {
            this.timeout = time >= 3000 ? time : 3000;
        }

        @Override
        public void setAdSize(int width, int height) {
            adWidth = width;
            adHeight = height;
        }

        /**
         * A timeout left at 0 because setTimeout was never called keeps the view's default of 5000
         * ms.
         */
        public BannerAdView createView() {
            BannerAdView adView = new BannerAdView(context);
            adView.mContext = context;
            adView.mTestMode = testMode;
            adView.mPosId = posId;
            adView.activity = activity;
            adView.container = container;
            adView.listener = listener;
            if (timeout > 0) {
                adView.timeout = timeout;
            }
            adView.mAdWidth = adWidth;
            adView.mAdHeight = adHeight;
            return adView;
        }

        @Override
        public BCBannerAd build() {
            return createView();
        }
    }

    /**
     * Sends event 10131 with the given code right away, once per view; negative intervals are left
     * out. Example: after a timeout with no check yet, mCheckTime is 0, so t4 and t5 are negative
     * and omitted.
     */
    private void showAdAfterDelay(AdInfo adInfo, int what) {
        if (adInfo == null) {
            LogUtils.logError(TAG, "eventAdUseTime adInfo is null");
            return;
        }
        if (eventReported) {
            return;
        }
        eventReported = true;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        fillAdParamsStatic(adInfo, params);

        long aFTime = adInfo.getFetchTime();
        long aFnFTime = adInfo.getFetchFinishTime();

        long t1 = aFTime - mReqTime;
        long t2 = aFnFTime - aFTime;
        long t3 = mRespTime - aFnFTime;
        long t4 = mCheckTime - mRespTime;
        long t5 = mCheckTime - mReqTime;

        params.put("img_is_cache", mFromCache);
        params.put("code", what);
        if (t1 >= 0) {
            params.put("t1", t1);
        }
        if (t2 >= 0) {
            params.put("t2", t2);
        }
        if (t3 >= 0) {
            params.put("t3", t3);
        }
        if (t4 >= 0) {
            params.put("t4", t4);
        }
        if (t5 >= 0) {
            params.put("t5", t5);
        }
        EventTracker.reporter.report(mContext, 10131, params);
    }

    /**
     * Activity.isDestroyed needs API 17, so on older releases the activity always counts as alive.
     */
    private boolean isActivityDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity != null && activity.isDestroyed();
        }
        return false;
    }

    /**
     * Adds the ad id, request id, trans_data extra and ad type; a null ad leaves params unchanged
     * and a null map is ignored.
     */
    private void fillAdParamsStatic(AdInfo adInfo, HashMap<String, Object> params) {
        if (null == params) {
            return;
        }
        if (adInfo != null) {
            params.put("ad_id", adInfo.getAdId());
            params.put("ad_request_id", adInfo.getRequestId());
            params.put("trans_data", adInfo.getExtra("trans_data"));
            params.put("ad_type", adInfo.getAdType());
        }
    }
}
