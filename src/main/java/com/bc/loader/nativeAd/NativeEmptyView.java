/*
 * An invisible, zero-height view placed with a native ad view that follows its own window
 * lifecycle and polls once a second on the main looper to see whether the ad is really on screen.
 * Attach, temporary-detach and focus events start or stop polling. The adHidden flag makes each
 * visible or hidden callback fire once per transition. Polling runs only after
 * setNeedCheckingShow(true). It stops on the first tick that finds the ad visible, large enough,
 * on an unlocked lit screen and at least 30% uncovered, and then calls onAdShown.
 */
package com.bc.loader.nativeAd;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bc.util.LogUtils;

import app.events.DisplayUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于检测原生广告展示状态的空白 View
 */
public class NativeEmptyView extends View {
    /**
     * # 广告窗口是否获得焦点
     */
    public boolean hasWindowFocus = true;
    /**
     * # 广告窗口的显隐状态
     */
    public final AtomicBoolean adHidden = new AtomicBoolean(true);

    public final float coverageRatio = 0.3f;
    public final String TAG = "NativeEmptyView";
    /**
     * Delay in milliseconds between polls, used by both handler messages.
     */
    public final long checkDelay = 1000;

    //广告是否需要检测展示
    public boolean isNeedCheckingShow;
    /**
     * True while a show poll is queued or running. startCheckAdShow and stopCheckAdShow keep this
     * flag in step with the handler queue.
     */
    public boolean isCheckingAdShow;
    /**
     * Minimum side length in pixels. While it is 0 or below, isSizeEnough fills it in as 40 dp
     * converted by DisplayUtils.
     */
    public int minSize = 0;
    // 是否remove
    public boolean bDetached;
    public final int MSG_CHECK_AD_SHOW = 1;
    public final int MSG_CHECK_DETACHED = 2;

    public Context context;
    /**
     * Time of the latest attach. onDetachedFromWindow uses it to ignore a detach that comes within
     * 50 ms while the ad is still shown.
     */
    public long attachTime;
    public View adView;
    /** # visibility观察者接口 */
    public Callback callback;

    public NativeEmptyView(Context context, View adView) {
        super(context);
        this.context = context;
        this.adView = adView;
        // Alpha 0 with wrap-content width (-2) and zero height keeps this view unseen and taking
        // no vertical space.
        setAlpha(0);
        setLayoutParams(new ViewGroup.LayoutParams(-2, 0));
    }
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_AD_SHOW:
                    LogUtils.logWarning(TAG, "MSG_CHECK_AD_SHOW ");
                    // Polls only while checking is on and the view is attached. Otherwise the flag
                    // is cleared and the loop ends without queuing another poll.
                    if (isCheckingAdShow && !bDetached) {
                        if (isAdShowing(adView)) {
                            // Stops before calling back, so onAdShown fires once per checking
                            // cycle. stopCheckAdShow clears every queued message.
                            stopCheckAdShow();
                            if (callback != null) {
                                callback.onAdShown(adView);
                            } else {
                                LogUtils.logWarning(TAG, "mCallback is null");
                            }
                        } else {
                            // Not shown yet, so check again after checkDelay. For example, an ad
                            // that scrolls into view 2.5 seconds after checking starts is reported
                            // on the third tick.
                            sendEmptyMessageDelayed(MSG_CHECK_AD_SHOW, checkDelay);
                        }
                    } else {
                        LogUtils.logWarning(
                                TAG, "mIsCheckAdShow = " + isCheckingAdShow + ", mIsDetachedFromWindow = " + bDetached);
                        isCheckingAdShow = false;
                    }
                    break;
                case MSG_CHECK_DETACHED:
                    LogUtils.logWarning(TAG, "MSG_CHECK_DETACHED ");
                    boolean isAppOnForeground = isAppForeground(context, context.getPackageName());
                    // Keeps waiting while the ad is showing or the app is not in the foreground.
                    // Once the ad is gone with the app in front, show checking is turned on again
                    // if the view is still attached.
                    if (isAdShowing(adView) || !isAppOnForeground) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_DETACHED, checkDelay);
                    } else {
                        if (!bDetached) {
                            setNeedCheckingShow(true);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logWarning(TAG, "onAttachedToWindow ");
        // Clears the detached flag before starting checks, because the show poll refuses to run
        // while bDetached is true.
        attachTime = System.currentTimeMillis();
        bDetached = false;
        startCheckAdShow();
        onVisible();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detach within 50 ms of attach while the ad view is shown is ignored entirely. Flags,
        // polling and the hidden callback all stay as they were.
        if (adView != null && adView.isShown()) {
            // 刚 attach 后立即 detach 且广告仍在显示时忽略此次 detach
            if (Math.abs(attachTime - System.currentTimeMillis()) < 50) {
                LogUtils.logWarning(TAG, "onDetachedFromWindow but isshown");
                return;
            }
        }
        LogUtils.logWarning(TAG, "onDetachedFromWindow ");
        bDetached = true;
        stopCheckAdShow();
        onHidden();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Follows the same steps as onAttachedToWindow but leaves attachTime unchanged.
        bDetached = false;
        startCheckAdShow();
        onVisible();
        LogUtils.logWarning(TAG, "onFinishTemporaryDetach ");
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        bDetached = true;
        stopCheckAdShow();
        onHidden();
        LogUtils.logWarning(TAG, "onStartTemporaryDetach ");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus restarts polling if checking is wanted. Losing focus only records the
        // state and notifies the callback, without stopping polling.
        hasWindowFocus = hasFocus;
        if (hasFocus) {
            startCheckAdShow();
        }
        if (callback != null) {
            callback.onFocusChanged(hasFocus);
        }
        LogUtils.logWarning(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        LogUtils.logWarning(TAG, "setCallback callback is " + this.callback);
    }

    /**
     * 设置是否需要检测广告展示
     */
    public void setNeedCheckingShow(boolean isNeedCheckingShow) {
        this.isNeedCheckingShow = isNeedCheckingShow;
        LogUtils.logWarning(TAG, "setNeedCheckingShow isNeedCheckingShow = " + isNeedCheckingShow
                + ", mIsCheckAdShow = " + isCheckingAdShow);
        // Acts only on a change. Turning checking off stops an active poll and turning it on
        // starts one, while a call that matches the current state leaves the queue alone.
        if (!isNeedCheckingShow && isCheckingAdShow) {
            stopCheckAdShow();
        } else if (isNeedCheckingShow && !isCheckingAdShow) {
            startCheckAdShow();
        }
    }

    public interface Callback {
        void onVisible();

        void onHidden();

        void onAdShown(View view);

        void onFocusChanged(boolean isForeground);
    }

    /**
     * Replaces the single callback just as setCallback does, but without logging.
     */
    public void bindCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * # 不论是否多次调用，都能保证只触发一次
     */
    private void onVisible() {
        // getAndSet makes onVisible fire only on a hidden-to-visible change. adHidden starts true,
        // so the first attach fires it once.
        if (adHidden.getAndSet(false)) {
            if (callback != null) {
                callback.onVisible();
            }
        }
    }

    /**
     * # 不论是否多次调用，都能保证只触发一次
     */
    private void onHidden() {
        // The reverse transition: fires only when going from visible to hidden.
        if (!adHidden.getAndSet(true)) {
            if (callback != null) {
                callback.onHidden();
            }
        }
    }

    /**
     * 监听 Native 广告展示，如广告已经展示，自动停止监听
     */
    private void startCheckAdShow() {
        LogUtils.logWarning(TAG, "checkAdShow mIsNeedCheckingShow = " + isNeedCheckingShow
                + ", mIsCheckAdShow = " + isCheckingAdShow);
        // Removing pending show messages before sending keeps at most one show poll queued.
        if (isNeedCheckingShow && !isCheckingAdShow) {
            isCheckingAdShow = true;
            handler.removeMessages(MSG_CHECK_AD_SHOW);
            handler.sendEmptyMessageDelayed(MSG_CHECK_AD_SHOW, checkDelay);
        }
    }

    /**
     * 停止检测 Native 广告展示
     */
    private void stopCheckAdShow() {
        LogUtils.logWarning(TAG, "stopCheckAdShow mIsCheckAdShow = " + isCheckingAdShow);
        if (isCheckingAdShow) {
            // Removes every queued message and callback on this handler, not only the show poll.
            handler.removeCallbacksAndMessages(null);
            isCheckingAdShow = false;
        }
    }

    /**
     * 广告是否展示
     */
    private boolean isAdShowing(View adView) {
        // The checks run in order and stop at the first failure: null, visibility up the parent
        // chain, size, screen on and unlocked, then coverage.
        if (adView == null) {
            LogUtils.logWarning(TAG, "adView is null");
            return false;
        } else if (!isViewVisible(adView)) {
            LogUtils.logWarning(TAG, "not visibility");
            return false;
        } else if (!isSizeEnough(adView)) {
            LogUtils.logWarning(TAG, "show space not enough");
            return false;
        } else if (!DisplayUtils.isScreenOn(adView.getContext()) || DisplayUtils.isKeyguardLocked(adView.getContext())) {
            LogUtils.logWarning(TAG, "is screen off or screen lock");
            return false;
        } else if (isCovered(adView)) {
            LogUtils.logWarning(TAG, "is covered");
            return false;
        } else {
            LogUtils.logWarning(TAG, "ad is show");
            return true;
        }
    }

    /**
     * 判断widget或他的所有父节点View是不是可见
     */
    private boolean isViewVisible(View view) {
        if (view == null || !view.isShown()) {
            if (view != null)
                LogUtils.logWarning(TAG, "not shown");
            else
                LogUtils.logWarning(TAG, "isVisibility view is null");
            return false;
        }
        // Every level must be VISIBLE with alpha above 0.8. Recursion climbs to the first parent
        // that is not a View, so an ad at alpha 1 inside a parent at alpha 0.5 counts as not
        // visible.
        boolean isVisibleSelf = view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.8f;
        if (!isVisibleSelf) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            return isViewVisible((View) parent);
        }
        return true;
    }

    /**
     * 可见面积不超过30%时视为被遮挡
     */
    private boolean isCovered(View view) {
        Rect rect = new Rect();
        // A view with no visible rectangle on screen counts as covered.
        if (!view.getGlobalVisibleRect(rect)) {
            return true;
        }
        long area = (long) view.getMeasuredHeight() * view.getMeasuredWidth();
        long realArea = (long) rect.height() * rect.width();
        // Uses integer division. A 1000x500 measured view (500000 px) needs more than 150000
        // visible pixels, so a 300x400 visible rectangle (120000 px) counts as covered. A zero
        // measured size also counts as covered, since 0 <= 0.
        if (realArea <= area / 100 * 30) {
            return true;
        }
        return false;
    }

    /**
     * 当前用户所在的应用是否在前台
     * @param context context
     * @param packageName 你应用的包名
     * @return 前台进程的包名是否为 packageName
     */
    public static boolean isAppForeground(Context context, String packageName) {
        // A null context or an empty package name gives false.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int SDK_INT = Build.VERSION.SDK_INT;
            // Only the first process with foreground importance is examined, and only its first
            // package name is compared. Any exception or a list with no foreground entry gives
            // false.
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null && list.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo process : list) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return packageName.equals(process.pkgList[0]);
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断广告展示控件大小是否足够
     */
    private boolean isSizeEnough(View view) {
        if (view == null) {
            return false;
        }
        // minSize is computed only while it is 0 or below. Both the laid-out width and height must
        // reach it, while isCovered uses the measured size instead.
        if (minSize <= 0) {
            minSize = DisplayUtils.dipToPx(40.0F);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        return width >= minSize && height >= minSize;
    }
}
