/*
 * Runs one splash ad from request to dismissal inside a host container. create sizes the ad,
 * queues a timeout message and asks an AdRequester for ads, using only the first one returned.
 * That ad becomes either a video splash posted to the handler or an inflated image layout whose
 * click, skip, flag and hint views get wired up, and checkIfNeedShowAd later checks the container
 * before calling showIn. One main-looper handler carries both the timeout (what 1) and the
 * once-a-second countdown (what 2). Timestamp and boolean fields written by these callbacks feed
 * the timing and exposure events sent through EventTracker, and create resets that per-request
 * state before the request starts.
 */
package com.bc.loader.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bc.imageloader.LoadCallbacks;
import com.bc.imageloader.option.GifOption;
import com.bc.stats.AdStateManager;
import com.bc.event.EventTracker;
import com.bc.util.CacheAssetUtils;
import com.bc.util.LogUtils;
import com.bc.util.VideoLoader;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdRequester;
import com.calvotro.loader.ClickInfo;
import com.calvotro.loader.CloverApi;
import com.bc.loader.code.DismissCode;
import com.bc.loader.code.ErrorMessages;
import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.listener.SplashListener;
import com.bc.loader.listener.SplashViewListener;
import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCVideo;
import com.bc.loader.view.AdView;
import com.bc.loader.view.SpecificSplashView;
import com.bc.loader.view.SplashView;

import sdk.ads.stats.AdCachePrefs;
import app.events.DisplayUtils;
import app.events.LocationUtil;
import app.events.NetworkUtils2;
import lib.kit.res.R;

import app.util.DensityUtil;
import com.bc.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdView extends AdView implements SpecificSplashView, SplashView {
    /**
     * Requested ad size in pixels; create keeps positive arguments, and when either value is zero
     * or less it derives both from the container or the screen.
     */
    public int adWidth,adHeight;
    /**
     * Pixels removed from the screen height when the container has no size and the view is not
     * fullscreen; create fills in dipToPx(120f) when this is zero or less.
     */
    public int bottomOffset;
    static final String TAG = "SplashView";
    /**
     * Start value of the skip countdown; createImageSplashView replaces it with the ad's own
     * count, or 5 when the ad gives zero or less.
     */
    public int countdownSeconds = 5;
    /**
     * Delay of the what-1 timeout message; create queues no timeout when this is zero or less, and
     * both builders only ever replace it with a positive value.
     */
    public long timeoutMillis = 5000L;
    public final long requestTimeout = 2000L;
    public boolean showSkip = true;
    /**
     * downPoint holds view-local and rawDownPoint screen coordinates of the last press and
     * release; create makes fresh objects, and both are handed to handleClick.
     */
    public ClickInfo downPoint;
    public ClickInfo rawDownPoint;
    public Activity activity;
    public ViewGroup container;
    public SplashListener listener;
    public Handler handler;
    /**
     * Set true only through access$8200, and create resets it to false; the root click listener
     * ignores taps until it is true.
     */
    public boolean isAdShown;
    public boolean imageIsCache;
    public boolean isAdClicked;
    public long lastSkipClickTime;
    /**
     * Milliseconds the window held focus (containerShowTime) and the share counted as ad time
     * (adShowTime); addWindowListener zeroes both, the focus listener adds to them and the detach
     * event reports them.
     */
    public long containerShowTime = 0L;
    public long adShowTime = 0L;
    public boolean isVideo;
    /**
     * Start of the current focused span; addWindowListener sets it when the view is already shown,
     * and the focus listener sets it on each gain.
     */
    public long focusGainTime = 0L;
    /**
     * requestStartTime is the base of the t1 and t5 timings; adResponseTime is stamped when the
     * requester reports success.
     */
    public long requestStartTime = 0;
    public long adResponseTime = 0;
    /**
     * Only access$6600 gives this a nonzero value; until it is later than requestStartTime,
     * reportTimeStats sends nothing and the focus listener adds no ad time.
     */
    public long lastFocusLostTime = 0;
    /**
     * Video starts muted; the mute button flips this and sets the player volume to match.
     */
    public boolean isMuted = true;
    public Bitmap splashBitmap;
    public boolean isSkipClicked;
    public TextView skipText;
    public ImageView muteButton;
    public TextView adFlagText;
    public ImageView adFlagImage;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    public boolean showCountdown;

    /**
     * True once checkIfNeedShowAd passed every check and called showIn; the detach event reports
     * code 0 in that case and 1000 otherwise.
     */
    public boolean isCoverDismissed = false;
    public AdInfo adInfo = null;
    /**
     * Results of getCoveredType; checkNotCovered treats any value other than typeNone as covered.
     */
    public int typeNone = 0;
    public int typeInvisible = 1;
    public int typeParentHidden = 2;
    public int typeCovered = 3;
    public boolean isWindowDetached = false;
    /**
     * One guard for event 10131 shared by reportTimeStats and eventAdUseTime, so only the first of
     * them to run sends it.
     */
    public boolean isEventReported = false;
    public boolean isFullscreen = false;
    public View hintLayout = null;
    /**
     * Built on first animated use and reused after that.
     */
    public TranslateAnimation slideAnimation = null;
    public AlphaAnimation fadeAnimation = null;
    /**
     * Set when the what-1 timeout fires; canShowAd then refuses, onFailed stays silent and
     * onDestroy does nothing.
     */
    public boolean isError = false;
    public boolean imageCached = false;
    /**
     * Set by onDestroy; canShowAd returns false afterwards and a later request failure is not
     * passed to the listener.
     */
    public boolean isDestroyed = false;

    /**
     * Each static accessor below reads one field or calls one method on the given view; the setter
     * forms assign the value and return that same value.
     */
    public static boolean access$000(SplashAdView adView) {
        return adView.imageCached;
    }

    public static Context access$100(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$200(SplashAdView adView) {
        return adView.mContext;
    }

    public static String access$300(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$400(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$500(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$600(SplashAdView adView) {
        return adView.mContext;
    }

    public static String access$700(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$800(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$900(SplashAdView adView) {
        return adView.mContext;
    }

    public static long access$1000(SplashAdView adView) {
        return adView.adResponseTime;
    }

    public static Bitmap access$1100(SplashAdView adView) {
        return adView.splashBitmap;
    }

    public static Context access$1200(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$1300(SplashAdView adView) {
        return adView.mContext;
    }

    public static String access$1400(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$1500(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$1600(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$1700(SplashAdView adView) {
        return adView.mContext;
    }

    public static String access$1800(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$1900(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$2000(SplashAdView adView) {
        return adView.mContext;
    }

    public static boolean access$2100(SplashAdView adView) {
        return adView.isActivityDestroyed();
    }

    public static boolean access$2200(SplashAdView adView) {
        return adView.isContainerTooSmall();
    }

    public static String access$2300(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$2400(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$2500(SplashAdView adView) {
        return adView.mContext;
    }

    /**
     * Writes the countdown start; it takes effect at the next startCountdown, since ticks already
     * queued carry their own remaining count.
     */
    public static int access$2600(SplashAdView adView, int value) {
        adView.countdownSeconds = value;
        return value;
    }

    public static Context access$2700(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$2800(SplashAdView adView) {
        return adView.mContext;
    }

    public static Context access$2900(SplashAdView adView) {
        return adView.mContext;
    }

    public static boolean access$3000(SplashAdView adView) {
        return adView.isWindowDetached;
    }

    public static long access$3100(SplashAdView adView) {
        return adView.containerShowTime;
    }

    public static long access$3200(SplashAdView adView) {
        return adView.adShowTime;
    }

    public static String access$3300(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$3400(SplashAdView adView) {
        return adView.mContext;
    }

    public static boolean access$3500(SplashAdView adView) {
        return adView.isVideo;
    }

    public static boolean access$3600(SplashAdView adView) {
        return adView.isCoverDismissed;
    }

    public static Context access$3700(SplashAdView adView) {
        return adView.mContext;
    }

    public static long access$3800(SplashAdView adView) {
        return adView.focusGainTime;
    }

    public static long access$3900(SplashAdView adView) {
        return adView.lastFocusLostTime;
    }

    public static int access$4000(SplashAdView adView, int value) {
        adView.adWidth = value;
        return value;
    }

    public static int access$4100(SplashAdView adView, int value) {
        adView.adHeight = value;
        return value;
    }

    /**
     * Passes the delay straight to startCountdown, which sends the first tick at once and only
     * delays the skip and hint views.
     */
    public static void startCountdownOf(SplashAdView adView, long delayStart) {
        adView.startCountdown(delayStart);
    }

    /**
     * Changing the timeout after create does not move a what-1 message already queued with the old
     * delay.
     */
    public static long access$4300(SplashAdView adView, long value) {
        adView.timeoutMillis = value;
        return value;
    }

    /**
     * The focus listener measures each focused span from the value written here.
     */
    public static long access$4400(SplashAdView adView, long value) {
        adView.focusGainTime = value;
        return value;
    }

    public static long access$4500(SplashAdView adView, long value) {
        adView.adShowTime = value;
        return value;
    }

    public static long access$4600(SplashAdView adView, long value) {
        adView.containerShowTime = value;
        return value;
    }

    public static Context access$4700(SplashAdView adView) {
        return adView.mContext;
    }

    public static AdInfo access$4800(SplashAdView adView) {
        return adView.adInfo;
    }

    public static Handler access$4900(SplashAdView adView) {
        return adView.handler;
    }

    public static void access$5000(SplashAdView adView, boolean isAnim) {
        adView.showSkipText(isAnim);
    }

    public static void access$5100(SplashAdView adView, boolean isAnim) {
        adView.showHintAnimation(isAnim);
    }

    public static ViewGroup access$5200(SplashAdView adView) {
        return adView.container;
    }

    public static VideoView access$5300(SplashAdView adView) {
        return adView.videoView;
    }

    public static ClickInfo access$5400(SplashAdView adView) {
        return adView.downPoint;
    }

    public static ClickInfo access$5500(SplashAdView adView) {
        return adView.rawDownPoint;
    }

    public static boolean access$5600(SplashAdView adView) {
        return adView.isAdShown;
    }

    public static boolean access$5700(SplashAdView adView) {
        return adView.isAdClicked;
    }

    public static long access$5800(SplashAdView adView) {
        return adView.lastSkipClickTime;
    }

    public static boolean access$5900(SplashAdView adView) {
        return adView.isSkipClicked;
    }

    public static boolean access$6000(SplashAdView adView) {
        return adView.isMuted;
    }

    public static MediaPlayer access$6100(SplashAdView adView) {
        return adView.mediaPlayer;
    }

    public static ImageView access$6200(SplashAdView adView) {
        return adView.muteButton;
    }

    public static TextView access$6300(SplashAdView adView) {
        return adView.adFlagText;
    }

    public static ImageView access$6400(SplashAdView adView) {
        return adView.adFlagImage;
    }

    /**
     * Overwritten by onSuccess each time the requester succeeds; it is the base of t4 and the end
     * of t3.
     */
    public static long access$6500(SplashAdView adView, long value) {
        adView.adResponseTime = value;
        return value;
    }

    /**
     * The only place lastFocusLostTime gets a nonzero value in this class, which reportTimeStats
     * and the ad-time branch of the focus listener both require.
     */
    public static long access$6600(SplashAdView adView, long value) {
        adView.lastFocusLostTime = value;
        return value;
    }

    public static long access$6700(SplashAdView adView, long value) {
        adView.lastSkipClickTime = value;
        return value;
    }

    public static boolean access$6800(SplashAdView adView) {
        return adView.showSkip;
    }

    public static Activity access$6900(SplashAdView adView) {
        return adView.activity;
    }

    public static boolean access$7000(SplashAdView adView) {
        return adView.showCountdown;
    }

    public static Context access$7100(SplashAdView adView) {
        return adView.mContext;
    }

    public static TextView access$7200(SplashAdView adView) {
        return adView.skipText;
    }

    public static boolean access$7300(SplashAdView adView, boolean value) {
        adView.showCountdown = value;
        return value;
    }

    public static boolean access$7400(SplashAdView adView, boolean value) {
        adView.isCoverDismissed = value;
        return value;
    }

    public static boolean access$7500(SplashAdView adView, boolean value) {
        adView.isWindowDetached = value;
        return value;
    }

    public static boolean access$7600(SplashAdView adView) {
        return adView.isError;
    }

    public static boolean access$7700(SplashAdView adView) {
        return adView.isDestroyed;
    }

    public static Activity access$7800(SplashAdView adView, Activity value) {
        adView.activity = value;
        return value;
    }

    public static String access$7900(SplashAdView adView) {
        return adView.mPosId;
    }

    public static Context access$8000(SplashAdView adView) {
        return adView.mContext;
    }

    public static boolean access$8100(SplashAdView adView, AdInfo adInfo2) {
        return adView.checkNotCovered(adInfo2);
    }

    /**
     * The only setter that can make isAdShown true, enabling the single handled ad click.
     */
    public static boolean access$8200(SplashAdView adView, boolean value) {
        adView.isAdShown = value;
        return value;
    }

    /**
     * The only place imageCached can become true; it is reported as img_is_cache in event 10131.
     */
    public static boolean access$8300(SplashAdView adView, boolean value) {
        adView.imageCached = value;
        return value;
    }

    public static boolean access$8400(SplashAdView adView, boolean value) {
        adView.showSkip = value;
        return value;
    }

    public static boolean access$8500(SplashAdView adView, boolean value) {
        adView.isFullscreen = value;
        return value;
    }

    public static MediaPlayer access$8600(SplashAdView adView, MediaPlayer value) {
        adView.mediaPlayer = value;
        return value;
    }

    public static void access$8700(SplashAdView adView, AdInfo adInfo2) {
        adView.createSplashView(adInfo2);
    }

    public static void access$8800(SplashAdView adView, AdInfo adInfo2) {
        adView.preloadAssets(adInfo2);
    }

    public static boolean access$8900(SplashAdView adView, boolean value) {
        adView.isMuted = value;
        return value;
    }

    public static ViewGroup access$9000(SplashAdView adView, ViewGroup value) {
        adView.container = value;
        return value;
    }

    public static void access$9100(SplashAdView adView, AdInfo adInfo2, int eventId) {
        adView.reportEvent(adInfo2, eventId);
    }

    public static boolean access$9200(SplashAdView adView, boolean value) {
        adView.isSkipClicked = value;
        return value;
    }

    public static VideoView access$9300(SplashAdView adView, VideoView value) {
        adView.videoView = value;
        return value;
    }

    public static boolean access$9400(SplashAdView adView, boolean value) {
        adView.isAdClicked = value;
        return value;
    }

    public static SplashListener access$9500(SplashAdView adView) {
        return adView.listener;
    }

    public static SplashListener access$9600(SplashAdView adView, SplashListener value) {
        adView.listener = value;
        return value;
    }

    public static void access$9700(SplashAdView adView, View view) {
        adView.addWindowListener(view);
    }

    public static void access$9800(SplashAdView adView, View rootView, AdInfo adInfo2) {
        adView.setClickListeners(rootView, adInfo2);
    }

    public static void access$9900(SplashAdView adView, AdInfo adInfo2, int code) {
        adView.eventAdUseTime(adInfo2, code);
    }

    public static void access$10000(SplashAdView adView, AdInfo adInfo2, long startTime) {
        adView.checkIfNeedShowAd(adInfo2, startTime);
    }

    public static void access$10100(SplashAdView adView, AdInfo adInfo2, View rootView, String url) {
        adView.showVideoPlayer(adInfo2, rootView, url);
    }

    public static void access$10200(SplashAdView adView, AdInfo adInfo2, HashMap params) {
        adView.putAdInfo(adInfo2, params);
    }

    public static boolean access$10300(SplashAdView adView, AdInfo adInfo2) {
        return adView.canShowAd(adInfo2);
    }

    public static boolean access$10400(SplashAdView adView, boolean value) {
        adView.isError = value;
        return value;
    }

    /**
     * Only the two builders call this constructor; everything else is set on the fields
     * afterwards.
     */
    private SplashAdView(final Context context) {
        super(context);
        // what 1: ad request timed out; what 2: countdown tick
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Timeout: fires when no success or failure callback removed message 1 within
                    // timeoutMillis.
                    case 1:
                        if (SplashAdView.this.listener != null) {
                            SplashAdView.this.listener.onAdFailed(1001, ErrorMessages.getMessage(1001));
                        }
                        // Marks the request as failed, so canShowAd returns false and a late
                        // onFailed sends no second failure.
                        SplashAdView.this.isError = true;
						AdStateManager.getInstance().setActive(true);

						HashMap params = new HashMap();
						params.put("adsense_posid", mPosId);
						EventTracker.EventReporter.report(mContext, 101021, params);
                        break;
                    case 2:
                        // Countdown ticks run only while the SDK skip view is shown; with it
                        // hidden the host drives the end through onCustomTimerOver and
                        // onCustomSkipClick.
                        if (!showSkip) {
                            return;
                        }
                        // arg1 is the seconds left; starting at 5, ticks show 5, 4, 3, 2, 1 a
                        // second apart, and the tick carrying 0 arrives about 5 s later and ends
                        // the ad.
                        int seconds = msg.arg1;
                        if (seconds <= 0) {
                            if (listener != null) {
                                // Dismissal needs a listener and a live, non-null activity; no
                                // further tick is queued here, so the countdown ends either way.
                                if (activity != null && !activity.isDestroyed()) {
                                    listener.onAdDismiss(DismissCode.TIME_OVER);
                                    try {
                                        if (adInfo != null) {
                                            // timeOver runs after the dismiss callback; any
                                            // exception it throws is printed and swallowed so the
                                            // handler keeps running.
                                            adInfo.timeOver();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Drops queued ticks once the activity is gone, so no text is set on a
                            // dead window.
                            if (activity != null && activity.isDestroyed()) {
                                removeMessages(2);
                                return;
                            }
                            // With showCountdown the skip label carries the remaining seconds
                            // after two spaces, otherwise a fixed label is shown.
                            if (showCountdown) {
                                String skipTextStr = mContext.getString(R.string.bcad_skip_ad_text2);
								skipText.setText(skipTextStr + "  " + seconds);
                            } else {
                                skipText.setText(mContext.getString(R.string.bcad_skip_ad_text));
                            }
                            // Queues the next tick one second later with one less second, so each
                            // tick sends exactly one follow-up until 0.
                            Message msg1 = obtainMessage(2);
                            seconds--;
                            msg1.arg1 = seconds;
                            sendMessageDelayed(msg1, 1000);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void create(int width, int height) {
        // Without a listener nothing is requested, because no result could be delivered.
        if (listener == null) {
            LogUtils.logError(TAG, "mListener is null");
            return;
        }
        // Only the SplashViewListener flavour requires a container up front; the specific flavour
        // may create without one.
        if (listener instanceof SplashViewListener) {
            if (container == null) {
                listener.onAdFailed(1000, "container is null");
                return;
            }
        }
        // Attaching the window listeners before requesting lets focus time be counted from the
        // start; a null container is ignored there.
        addWindowListener(container);
        // Marked inactive while the request runs; the timeout, request failure, null ad and
        // finished show check set it back to true.
        AdStateManager.getInstance().setActive(false);
        if (timeoutMillis > 0) {
            handler.sendEmptyMessageDelayed(1, timeoutMillis);
        }
        // Per-request state is reset here, so calling create again starts timing, click points and
        // flags from scratch.
        lastFocusLostTime = 0;
        adResponseTime = 0;
        requestStartTime = System.currentTimeMillis();
        adInfo = null;
        isAdShown = false;
        imageCached = false;
        downPoint = new ClickInfo();
        rawDownPoint = new ClickInfo();
		// Explicit dimensions win only when both are positive; create() passes 0, 0 to keep the
		// builder's values or derive new ones.
		if (width > 0 && height > 0) {
			adWidth = width;
			adHeight = height;
		}
		LogUtils.logWarning(TAG, "width = " + adWidth + ", height = " + adHeight);
		// Fallback size: the container's laid-out size, or the screen size when that is zero; for
		// a non-fullscreen 1080x2400 screen where dipToPx(120f) gives 360, the ad is 1080x2040.
		if (adWidth <= 0 || adHeight <= 0) {
			int containerWidth = 0;
			int containerHeight = 0;
			if (container != null) {
				containerWidth = container.getWidth();
				containerHeight = container.getHeight();
			}
			if (containerWidth <= 0 || containerHeight <= 0) {
				containerWidth = LocationUtil.getScreenWidth(mContext);
				containerHeight = LocationUtil.getScreenHeight(mContext);
				if (!isFullscreen) {
					if (bottomOffset <= 0) {
						bottomOffset = DisplayUtils.dipToPx(120f);
					}
					containerHeight = containerHeight - bottomOffset;
				}
			}
			adWidth = containerWidth;
			adHeight = containerHeight;
		}
		// The listener runs once the requester finishes; the size computed above goes with the
		// request, and the false argument is passed through as is.
		AdRequester adRequester = CloverApi.getInstance().getAdRequester(mPosId, new AdRequester.AdRequesterListener() {
																							@Override
																							public void onSuccess(String msg, List<AdInfo> json) {
																								AdInfo adInfo = null;
																								LogUtils.logWarning(TAG, "requestAd. onSuccess");
																								adResponseTime = System.currentTimeMillis();
																								// Only the first ad of the list is used; an empty or
																								// null list leaves adInfo null, which
																								// createSplashView turns into failure 1002.
																								if (json != null && !json.isEmpty()) {
																									adInfo = json.get(0);
																								}

																								// When the ad cannot be shown (destroyed, timed out,
																								// or activity gone) its picture is still preloaded:
																								// the video cover when there is a video, otherwise
																								// the image URL.
																								if (!canShowAd(adInfo)) {
																									if (adInfo != null) {
																										BCVideo video = adInfo.getVideo();
																										String url = video != null ? video.getImgUrl() : adInfo.getImageUrl();
																										ImageLoader.preload(url, (LoadCallbacks.Listener) null);
																									}
																								} else {
																									createSplashView(adInfo);
																								}
																								// Runs for every success, shown or not; a null ad or
																								// null asset list does nothing.
																								preloadAssets(adInfo);
																							}

																							@Override
																							public void onFailed(String msg, final String message) {
																								LogUtils.logWarning(TAG, "requestAd. onFailed");
																								// Cancels the timeout so a failure is reported once,
																								// as 1000, instead of also as 1001.
																								handler.removeMessages(1);
																								// After a timeout or onDestroy the listener has
																								// already been told, or no longer wants to be.
																								if (isError || isDestroyed) {
																									return;
																								}
																								// Posted so the listener is called on the main
																								// looper, whatever thread the requester calls back
																								// on.
																								handler.post(new Runnable() {
																									@Override
																									public void run() {
																										AdStateManager.getInstance().setActive(true);
																										if (listener != null) {
																											listener.onAdFailed(1000, message);
																										}
																									}
																								});
																							}
																						}, false, adWidth, adHeight);

		// Request type 2 and the start time are handed to the requester before start; it reports
		// load and ready times that reportTimeStats later reads back from the ad.
		adRequester.setRequestType(2);
		adRequester.setStartTime(requestStartTime);
		adRequester.start();
    }

    private void preloadAssets(AdInfo adInfo2) {
        if (adInfo2 != null) {
            // Asset caching goes through the shared handler with a 20000 ms value, so it is tied
            // to this view's main-looper queue.
            List<BCAsset> assets = adInfo2.getAssets();
            if (assets != null) {
                CacheAssetUtils.cacheAssetsDelayed(handler, mContext, assets, 20000L);
            }
        }
    }

    /**
     * Returns true to show, false to drop; it refuses silently after onDestroy, and it reports
     * timing code 1001 after a timeout or 1004 when the activity is destroyed.
     */
    public boolean canShowAd(AdInfo adInfo2) {
        if (isDestroyed) {
            return false;
        }
        if (isError) {
            eventAdUseTime(adInfo2, 1001);
            return false;
        }
        // A null activity counts as showable here; createSplashView then stops on it anyway.
        if (activity == null || !activity.isDestroyed()) {
            return true;
        }
        eventAdUseTime(adInfo2, 1004);
        return false;
    }

    public void createSplashView(AdInfo adInfo2) {
        // Inflation needs the activity, so without one the ad is neither shown nor reported as
        // failed.
        if (activity == null) {
            LogUtils.logWarning(TAG, "createCloverSplashView. mActivity is null");
            return;
        }
        // A null ad posts failure 1002 and cancels the timeout only when a listener exists; the
        // manager is marked active either way.
        if (adInfo2 == null) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(1002, ErrorMessages.getMessage(1002));
                    }
                });
                handler.removeMessages(1);
            }
            AdStateManager.getInstance().setActive(true);
            return;
        }
        // Kept for timeOver, skipAd and the onDestroy report.
        this.adInfo = adInfo2;
        String videoUrl = null;
        boolean isVideoCache = false;
		BCVideo video = adInfo2.getVideo();
        if (video != null) {
            // A non-empty cached path means the video is local; the hit or miss is counted and
            // reported before any choice is made.
            videoUrl = VideoLoader.getInstance().loadFromCache(mContext, video, handler);
            isVideoCache = !TextUtils.isEmpty(videoUrl);
            reportVideoCache(adInfo2, isVideoCache);
            // With no cache hit, the remote video is streamed instead only when the ad has no
            // cover image, has a video URL and the network allows video; otherwise the image path
            // is used.
            if (!isVideoCache && TextUtils.isEmpty(video.getImgUrl()) && !TextUtils.isEmpty(video.getVideoUrl()) && NetworkUtils2.isVideoAllowed(mContext)) {
                videoUrl = video.getVideoUrl();
                isVideoCache = true;
            }
        }
        // isVideo records which path was taken and goes into the detach event.
        isVideo = isVideoCache;
        LogUtils.logWarning(TAG, "createCloverSplashView isVideoCache:" + isVideoCache);
        // A missing listener stops here after the request, so no view is built.
        if (listener == null) {
            LogUtils.logWarning(TAG, "createCloverSplashView. mContainer is null");
        } else if (isVideoCache) {
            LogUtils.logWarning(TAG, "create Video SplashView.");
            // The video path is posted to the handler, while the image path is built directly on
            // the calling thread.
            handler.post(new VideoSplashRunnable(this, adInfo2, videoUrl));
        } else {
            LogUtils.logWarning(TAG, "create Image SplashView.");
            createImageSplashView(adInfo2);
        }
    }

    private void createImageSplashView(AdInfo adInfo2) {
        // Inflated with the container as layout parent but not attached, so the layout params
        // match the container and the root is handed on to the load listeners.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.bcad_layout_splash_view_image, container, false);
        setClickListeners(rootView, adInfo2);
        int count = adInfo2.getCountdownSeconds();
        // Count of 0 or less from the ad falls back to 5 seconds.
        countdownSeconds = count > 0 ? count : 5;
        ImageView splashImageView = rootView.findViewById(R.id.id_splash_image);
        if (splashImageView == null) {
            LogUtils.logWarning(TAG, "createImageSplashView. imageView is null");
        } else {
            String imgUrl = null;
            BCVideo video = adInfo2.getVideo();
            // A video ad whose video was not used shows its cover image instead of the plain image
            // URL.
            if (video != null) {
                imgUrl = video.getImgUrl();
            } else {
                imgUrl = adInfo2.getImageUrl();
            }
            // An empty URL ends here with no failure callback, leaving the timeout to report it.
            if (TextUtils.isEmpty(imgUrl)) {
                LogUtils.logWarning(TAG, "createImageSplashView. imgUrl is empty");
                return;
            }
            splashImageView.setVisibility(View.VISIBLE);
			// Only the specific-splash flavour forces the image to the computed ad size.
			if (listener instanceof SpecificSplashViewListener) {
				ViewGroup.LayoutParams imageParams = splashImageView.getLayoutParams();
				imageParams.width = adWidth;
				imageParams.height = adHeight;
				splashImageView.setLayoutParams(imageParams);
				LogUtils.logError(TAG, "imageView mAdWidth = " + adWidth + ", mAdHeight = " + adHeight);
			}
			// Only a lower-case or upper-case .gif suffix selects the GIF loader; any other URL
			// goes through the bitmap loader.
			if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
				LogUtils.logWarning(TAG, "show Gif ImageView.");
				loadGifImage(adInfo2, splashImageView, imgUrl, rootView);
			} else {
				LogUtils.logWarning(TAG, "show ImageView.");
				loadImage(adInfo2, splashImageView, imgUrl, rootView);
			}
        }
    }

    public void addWindowListener(final View view) {
        if (view != null) {
            try {
                // Timing is reset per attach, and a view already on screen starts its focused span
                // now, since no focus-gain event may follow.
                containerShowTime = 0L;
                adShowTime = 0L;
                focusGainTime = 0L;
                isWindowDetached = false;
                if (view.isShown()) {
                    focusGainTime = System.currentTimeMillis();
                }

                view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                        LogUtils.logWarning(TAG, "onWindowAttached ");
                    }

                    @Override
                    public void onWindowDetached() {
                        // The splash bitmap is recycled on every detach, before the once-only
                        // check.
                        if (splashBitmap != null) {
                            splashBitmap.recycle();
                        }
                        // The detach report is sent only once per attach, even if the window
                        // detaches again.
                        if (!isWindowDetached) {
                            isWindowDetached = true;
                            LogUtils.logWarning(TAG, "onWindowDetached  mContainerShowTime = " + containerShowTime + ", mAdShowTime = " + adShowTime);
                            HashMap params = new HashMap();
                            params.put("ad_posid", mPosId);
                            params.put("app_pkg", mContext.getPackageName());
							putAdInfo(adInfo, params);
							params.put("container_show_time", containerShowTime);
							params.put("ad_show_time", adShowTime);
							params.put("is_click_ad", isAdClicked);
							params.put("is_click_skip", isSkipClicked);
							params.put("is_video", isVideo);
							if (container != null) {
								params.put("container_w", container.getWidth());
								params.put("container_h", container.getHeight());
							}
							// Code 0 means showIn was reached; 1000 means the show check never
							// passed.
							params.put("code", isCoverDismissed ? 0 : 1000);
							EventTracker.EventReporter.report(mContext, 10135, params);
						}

					}
				});

				view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
					@Override
					public void onWindowFocusChanged(boolean hasFocus) {
						LogUtils.logWarning(TAG, "onWindowFocusChanged hasFocus = " + hasFocus);
						// Focus loss adds the span since the last gain; e.g. gain at 1000,
						// lastFocusLostTime 3000, loss at 6000 adds 5000 to container time and,
						// with ad time still 0, 3000 to ad time.
						if (hasFocus) {
							focusGainTime = System.currentTimeMillis();
						} else if (focusGainTime > 0) {
							long showTime = System.currentTimeMillis() - focusGainTime;
							if (lastFocusLostTime > 0) {
								// The first ad span counts only from lastFocusLostTime when that
								// falls inside the focused span; later spans add the whole span,
								// e.g. gain 7000, loss 9000 adds 2000.
								if (adShowTime == 0 && lastFocusLostTime > focusGainTime) {
									long realAdShowTime = System.currentTimeMillis() - lastFocusLostTime;
									if (realAdShowTime > 0) {
										adShowTime += realAdShowTime;
									}
								} else {
									if (showTime > 0) {
										adShowTime += showTime;
									}
								}
							}
							if (showTime > 0) {
								containerShowTime += showTime;
							}

						}
					}
				});
            } catch (Exception e) {
                // Any failure while registering is logged and the view is left without timing
                // listeners.
                LogUtils.logWarning(TAG, "addWindowListener Exception : " + e);
            }

        }
    }

    /**
     * Returns true when the container is covered or missing, false when it is fully clear or the
     * check throws; a covered result also sends event 20013 with the cover type.
     */
    private boolean checkNotCovered(AdInfo adInfo2) {
        if (container != null) {
            try {
                int coveredType = getCoveredType(container);
                LogUtils.logWarning(TAG, "coveredType = " + coveredType);
                if (coveredType != typeNone) {
                    HashMap params = new HashMap();
                    params.put("ad_posid", mPosId);
                    params.put("app_pkg", mContext.getPackageName());
                    putAdInfo(adInfo2, params);
                    params.put("covered_type", coveredType);
                    EventTracker.EventReporter.report(mContext, 20013, params);
                    return true;
                }
            } catch (Exception e) {
                LogUtils.logWarning(TAG, "getViewCoveredType Exception = " + e);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns typeInvisible unless the whole view is on screen, typeParentHidden when an ancestor
     * is not VISIBLE, typeCovered when a later sibling at any level overlaps enough, else
     * typeNone.
     */
    private int getCoveredType(View view) {
        Rect visibleRect = new Rect();
        boolean partVisible = view.getGlobalVisibleRect(visibleRect);
        // Full visibility means the clipped global rect is at least as tall and wide as the
        // measured size.
        boolean totalHeightVisible = visibleRect.bottom - visibleRect.top >= view.getMeasuredHeight();
        boolean totalWidthVisible = visibleRect.right - visibleRect.left >= view.getMeasuredWidth();
        boolean totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible;
        LogUtils.logWarning(TAG, "isViewCovered partVisible = " + partVisible + ", totalWidthVisible = " + totalWidthVisible + ", totalWidthVisible = " + totalWidthVisible);
        if (!totalViewVisible) {
            return typeInvisible;
        }
        ViewParent parent = view.getParent();
        View viewTemp = view;
        // Walks up one level per pass and ends at the first parent that is not a ViewGroup, which
        // counts as clear.
        while (parent instanceof ViewGroup) {
            ViewGroup curViewGroup = (ViewGroup) viewTemp.getParent();
            if (curViewGroup == null) {
                return typeNone;
            }
            if (curViewGroup.getVisibility() != View.VISIBLE) {
                LogUtils.logWarning(TAG, "parent of view is not visible");
                return typeParentHidden;
            }
            // Children after this index are drawn later in the default order, so only they are
            // checked; an index equal to the child count checks none.
            int start = indexOfChild(viewTemp, curViewGroup);
            // only siblings drawn above the view can cover it
            for (int i = start + 1; i < curViewGroup.getChildCount(); i++) {
                View viewBeside = curViewGroup.getChildAt(i);
                // Hidden or fully transparent siblings are ignored.
                if (viewBeside != null && viewBeside.getVisibility() == View.VISIBLE && viewBeside.getAlpha() != 0) {
                    Rect besideVisibleRect = new Rect();
                    viewBeside.getGlobalVisibleRect(besideVisibleRect);
                    if (isIntersected(visibleRect, besideVisibleRect)) {
                        LogUtils.logWarning(TAG, "isViewCovered intersects " + viewBeside);
                        return typeCovered;
                    }
                }
            }
            parent = curViewGroup.getParent();
            viewTemp = curViewGroup;
        }
        return typeNone;
    }

    /**
     * Linear search that returns the child count when the view is not a direct child.
     */
    private int indexOfChild(View view, ViewGroup parentView) {
        int index;
        for (index = 0; index < parentView.getChildCount() && parentView.getChildAt(index) != view; index++) {
        }
        return index;
    }

    // covered when the overlap exceeds a fifth of the view's visible area
    private boolean isIntersected(Rect rectA, Rect rectB) {
        // Example: a 1080x1920 visible rect has a threshold of 414720, so a sibling overlapping
        // 1080x400 (432000) counts as covering.
        long intersectArea = intersectArea(rectA, rectB);
        return intersectArea > 0 && intersectArea > ((long) rectA.width()) * ((long) rectA.height()) / 5;
    }

    /**
     * Overlap area of two rects, computed in long so large areas do not overflow int.
     */
    private long intersectArea(Rect rectA, Rect rectB) {
        int x1 = Math.max(rectA.top, rectB.top);
        int x2 = Math.min(rectA.bottom, rectB.bottom);
        int y1 = Math.max(rectA.left, rectB.left);
        int y2 = Math.min(rectA.right, rectB.right);
        // Rects that only touch or do not meet give 0.
        if (x2 <= x1 || y2 <= y1) {
            return 0L;
        }
        return ((long) (x2 - x1)) * ((long) (y2 - y1));
    }

    private void loadImage(AdInfo adInfo2, ImageView imageView, String imgUrl, View rootView) {
        // BitmapLoadListener receives the inflated root and the ad, so the load result decides
        // what happens next.
        ImageLoader.loadInto(imgUrl, imageView, true, new BitmapLoadListener(this, rootView, adInfo2));
    }

    private void loadGifImage(AdInfo adInfo2, ImageView imageView, String imgUrl, View rootView) {
        // GIFs go through the option loader with a GifOption; the listener also receives the URL.
        ImageLoader.loadIntoWithOption(imgUrl, imageView, true, new ImageLoadListener(this, rootView, adInfo2, imgUrl), false, new GifOption());
    }

    private void showVideo(AdInfo adInfo2, String videoUrl) {
        // Same video route as createSplashView, for a URL the caller already has.
        handler.post(new VideoSplashRunnable(this, adInfo2, videoUrl));
    }

    public void setClickListeners(final View rootView, final AdInfo adInfo2) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPoint.setDownX((int) event.getX());
                    downPoint.setDownY((int) event.getY());
                    rawDownPoint.setDownX((int) event.getRawX());
                    rawDownPoint.setDownY((int) event.getRawY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    downPoint.setUpX((int) event.getX());
                    downPoint.setUpY((int) event.getY());
                    rawDownPoint.setUpX((int) event.getRawX());
                    rawDownPoint.setUpY((int) event.getRawY());
                }
                // Returning false lets the click listener still fire after the coordinates are
                // recorded.
                return false;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap after the ad is shown counts; it stops the countdown before
                // notifying the listener and handing the click to the ad.
                if (isAdShown && !isAdClicked) {
                    isAdClicked = true;
                    handler.removeMessages(2);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    adInfo2.handleClick(activity, rootView, downPoint, rawDownPoint);
                }
            }
        });
        // The skip view is only looked up when the SDK skip is shown; otherwise skipText stays
        // null, which showSkipText checks for.
        if (showSkip) {
            skipText = rootView.findViewById(R.id.id_skip_text);
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Taps less than 2000 ms apart are dropped; e.g. taps at 10000 and 11500 ms
                    // count once, while a third at 12100 ms counts again.
                    if (Math.abs(now - lastSkipClickTime) < 2000L) {
                        LogUtils.logWarning(TAG, "click bcad_skip too fast");
                        return;
                    }
                    lastSkipClickTime = now;
                    handler.removeMessages(2);
                    if (listener != null) {
                        // Each accepted tap dismisses, but skipAd is reported only for the first.
                        listener.onAdDismiss(DismissCode.CLICK_SKIP);
                    }
                    if (!isSkipClicked) {
                        isSkipClicked = true;
                        adInfo2.skipAd();
                    }
                }
            });
        }
        // The flag text view is looked up and filled only when the ad has flag text; the flag
        // image view is only stored, not loaded here.
        String adFlag = adInfo2.getAdFlagText();
        if (!TextUtils.isEmpty(adFlag)) {
            LogUtils.logWarning(TAG, "adFlag: " + adFlag);
            adFlagText = rootView.findViewById(R.id.id_ad_flag_text);
            adFlagText.setText(adFlag);
        }
        if (adInfo2.hasAdFlagImage()) {
            adFlagImage = rootView.findViewById(R.id.id_ad_flag_img);
        }
        // The hint layout is stored so showHintAnimation can reveal it later; it stays null when
        // the ad has no hint.
        if (adInfo2.hasHintLayout()) {
			hintLayout = rootView.findViewById(R.id.layout_splash_hint);
            if (hintLayout != null) {
                TextView hintText = hintLayout.findViewById(R.id.hint_text);
                setHintText(hintText, adInfo2);
            }
        }
    }

    private void setHintText(TextView textView, AdInfo adInfo2) {
        if (textView == null) {
            LogUtils.logError(TAG, "textView is null");
            return;
        }
        String hintText = adInfo2.getHintText();
        // Without the ad's own text the hint falls back by interaction type: 2 download, 3 mini
        // program, 4 deeplink, anything else a general hint.
        if (TextUtils.isEmpty(hintText)) {
            if (adInfo2.getInteractionType() == 2) {
                hintText = mContext.getString(R.string.bcad_download_hint_text);
            } else if (adInfo2.getInteractionType() == 3) {
                hintText = mContext.getString(R.string.bcad_mini_program_hint_text);
            } else if (adInfo2.getInteractionType() == 4) {
                hintText = mContext.getString(R.string.bcad_deeplink_hint_text);
            } else {
                hintText = mContext.getString(R.string.bcad_hint_text);
            }
        }
        textView.setText(hintText);
    }

    private void startCountdown(long delayStart) {
        // The first tick is sent straight away with the full count; the handler then counts down
        // once a second.
        Message msg = handler.obtainMessage(2);
        msg.arg1 = countdownSeconds;
        msg.sendToTarget();
        // A positive delay brings the skip text and hint in later with animation; otherwise both
        // appear at once without it.
        if (delayStart > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSkipText(true);
                    showHintAnimation(true);
                }
            }, delayStart);
            return;
        }
        showSkipText(false);
        showHintAnimation(false);
    }

    private void showSkipText(boolean isAnim) {
        if (skipText != null) {
            if (showSkip) {
                if (isAnim) {
                    // One 300 ms fade-in is shared by every call.
                    if (fadeAnimation == null) {
                        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                        fadeAnimation.setDuration(300);
                    }
                    skipText.setAnimation(fadeAnimation);
                }
                skipText.setVisibility(View.VISIBLE);
            } else {
                // With the SDK skip off, any running ticks are cancelled and the label is hidden.
                handler.removeMessages(2);
                skipText.setVisibility(View.GONE);
            }

        }
    }

    public void checkIfNeedShowAd(final AdInfo adInfo2, long startTime) {
        try {
            // Timing stats are sent first, before the delayed show check.
            reportTimeStats(adInfo2);
            if (handler != null) {
                // The checks run after startTime ms on the main looper, and they run in order, so
                // only the first failing reason is reported.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 20011 no container or dead activity, 20010 hidden, faded below 0.8 alpha
                        // or not shown, 20012 too small, 20014 screen off or locked, 20013
                        // covered.
                        if (container == null || isActivityDestroyed()) {
                            reportEvent(adInfo2, 20011);
                            LogUtils.logWarning(TAG, "activity is destroyed");
                        } else if (container.getVisibility() != View.VISIBLE || container.getAlpha() < 0.8f || !container.isShown()) {
                            reportEvent(adInfo2, 20010);
                            LogUtils.logWarning(TAG, "container not visibility");
                        } else if (isContainerTooSmall()) {
                            HashMap params = new HashMap();
                            params.put("ad_posid", mPosId);
                            params.put("app_pkg", mContext.getPackageName());
                            putAdInfo(adInfo2, params);
                            params.put("container_w", container.getWidth());
                            params.put("container_h", container.getHeight());
                            params.put("screen_density", DensityUtil.getDensity(mContext));
                            EventTracker.EventReporter.report(mContext, 20012, params);
                            LogUtils.logWarning(TAG, "container width or height invalid");
                        } else if (!DisplayUtils.isScreenOn(mContext) || DisplayUtils.isKeyguardLocked(mContext)) {
                            reportEvent(adInfo2, 20014);
                            LogUtils.logWarning(TAG, "is screen off or screen lock");
                        } else if (checkNotCovered(adInfo2)) {
                            LogUtils.logWarning(TAG, "isViewCovered");
                        } else {
                            // Only a container that passed every check gets the ad through showIn.
                            isCoverDismissed = true;
                            adInfo2.showIn(container);
                        }
						// Reached on every branch of the check, shown or not.
						AdStateManager.getInstance().setActive(true);
                    }
                }, startTime);
                return;
            }
        } catch (Exception e) {
            // Only errors raised while scheduling are caught here; the delayed check runs outside
            // this try.
            LogUtils.logWarning(TAG, "checkIfNeedShowAd Exception : " + e);
        }
    }

    /**
     * Too small means under 70% of the screen width or 50% of its height; on a 1080x2400 screen
     * the minimum is 756x1200, so 1080x1100 fails.
     */
    private boolean isContainerTooSmall() {
        if (container != null) {
            int screenWidth = LocationUtil.getScreenWidth(mContext);
            int screenHeight = LocationUtil.getScreenHeight(mContext);
            int viewWidth = container.getWidth();
            int viewHeight = container.getHeight();
            int minWidth = (int) (screenWidth * 0.7f);
            int minHeight = (int) (screenHeight * 0.5f);
            return viewWidth < minWidth || viewHeight < minHeight;
        }
        return false;
    }

    public void reportTimeStats(final AdInfo adInfo2) {
        // Nothing is sent before the focus-loss time is later than the request start.
        if (lastFocusLostTime <= requestStartTime) {
            return;
        }
        if (!isEventReported) {
            isEventReported = true;
        } else {
            return;
        }
        HashMap params = new HashMap();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        putAdInfo(adInfo2, params);
        long adLoadedTime = adInfo2.getLoadedTime();
        long onReadyTime = adInfo2.getReadyTime();
        // Example: request 10000, loaded 10400, ready 10600, response 10650, focus lost 11500 give
        // t1 400, t2 200, t3 50, t4 850, t5 1500.
        long nativeRequestTime = adLoadedTime - requestStartTime;
        long nativeLoadTime = onReadyTime - adLoadedTime;
        long loadAdCallbackTime = adResponseTime - onReadyTime;
        long activityShowTime = lastFocusLostTime - adResponseTime;
        long requestTime = lastFocusLostTime - requestStartTime;
        params.put("time_out", timeoutMillis);
        params.put("img_is_cache", imageCached);
        params.put("code", 0);
        params.put("t1", nativeRequestTime);
        params.put("t2", nativeLoadTime);
        params.put("t3", loadAdCallbackTime);
        params.put("t4", activityShowTime);
        params.put("t5", requestTime);
        EventTracker.EventReporter.report(mContext, 10131, params);
        LogUtils.logWarning(TAG, "t1 = " + nativeRequestTime + ", t2 = " + nativeLoadTime + ", t3 = " + loadAdCallbackTime + ", t4 = " + activityShowTime + ", t5 = " + requestTime);
        if (splashBitmap != null) {
            LogUtils.logWarning(TAG, "adRequestTime1 mImageIsCache = " + imageCached + " " + nativeRequestTime + ";" + nativeLoadTime + ";" + loadAdCallbackTime + ";" + activityShowTime + ";" + requestTime);
        } else {
            LogUtils.logWarning(TAG, "adRequestTime2 mImageIsCache = " + imageCached + " " + nativeRequestTime + ";" + nativeLoadTime + ";" + loadAdCallbackTime + ";" + activityShowTime + ";" + requestTime);
        }
    }

    /**
     * Sends event 10131 with a result code once per view; a null ad or an earlier report makes it
     * return.
     */
    public void eventAdUseTime(AdInfo adInfo2, int code) {
        if (adInfo2 == null) {
            LogUtils.logError(TAG, "eventAdUseTime adInfo is null");
            return;
        }
        if (isEventReported) {
            return;
        }
        isEventReported = true;
        HashMap params = new HashMap();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        putAdInfo(adInfo2, params);
        long adLoadedTime = adInfo2.getLoadedTime();
        long onReadyTime = adInfo2.getReadyTime();
        long nativeRequestTime = adLoadedTime - requestStartTime;
        long nativeLoadTime = onReadyTime - adLoadedTime;
        long loadAdCallbackTime = adResponseTime - onReadyTime;
        long activityShowTime = lastFocusLostTime - adResponseTime;
        long requestTime = lastFocusLostTime - requestStartTime;
        params.put("img_is_cache", imageCached);
        params.put("code", code);
        params.put("time_out", timeoutMillis);
        String log = "";
        // Negative spans are left out; with lastFocusLostTime still 0, t4 and t5 come out negative
        // and are omitted from the event and the log.
        if (nativeRequestTime >= 0) {
            params.put("t1", nativeRequestTime);
            log = "t1 = " + nativeRequestTime;
        }
        if (nativeLoadTime >= 0) {
            params.put("t2", nativeLoadTime);
            log = log + ", t2 = " + nativeLoadTime;
        }
        if (loadAdCallbackTime >= 0) {
            params.put("t3", loadAdCallbackTime);
            log = log + ", t3 = " + loadAdCallbackTime;
        }
        if (activityShowTime >= 0) {
            params.put("t4", activityShowTime);
            log = log + ", t4 = " + activityShowTime;
        }
        if (requestTime >= 0) {
            params.put("t5", requestTime);
            log = log + ", t5 = " + requestTime;
        }
        LogUtils.logWarning(TAG, log);
        EventTracker.EventReporter.report(mContext, 10131, params);
    }

    private boolean isActivityDestroyed() {
        // A null activity counts as not destroyed.
        return activity != null && activity.isDestroyed();
    }

    private void reportVideoCache(AdInfo adInfo2, boolean isCache) {
        HashMap params = new HashMap();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        putAdInfo(adInfo2, params);
        // Each video ad bumps the stored request count and records whether the cache was hit, then
        // sends 10128 for a hit or 10129 for a miss.
        AdCachePrefs.increaseRequestCount(mContext);
        AdCachePrefs.recordCacheHit(mContext, isCache);
        if (isCache) {
            EventTracker.EventReporter.report(mContext, 10128, params);
            return;
        }
        EventTracker.EventReporter.report(mContext, 10129, params);
    }

    public void showVideoPlayer(AdInfo adInfo2, View rootView, String url) {
        // The VideoView must already be assigned; otherwise nothing is played.
        if (rootView == null || TextUtils.isEmpty(url) || videoView == null) {
            LogUtils.logWarning(TAG, "showVideoPlayer return ");
            return;
        }
        muteButton = rootView.findViewById(R.id.id_mute_btn);
        if (muteButton != null) {
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between silent and full volume; the icon changes even when no player
                    // has been stored yet.
                    isMuted = !isMuted;
                    if (isMuted) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(0.0f, 0.0f);
                        }
                        muteButton.setImageResource(R.drawable.bcad_ic_qs_mute_mode);
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                        muteButton.setImageResource(R.drawable.bcad_ic_qs_ring_mode);
                    }
                }
            });
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        LogUtils.logWarning(TAG, "showVideoPlayer");
        // Playback continues in VideoPreparedListener, which receives the ad.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, adInfo2));
        // Completion does nothing, so the last frame stays until the countdown or a skip ends the
        // ad.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    private void showHintAnimation(boolean isAnim) {
        if (hintLayout != null) {
            if (isAnim) {
                if (slideAnimation == null) {
                    // Slides from one own-height below into place over 300 ms, built once and
                    // reused.
                    slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    slideAnimation.setDuration(300);
                }
                hintLayout.startAnimation(slideAnimation);
            }
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void putAdInfo(AdInfo adInfo2, Map params) {
        // Adds the ad id, request id, trans_data extra and ad type only when both map and ad
        // exist.
        if (params != null && adInfo2 != null) {
            params.put("ad_id", adInfo2.getAdId());
            params.put("ad_request_id", adInfo2.getRequestId());
            params.put("trans_data", adInfo2.getExtra("trans_data"));
            params.put("ad_type", adInfo2.getAdType());
        }
    }

    private void reportEvent(AdInfo adInfo2, int eventId) {
        // Base event payload: position id and package name, plus the ad fields when there is an
        // ad.
        HashMap params = new HashMap();
        params.put("ad_posid", mPosId);
        params.put("app_pkg", mContext.getPackageName());
        putAdInfo(adInfo2, params);
        EventTracker.EventReporter.report(mContext, eventId, params);
    }

    /**
     * Collects the settings and copies them into a new view in createView, so each build gives a
     * separate view.
     */
    public static class SplashBuilder extends AdView.Builder implements SplashView.Builder {
        public Activity activity;
        public SplashViewListener listener;
        public ViewGroup container;
        public long timeout;
        public int adWidth, adHeight;

        public boolean showSkip = true;
        public boolean showCountdown;
        public boolean fullscreen = false;

        public SplashBuilder(Context context) {
            super(context);
        }

        @Override
        public SplashView build() {
            return createView();
        }

        public SplashAdView createView() {
            SplashAdView splashView = new SplashAdView(context);
			splashView.mContext = context;
			splashView.mTestMode = testMode;
			splashView.mPosId = posId;
			splashView.activity = activity;
			splashView.container = container;
			splashView.listener = listener;
			// A zero timeout keeps the view's 5000 ms default.
			if (timeout > 0) {
				splashView.timeoutMillis = timeout;
			}
			splashView.showSkip = showSkip;
			splashView.isFullscreen = fullscreen;
			splashView.adWidth = adWidth;
			splashView.adHeight = adHeight;
			splashView.showCountdown = showCountdown;
			return splashView;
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
		public void setContainer(ViewGroup container, int adWidth, int adHeight) {
			this.container = container;
			this.adWidth = adWidth;
			this.adHeight = adHeight;
		}

		@Override
		public void setFullscreen(boolean fullscreen) {
			this.fullscreen = fullscreen;
		}

		@Override
		public void setListener(SplashViewListener listener) {
			this.listener = listener;
		}

		@Override
		public void setTimeout(long timeout) {
			LogUtils.logError(TAG, "setTimeout timeout = " + timeout);
			// Zero or negative timeouts are ignored, leaving the earlier value.
			if (timeout <= 0) {
				return;
			}
			this.timeout = timeout;
		}

		@Override
		public void showCountdown(boolean flag) {
			this.showCountdown = flag;
		}

		@Override
		public void showSDKSkip(boolean flag) {
			this.showSkip = flag;
		}
	}

	public static class SpecificSplashBuilder extends AdView.Builder implements SpecificSplashView.Builder {
		/**
		 * One view is made with the builder, and the setters write straight into it, so changes
		 * after build still reach the returned view.
		 */
		public SplashAdView splashView = new SplashAdView(context);

		public SpecificSplashBuilder(Context context) {
			super(context);
		}

		@Override
		public SplashAdView build() {
			// The shared builder settings are applied to this view through super.build before it
			// is returned.
			super.build(splashView);
			return splashView;
		}

		@Override
		public void setActivity(Activity activity) {
			if (splashView != null) {
				splashView.activity = activity;
			}
		}

		@Override
		public void setContainer(ViewGroup container) {
			if (splashView != null) {
				splashView.container = container;
			}
		}

		@Override
		public void setListener(SpecificSplashViewListener listener) {
			if (splashView != null) {
				splashView.listener = listener;
			}
		}

		@Override
		public void setTimeout(long timeout) {
			LogUtils.logError(TAG, "setTimeout timeout = " + timeout);
			// Zero or negative values are ignored, keeping the view's current timeout.
			if (timeout <= 0) {
				return;
			}
			if (splashView != null) {
				splashView.timeoutMillis = timeout;
			}
		}

		@Override
		public void showCountdown(boolean flag) {
			if (splashView != null) {
				splashView.showCountdown = flag;
			}
		}

		@Override
		public void showSDKSkip(boolean flag) {
			if (splashView != null) {
				splashView.showSkip = flag;
			}
		}

	}

	@Override
	public void onCustomTimerOver() {
		// Only for a host-drawn skip (showSkip false) that was not already skipped; the ad is told
		// its time ran out.
		if (showSkip || isSkipClicked) {
			return;
		}
		if (adInfo != null) {
			adInfo.timeOver();
		}
	}

	@Override
	public void onCustomSkipClick() {
		// Ignored while the SDK skip view is shown; otherwise the same 2000 ms debounce applies,
		// and skipAd runs only once.
		if (showSkip) {
			return;
		}
		long now = System.currentTimeMillis();
		if (Math.abs(now - lastSkipClickTime) < 2000L) {
			LogUtils.logWarning(TAG, "click bcad_skip too fast");
			return;
		}
		lastSkipClickTime = now;
		if (isSkipClicked) {
			return;
		}
		isSkipClicked = true;
		if (adInfo != null) {
			adInfo.skipAd();
		}
	}

	@Override
	public void create() {
		// Zero size means keep the builder's dimensions or derive them.
		create(0, 0);
	}

	@Override
	public void onDestroy() {
		// After a timeout the failure is already reported, so nothing is cancelled or sent.
		if (isError) {
			return;
		}
		isDestroyed = true;
		// Cancels the timeout and sends timing code 1004, unless the ad is null or the once-only
		// report was already sent.
		handler.removeMessages(1);
		eventAdUseTime(adInfo, 1004);
	}
}
