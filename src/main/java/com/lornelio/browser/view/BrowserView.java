/*
 * Hosts the browser's main screen as a stack of children: a header (usually the URL bar), a
 * swappable content view (home NavigationView, JokeView or a TabPageFlipper of web pages), a
 * footer menu bar with a shadow strip above it, and optional extras such as a download button,
 * loading view, page switcher, overlay, app guide and a bottom slider popup. Content swaps go
 * through setContent and its animated wrappers, and each swap ends in notifyContentChanged, which
 * resets the header offset. The header and content top margins follow topY through layoutHeader,
 * animateHeaderSlide and updateLayoutMargins. dispatchTouchEvent filters every gesture first,
 * dismissing the slider or restoring the footer before children see it. Static accessors let
 * helper listeners and runnables read and write the fields, and the static size and mode fields
 * are shared by every instance.
 */
package com.lornelio.browser.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.i.wv.WebView;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.navigation.NavigationView;

import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import app.resources4.Destroyable;
import app.ui.anim.QuinticEaseOutInterpolator;
import app.async.AnimationEndListener;
import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.UrlUtils;
import lib.app.browser.config.BrowserConfig;
import app.browser.menu.ContextMenuController;
import app.notification.service.remote.RemotePreferences;
import browser.settings.BrowserSettings;
import app.browser.ui.BrowserViewAnimationEndListener;
import app.browser.ui.BrowserViewAnimationListener;
import app.browser.ui.BrowserViewAnimationListener2;
import app.browser.ui.BrowserViewAnimationListener3;
import app.browser.ui.BrowserViewAnimatorListener;
import app.browser.ui.BrowserViewChildFrontRunnable;
import lib.app.browser.ui.BrowserViewContentAnimListener;
import app.browser.ui.BrowserViewHandler;
import app.browser.ui.BrowserViewHideRunnable;
import app.browser.ui.BrowserViewLayoutObserver;
import app.browser.ui.BrowserViewLayoutRunnable;
import app.browser.ui.BrowserViewLayoutRunner;
import app.browser.ui.BrowserViewPostRunnable;
import lib.app.browser.ui.BrowserViewShowAnimListener;
import app.browser.ui.BrowserViewSwitchAnimatorListener;
import app.browser.ui.BrowserViewTopMarginUpdater;
import app.browser.ui.BrowserViewTouchListener;
import app.browser.ui.DownloadButtonAnimTask;
import app.browser.ui.DownloadClickListener;
import lib.app.browser.ui.FooterRestoreAnimListener;
import app.browser.ui.KeyboardVisibilityRunnable;
import app.browser.ui.WebViewTab;
import app.text.TextBuilder;
import app.base.lib.core.util.Logger;

/**
 * Implements the URL bar's progress callback through onProgressChanged, and Destroyable through
 * onDestroy, which detaches listeners and drops child references.
 */
public class BrowserView extends FrameLayout implements Destroyable, UrlProgressBar.ProgressListener {

    public static final String TAG = "BrowserView";

    public View headerView;

    public View footerView;

    /**
     * The mode indicates that if we will show URL bar
     */
    public static final int MODE_NONE = 0;
    /**
     * applyPadding compares this with MODE_NONE: MODE_NONE pads the content, and any other value
     * pads the header instead.
     */
    public int urlBarMode = MODE_NONE;

    /**
     * Non-null only while the header set through setHeaderView is a NewUrlBar; every URL bar call
     * in this class is guarded against null for that reason.
     */
    public NewUrlBar urlBar;

    /**
     * The child currently shown as content. Navigation and joke views are kept in their own fields
     * so later switches only toggle visibility, while tabFlipper is replaced on each switch.
     */
    public View content;
    public JokeView jokeView;
    public NavigationView navigationView;
    public TabPageFlipper tabFlipper;

    public DownloadCallback actionListener;

    /**
     * Static, so every BrowserView instance sees the same value.
     */
    public static boolean fullscreen = false;
    public ImageView shadowImage;
    /**
     * Mutable layout params shared with the content child: changing a margin and calling
     * requestLayout moves the content without a new setLayoutParams. defaultContentParams is the
     * zero-margin variant used while the footer is hidden.
     */
    public FrameLayout.LayoutParams contentParams;
    public FrameLayout.LayoutParams defaultContentParams;
    public FrameLayout.LayoutParams headerParams;
    public FrameLayout.LayoutParams footerParams;
    public FrameLayout.LayoutParams shadowParams;

    public ImageView downloadButton;
    public View pageSwitcher;
    /**
     * Set in onSizeChanged as screen height minus this view's height, e.g. a 2000 px screen and a
     * 1300 px view give 700. Any other height difference, not only the keyboard, is counted too.
     */
    public static int keyboardHeight;

    public View loadingView;


    public static final int MODE_SLIDE = 1;
    public static final int MODE_FADE = 2;

    public View bottomSlider;
    public View bottomSliderView;
    public View bottomSliderContent;
    /**
     * Popup holding the bottom slider. hideBottomSlider dismisses it and sets it back to null.
     */
    public PopupWindow popupWindow;
    /**
     * Cached screen rects for hit testing. A bottom of -1 marks a rect as stale; refreshRect
     * recomputes it only then, and resetRects marks all three as stale.
     */
    public final Rect footerRect = new Rect();
    public final Rect headerRect = new Rect();
    public final Rect sliderRect = new Rect();

    /**
     * True after toggleFooter hid the footer. While true, a down or move outside the header and
     * footer restores it instead of reaching the content.
     */
    public boolean footerHidden = false;
    public boolean bottomSliderShowing = false;
    /**
     * Once set on a gesture, every following event is swallowed until ACTION_UP clears it.
     */
    public boolean touchBlocked = false;
    public boolean animating = false;
    public boolean hideAnimating = false;
    public boolean contentAnimating = false;
    public boolean animationLocked = false;
    /** the header/content switch animation is running */
    public boolean switchAnimating = false;
    public boolean scrollLocked = false;


    public final Rect visibleRect = new Rect();

    public boolean headerEnabled = true;

    /**
     * Registered by registerLayoutListener and removed in onDestroy.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BrowserViewLayoutObserver(this);

    // 缓存的内容区域高度
    public int cachedContentHeight = 0;
    public View appGuideView;
    public static boolean showingHome = true;
    /**
     * Vertical offset of the header; the content top margin in TabPageFlipper mode is derived from
     * it.
     */
    public int topY;

    public static int screenHeight;

    /**
     * Equals toolbarHeight (48 dp). It is the distance the header moves when it slides away.
     */
    public static int slideDistance; // header height


    public static int toolbarHeight;  // header height
    public static int menuBarHeight; // footer height


    public View overlayView = null;

    /**
     * One tenth of slideDistance, e.g. 144 / 10 = 14. Field initializers run before the
     * constructor body, so currentTopMargin copies slideStep while it is still 0; it only takes
     * the initLayout value in setRelativeParams(false).
     */
    public int slideStep = 0;
    public int currentTopMargin = slideStep;
    public ValueAnimator slideAnimator;

    /**
     * Message codes sent to and cleared from handler by setRelativeParams.
     */
    public static final int MSG_SHOW_HEADER = 1001;
    public static final int MSG_HIDE_HEADER = 1002;
    public final Handler handler = new BrowserViewHandler(this);

    public static final int ANIMATION_DURATION = 15;

    public final Runnable scrollRunnable = new BrowserViewLayoutRunnable(this);

    public interface ViewState {
        int STATE_VISIBLE = 0;
        int STATE_HIDDEN = 1;
    }


    public boolean specialSite = false;

    public boolean appGuideShown = false;

    public final Runnable autoHideRunnable = new KeyboardVisibilityRunnable(this);

    public final Runnable resetRunnable = new BrowserViewHideRunnable(this);

    public final AnimationEndListener hideAnimListener = new BrowserViewAnimationListener2(this);

    /**
     * Gates animateHeaderSlide: a hide runs only while this is true and a show only while it is
     * false. layoutHeader and updateLayoutMargins set it back to true.
     */
    public boolean headerLayoutValid = true;

    public final OnTouchListener touchListener = new BrowserViewTouchListener(this);

    public final AnimationEndListener contentAnimListener = new BrowserViewContentAnimListener(this);

    public final AnimationEndListener showAnimListener = new BrowserViewShowAnimListener(this);

    /**
     * initLayout must run first, because the layout params it creates are used by every method
     * that adds or moves children.
     */
    public BrowserView(Context context) {
        super(context);
        this.initLayout(context); // 初始化布局
        // Posted to this view's message queue, so the runnable sees a fully built instance instead
        // of running inside the constructor.
        this.post(new BrowserViewPostRunnable(this));
    }

    // 供外部辅助类读写内部状态
    public static boolean isSpecialSite(BrowserView view) {
        return view.specialSite;
    }

    public static boolean isScrollLocked(BrowserView view) {
        return view.scrollLocked;
    }

    public static void clearRects(BrowserView view) {
        view.resetRects();
    }

    public static Rect getVisibleRect(BrowserView view) {
        return view.visibleRect;
    }

    public static DownloadCallback getActionListener(BrowserView view) {
        return view.actionListener;
    }

    public static ImageView getDownloadButton(BrowserView view) {
        return view.downloadButton;
    }

    public static View getLoadingView(BrowserView view) {
        return view.loadingView;
    }

    public static View getFooter(BrowserView view) {
        return view.footerView;
    }

    public static View getPageSwitcher(BrowserView view) {
        return view.pageSwitcher;
    }

    public static View getHeader(BrowserView view) {
        return view.headerView;
    }

    public static ImageView getShadowImage(BrowserView view) {
        return view.shadowImage;
    }

    public static Runnable getAutoHideRunnable(BrowserView view) {
        return view.autoHideRunnable;
    }

    public static PopupWindow getPopupWindow(BrowserView view) {
        return view.popupWindow;
    }

    public static Runnable getResetRunnable(BrowserView view) {
        return view.resetRunnable;
    }

    public static FrameLayout.LayoutParams getHeaderParams(BrowserView view) {
        return view.headerParams;
    }

    public static int getCurrentTopMargin(BrowserView view) {
        return view.currentTopMargin;
    }

    public static View getContentView(BrowserView view) {
        return view.content;
    }

    public static View getContentOf(BrowserView view) {
        return view.content;
    }

    public static void invalidateRects(BrowserView view) {
        view.resetRects();
    }

    public static void forwardPadding(BrowserView view, boolean enabled, int padding) {
        view.applyPadding(enabled, padding);
    }

    public static Handler getHandler(BrowserView view) {
        return view.handler;
    }

    public static int getSlideStep(BrowserView view) {
        return view.slideStep;
    }

    public static Runnable getScrollRunnable(BrowserView view) {
        return view.scrollRunnable;
    }

    public static Handler getMessageHandler(BrowserView view) {
        return view.handler;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(BrowserView view) {
        return view.layoutListener;
    }

    public static View getAppGuideView(BrowserView view) {
        return view.appGuideView;
    }

    /**
     * Each setter in this group returns the value it stored, so a caller can assign and test in
     * one expression.
     */
    public static boolean setScrollLocked(BrowserView view, boolean locked) {
        view.scrollLocked = locked;
        return locked;
    }

    public static boolean setBottomSliderShowing(BrowserView view, boolean showing) {
        view.bottomSliderShowing = showing;
        return showing;
    }

    public static boolean setHeaderLayoutValid(BrowserView view, boolean valid) {
        view.headerLayoutValid = valid;
        return valid;
    }

    public static void updatePadding(BrowserView view, boolean enabled, int padding) {
        view.applyPadding(enabled, padding);
    }

    public static PopupWindow setPopupWindow(BrowserView view, PopupWindow window) {
        view.popupWindow = window;
        return window;
    }

    public static View setBottomSlider(BrowserView view, View slider) {
        view.bottomSlider = slider;
        return slider;
    }

    public static ValueAnimator setSlideAnimator(BrowserView view, ValueAnimator animator) {
        view.slideAnimator = animator;
        return animator;
    }

    public static int setCurrentTopMargin(BrowserView view, int topMargin) {
        view.currentTopMargin = topMargin;
        return topMargin;
    }

    public static boolean setFullscreen(boolean value) {
        fullscreen = value;
        return value;
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }


    /**
     * Falls back to GONE when the header is not a NewUrlBar, which makes layoutHeader zero the
     * header top margin in that case.
     */
    private int getHeaderVisible() {
        return this.urlBar != null ? this.urlBar.getUrlBarVisibility() : View.GONE;
    }

    /**
     * Calls showUrlBar only when the bar is not already VISIBLE, so a visible bar is left alone.
     */
    private void setmVisible(int visibility) {
        if (visibility != View.VISIBLE && this.urlBar != null) {
            this.urlBar.showUrlBar(false);

        }

    }

    /**
     * Hides only when the bar is not already GONE, so an INVISIBLE bar still gets hideUrlBar.
     */
    private void setmGone(int visibility) {
        if (visibility != View.GONE && this.urlBar != null) {
            this.urlBar.hideUrlBar(false);

        }

    }

    public void setNewUrlBarVisible() {
        if (urlBar != null) {
            urlBar.showUrlBar(false);
        }
    }

    @Override
    public void bringChildToFront(View child) {
        // Null children are ignored, so callers can pass a header or overlay that has not been
        // set.
        if (child != null) {
            super.bringChildToFront(child);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 5 is MotionEvent.ACTION_POINTER_DOWN. A second finger on a tab whose original URL
        // is blank is consumed here. Errors while looking up the tab fall through to the normal
        // checks.
        if (event.getActionMasked() == 5) {
            try {
                WebViewTab tab = AppComponents.mainActivity.getCurrentTab();
                if (tab != null && UrlUtils.isBlankUrl(tab.getOriginalUrl())) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }

        // A disabled view still reports the event as handled, so no child gets it.
        if (!this.isEnabled()) {
            return true;
        }

        int action = event.getAction();
        // Action 0 is ACTION_DOWN. If any animation flag is set when a gesture starts, the whole
        // gesture is marked blocked, including moves that arrive after the animation ends.
        if (this.isTouchBlocked() && action == 0) {
            this.touchBlocked = true;
            return true;
        }

        // Only ACTION_UP (1) clears the block; every event until then is consumed.
        if (this.touchBlocked) {
            if (action == 1) {
                this.touchBlocked = false;
            }

            return true;
        }

        // Action 2 is ACTION_MOVE; each move sends the same fixed action code to the listener.
        if (2 == event.getAction() && this.actionListener != null) {
            this.actionListener.handleAction(66387973);
        }

        if (event.getAction() == 0) {
            this.trackTouchDown(event);
        }

        // Raw screen coordinates are used because the cached rects come from getGlobalVisibleRect.
        if (event.getAction() == 0 || event.getAction() == 2) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (this.bottomSliderShowing) {
                // resetRects marks header and footer stale together, so the footer is refreshed
                // only when the header was refreshed and the pair stays consistent.
                if (refreshRect(this.headerView, this.headerRect)) {
                    refreshRect(this.footerView, this.footerRect);
                }

                updateSliderRect(bottomSliderView);
                // Touches inside the slider pass through. Touches on the header or footer dismiss
                // the slider and still reach the bars. Anything else dismisses it, blocks the rest
                // of the gesture and restores a hidden footer.
                if (this.sliderRect.contains(x, y)) {
                    return super.dispatchTouchEvent(event);
                } else if (this.headerRect.contains(x, y) || this.footerRect.contains(x, y)) {
                    hideBottomSlider(false);
                    return super.dispatchTouchEvent(event);
                } else {
                    this.touchBlocked = true;
                    hideBottomSlider(false);
                    if (this.footerHidden) {
                        setFooterExpanded(false);
                    }

                    return true;
                }
            }

            // With the footer hidden, bar touches pass through. A touch elsewhere restores the
            // footer and is consumed, unless an overlay is set.
            if (this.footerHidden) {
                if (refreshRect(this.headerView, this.headerRect)) {
                    refreshRect(this.footerView, this.footerRect);
                }

                if (this.headerRect.contains(x, y) || this.footerRect.contains(x, y)) {
                    return super.dispatchTouchEvent(event);
                }

                // hasOverlay stays true after hideOverlay, because hideOverlay only changes
                // visibility, so these touches keep passing through.
                if (this.hasOverlay()) {
                    return super.dispatchTouchEvent(event);
                }

                setFooterExpanded(false);
                return true;
            }
        }

        try {
            // The touch listener sees the event only for scrolled web content, a finished page
            // load and no open context menu. It observes the event here, and the event is still
            // dispatched below.
            if (isWebScrollable()) {
                if (urlBar != null && this.urlBar.isProgressComplete() && touchListener != null &&
                        !ContextMenuController.isMenuShowing()) {
                    touchListener.onTouch(this, event);
                }
            }
        } catch (Exception e) {
            // Failures are logged and the event still goes to the children.
            Logger.error(BrowserView.class.getName(), e.getMessage());
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean hasOverlay() {
        return overlayView != null;

    }

    public View getBottomSliderVisibleContent() {
        // Non-null only when both the showing flag and the popup are set. hideBottomSlider uses
        // this as its check that there is a slider to hide.
        return bottomSliderShowing && popupWindow != null ? bottomSliderContent : null;
    }

    public View getContent() {
        return content;
    }

    public View getFooterView() {
        return this.footerView;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public int getTopY() {
        return this.topY;
    }

    public int getUrlBarMode() {
        return this.urlBarMode;
    }

    public boolean isAnimationLocked() {
        return this.animationLocked;
    }

    public View getmHeader() {
        return this.headerView != null ? this.headerView : null;
    }

    public void refreshUrlBar() {
        if (urlBar != null) {
            urlBar.slowProgress();
        }

    }

    public void clearBottomSliderContent() {
        if (this.bottomSliderContent != null) {
            this.bottomSliderContent = null;
        }
    }

    public void resetTopPosition() {
        int api = Build.VERSION.SDK_INT;
        // setTopPosition lays the header out again only if topY was not already 0.
        setTopPosition(0);
    }

    public void resetUrlBar() {
        if (this.urlBar != null) {
            this.urlBar.resetProgress();
        }

    }

    public void showAppGuide() {
        // All three conditions must hold: no guide added yet, the settings flag not set, and the
        // remote flag "is_show_app_guide" true (false when absent). The guide is marked shown as
        // soon as it is added, before the user dismisses it.
        if (this.appGuideView == null && !BrowserSettings.getInstance().hasShownAppGuide() && RemotePreferences.Holder.INSTANCE.getBoolean("is_show_app_guide", false)) {
            this.appGuideShown = true;
            this.appGuideView = new AppGuideView(this.getContext());
            this.addView(this.appGuideView);
            BrowserSettings.getInstance().markAppGuideShown();
        }
    }

    public void registerLayoutListener() {
        // Runs only in immersive mode with scrolling unlocked. Removing before adding keeps
        // repeated calls from registering the listener twice.
        if (BrowserConfig.isImmersiveMode() && !scrollLocked) {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

    }

    public void collapseHeader() {
        // Disabled padding sets the target's bottom padding to 0. The pending auto-hide is
        // cancelled so it cannot run afterwards.
        this.applyPadding(false, 0);
        this.removeCallbacks(this.autoHideRunnable);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The slider takes priority and hides with animation; a visible app guide is removed next.
     * Returning false leaves the back press to the caller.
     */
    public boolean handleBackPressed() {
        if (this.bottomSliderShowing) {
            this.hideBottomSlider(true);
            return true;
        } else if (this.appGuideView != null && this.appGuideView.getVisibility() == View.VISIBLE) {
            this.appGuideView.setVisibility(View.GONE);
            this.removeView(this.appGuideView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The page counts as scrollable when its rendered height (scale times content height) exceeds
     * the content area's height. For example, contentHeight 1000 at scale 2.0 gives 2000, which
     * exceeds a cached 1600 and returns true. Blank URLs and tab lookup failures give false.
     */
    public boolean isPageScrollable() {
        WebViewTab tab = null;

        try {
            tab = AppComponents.mainActivity.getCurrentTab();
        } catch (Exception ignored) {
        }

        boolean scrollable = false;
        if (tab != null) {
            String url = tab.getPageUrl();
            if (!UrlUtils.isBlankUrl(url)) {
                android.webkit.WebView webView = (android.webkit.WebView) (tab.getOrCreatePage(1).getView());
                if (webView != null) {
                    // Later calls reuse the first non-zero height instead of measuring again.
                    if (content != null && this.footerView != null && cachedContentHeight == 0) {
                        cachedContentHeight = content.getHeight();
                    }
                    float contentHeight = webView.getContentHeight();
                    if (webView.getScale() * contentHeight > (float) cachedContentHeight) {
                        scrollable = true;
                    }
                }
            }
        }

        return scrollable;
    }

    public static int setScreenHeight(int height) {
        screenHeight = height;
        return height;
    }

    /**
     * Changing topY lays out the header and content again; setting the same value does nothing.
     */
    public final void setTopPosition(int top) {
        TextBuilder.print("resetTopPosition: ", top);
        int oldTop = this.topY;
        this.topY = top;
        if (oldTop != top) {
            this.layoutHeader(this.topY);
        }
    }

    public void layoutHeader(int topMargin) {
        // The header follows topMargin only while the URL bar is visible; otherwise it is pinned
        // at 0.
        if (getHeaderVisible() == View.VISIBLE) {
            headerParams.topMargin = topMargin;
        } else {
            headerParams.topMargin = 0;
        }

        if (this.headerView != null) {
            this.headerView.setLayoutParams(headerParams);
            this.headerLayoutValid = true;
        }

        // Only flipper content sits below the header: topMargin plus slideDistance. For example,
        // topY -50 with slideDistance 144 places the content at 94.
        if (this.content != null && this.content instanceof TabPageFlipper) {
            contentParams.topMargin = topMargin + slideDistance;
            this.content.setLayoutParams(contentParams);
        }
    }

    public boolean isTouchBlocked() {
        // True while any header, footer, slider or content animation runs, or while animations are
        // locked. dispatchTouchEvent uses it to block new gestures.
        return this.hideAnimating || this.animating || this.switchAnimating || this.contentAnimating || this.animationLocked;
    }

    public void updateSliderRect(View sliderView) {
        if (sliderView != null) {
            sliderView.getGlobalVisibleRect(sliderRect);
        }
    }

    public void hideUrlBar() {
        if (this.urlBar != null) {
            this.urlBar.hideUrlBar(false);
        }

    }

    public boolean isBottomSliderShowing() {
        return this.bottomSliderShowing;
    }

    /**
     * Order matters: pending callbacks are stopped and the layout listener removed first. A
     * ViewTreeObserver that is no longer alive throws on removal, hence the isAlive check. Then
     * children are detached, and the URL bar is told to hide before its reference is dropped.
     */
    @Override
    public void onDestroy() {
        this.removeCallbacks(this.autoHideRunnable);

        ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            try {
                viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 移除所有子View
        this.removeAllViews();
        this.bottomSlider = null;
        this.downloadButton = null;
        this.pageSwitcher = null;
        this.headerView = null;
        if (this.urlBar != null) {
            this.urlBar.hideView();
        }

        this.urlBar = null;
        this.content = null;
        this.popupWindow = null;
        this.actionListener = null;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only real, non-zero size changes are handled, so a zero-size pass before layout does not
        // set keyboardHeight.
        if (width > 0 && height > 0 && (width != oldWidth || height != oldHeight)) {
            try {
                AppConfig.refreshScreenSize();
            } catch (Exception ignored) {
            }

            // AppConfig is refreshed first so the subtraction uses the current screen height.
            keyboardHeight = AppConfig.getScreenHeight() - height;
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                int[] loc = new int[2];
                this.headerView.getLocationInWindow(loc);
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        // Positions change with the configuration, so cached hit rects are marked stale before the
        // new layout.
        this.resetRects();
        super.onConfigurationChanged(newConfig);
    }


    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
    }

    public void setContent(View newContent) {
        View view = this.content;
        boolean isNavigation;
        FrameLayout.LayoutParams params;

        // A null argument removes the current content and throws when there is none. The content
        // field itself is not cleared here.
        if (newContent == null) {

            if (view == null) {
                throw new RuntimeException("Can not set an null content");
            }

            this.removeView(view);
            return;
        }

        // Passing the view that is already content does nothing.
        if (view == null || !view.equals(newContent)) {
            FrameLayout.LayoutParams oldParams = new FrameLayout.LayoutParams(-1, -1);
            oldParams.gravity = this.contentParams.gravity;
            oldParams.height = this.contentParams.height;

            if (view instanceof TabPageFlipper) {
                oldParams.topMargin = toolbarHeight + this.topY;
                oldParams.bottomMargin = menuBarHeight;
            } else if (view instanceof NavigationView || view instanceof JokeView) {
                oldParams.topMargin = 0;
                oldParams.bottomMargin = menuBarHeight;
            }

            // Navigation and joke content fill from the top with the URL bar hidden. Flipper
            // content sits below the toolbar, e.g. 144 + topY 0 = 144. Other views keep whatever
            // margin contentParams already has.
            isNavigation = newContent instanceof NavigationView;

            if (!isNavigation && !(newContent instanceof JokeView)) {
                if (newContent instanceof TabPageFlipper) {
                    this.contentParams.topMargin = toolbarHeight + this.topY;
                }
            } else {
                //首页或joke页面时内容不留顶部边距，并隐藏地址栏
                this.contentParams.topMargin = 0;
                this.hideUrlBar();
            }

            // All content kinds share the same contentParams object, so margin changes affect
            // whichever child is added with it.
            params = this.contentParams;
            if (isNavigation) {
                showingHome = true;
                //navigationView尚未添加时先添加到布局
                if (this.navigationView == null) {
                    this.navigationView = (NavigationView) newContent;
                    this.addView(newContent, params);
                }

                this.navigationView.setVisibility(View.VISIBLE);
                if (this.actionListener != null) {
                    this.actionListener.handleAction(65667093);
                }

                AnalyticsTracker.logCustomEvent(this.getContext(), "show_main", null);
                if (tabFlipper != null) {
                    tabFlipper.setVisibility(GONE);
                }

                if (jokeView != null) {
                    jokeView.setVisibility(GONE);
                }

            } else if (newContent instanceof TabPageFlipper) {
                showingHome = false;
                if (tabFlipper != null) {
                    removeView(tabFlipper);
                }

                tabFlipper = (TabPageFlipper) newContent;
                addView(newContent, params);
                tabFlipper.setVisibility(VISIBLE);
                if (navigationView != null) {
                    navigationView.setVisibility(GONE);
                }

                if (jokeView != null) {
                    jokeView.setVisibility(GONE);
                }

            } else if (newContent instanceof JokeView) {
                // JokeView follows the same pattern as navigation: it is added once, then shown,
                // and the other two are hidden.
                showingHome = true;
                if (this.jokeView == null) {
                    jokeView = (JokeView) newContent;
                    addView(newContent, params);
                }

                jokeView.setVisibility(View.VISIBLE);
                if (this.actionListener != null) {
                    this.actionListener.handleAction(65667093);
                }

                if (navigationView != null) {
                    navigationView.setVisibility(GONE);
                }

                if (tabFlipper != null) {
                    tabFlipper.setVisibility(GONE);
                }

            }

            content = newContent;
            // Content always carries this id; attachView gives the same id to views it inserts.
            this.content.setId(R.id.dn);
        }
    }

    /**
     *
     * @param newView 切换过去的View
     * @param animType 动画类型，0不做动画，1和2为切换动画
     */
    public void setContentWithAnimation(View newView, int animType) {
        // The old view must be captured before setContent replaces the field, because it is
        // animated out afterwards.
        View oldView = this.content;//oldView为即将被替换掉的View
        this.setContent(newView);
        if (oldView == null) {
            if (this.actionListener != null) {
                this.actionListener.handleAction(65667092);
            }
        } else {
            Animation outAnimation;
            // Types 1 and 2 each pair an exit animation on the old view with an entry animation on
            // the new one. contentAnimating makes isTouchBlocked true meanwhile. Type 0 only
            // notifies the listener, and any other type neither animates nor notifies.
            if (animType == 1) {
                this.contentAnimating = true;
                outAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.al);
                outAnimation.setAnimationListener(new BrowserViewAnimationListener(this));
                oldView.startAnimation(outAnimation);
                if (this.actionListener != null) {
                    this.actionListener.handleAction(65667092);
                }

                Animation inAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.aj);
                inAnimation.setAnimationListener(this.contentAnimListener);
                newView.startAnimation(inAnimation);
            } else if (animType == 2) {
                this.contentAnimating = true;
                outAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.am);
                outAnimation.setAnimationListener(new BrowserViewAnimationEndListener(this));
                oldView.startAnimation(outAnimation);
                if (this.actionListener != null) {
                    this.actionListener.handleAction(65667092);
                }

                Animation inAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.ak);
                inAnimation.setAnimationListener(this.contentAnimListener);
                newView.startAnimation(inAnimation);
            } else if (animType == 0 && this.actionListener != null) {
                this.actionListener.handleAction(65667092);
            }
        }

        // Runs for every type, followed by raising the overlay above the new content and posting a
        // runnable after 300 ms.
        this.notifyContentChanged(this.content);
        if (this.overlayView != null) {
            this.bringChildToFront(this.overlayView);
        }
        this.scheduleHide(300);
    }

    public void setContentWithoutAnimation(View newContent) {
        this.setContent(newContent);
        this.notifyContentChanged(this.content);
    }

    /**
     * Tells the page controller whether the home state is showing (navigation or joke content),
     * but only when the context is a BCBrowserActivity with both a controller and a tab. The top
     * position is reset to 0 in every case.
     */
    public void notifyContentChanged(View view) {
        if (getContext() instanceof BCBrowserActivity) {
            BCBrowserActivity activity = (BCBrowserActivity) getContext();
            if (activity.getPageController() != null && activity.getCurrentTab() != null) {
                activity.getPageController().updateHomeState(activity.getCurrentTab(), view instanceof NavigationView || view instanceof JokeView);
            }
        }
        resetTopPosition();
    }

    public void setDownloadButtonView(Bitmap outerBitmap, boolean animate) {
        // A null bitmap hides the button, except when it is INVISIBLE, the state the animated path
        // leaves it in until its delayed task runs.
        if (outerBitmap == null) {

            if (this.downloadButton != null) {
                if (this.downloadButton.getVisibility() != View.INVISIBLE) {
                    this.downloadButton.setVisibility(View.GONE);
                    this.downloadButton.postInvalidate();
                }

            }
            Logger.debug("downloadBtn", " GONE ");
        } else {
            // Created lazily, centred, with its click listener attached once.
            if (this.downloadButton == null) {
                this.downloadButton = new ImageView(this.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                this.addView(this.downloadButton, params);
                this.downloadButton.setOnClickListener(new DownloadClickListener(this));
            }


            this.downloadButton.setImageBitmap(outerBitmap);
            // Animated: the button stays INVISIBLE and a task is posted 10 ms later. Not animated:
            // the button is shown unless it is already INVISIBLE, so a pending animated reveal is
            // not overridden.
            if (animate) {
                this.downloadButton.setVisibility(View.INVISIBLE);
                this.downloadButton.clearAnimation();
                this.postDelayed(new DownloadButtonAnimTask(this, outerBitmap), 10L);
            } else if (this.downloadButton.getVisibility() != View.INVISIBLE) {
                this.downloadButton.setVisibility(View.VISIBLE);
                return;
            }

        }

    }

    public void setFooterView(View footer) {
        // A null footer removes the current footer and its shadow and throws when there is none;
        // the footerView reference is kept.
        if (footer == null) {
            if (this.footerView == null) {
                throw new RuntimeException("Can not set an null footer");
            }

            this.removeView(this.footerView);
            if (this.shadowImage != null && this.shadowImage.getParent() != null) {
                this.removeView(this.shadowImage);
            }
        } else {
            if (this.footerView != null && this.footerView.equals(footer)) {
                return;
            }

            // The new footer is added before the old one is removed, and the shadow is re-added
            // only if it is detached. Passing the current footer again does nothing.
            this.addView(footer, this.footerParams);
            if (this.shadowImage != null && shadowImage.getParent() == null) {
                this.addView(this.shadowImage, this.shadowParams);
            }

            if (this.footerView != null) {
                this.removeView(this.footerView);
            }

            this.footerView = footer;
        }

    }


    public void setFullScreenInLoadingButtonView(View view, boolean animate) {
        // An animation on this view itself suppresses the loading view's animations.
        if (getAnimation() != null)
            animate = false;

        // With null, the exit animation starts only if none is running, then the view is removed.
        // A non-null view is added only when none is present, so a second one is ignored.
        if (view == null) {
            if (this.loadingView != null) {
                if (animate && this.loadingView.getAnimation() == null) {
                    this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.a3));
                }
                this.removeView(this.loadingView);
                this.loadingView = null;
            }
        } else if (this.loadingView == null) {
            this.loadingView = view;
            this.addView(this.loadingView);
            if (animate) {
                this.loadingView.clearAnimation();
                this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.a4));
            }

        }

    }

    public void setHeaderView(View header) {
        if (header == null) {
            if (this.headerView == null) {
                throw new RuntimeException("Can not set an null header");
            }
            this.removeView(this.headerView);
        } else {
            // Re-setting the same header raises and shows it, except over navigation or joke
            // content, where it is set to GONE (8).
            if (headerView != null && headerView.equals(header)) {
                View current = content;
                boolean isNavigation = current instanceof NavigationView;
                boolean isJoke = current instanceof JokeView;

                if (!isNavigation && !isJoke) {
                    this.bringChildToFront(this.headerView);
                    this.headerView.setVisibility(View.VISIBLE);
                } else {
                    this.headerView.setVisibility(8);
                }
            } else {
                // Editing headers start with no top margin. The new header is added before the old
                // one is removed.
                if (header instanceof UrlEditView || header instanceof SuggestionView) {
                    headerParams.topMargin = 0;
                }
                this.addView(header, headerParams);
                if (this.headerView != null) {
                    this.removeView(this.headerView);
                }
                this.headerView = header;
                if (headerView instanceof NewUrlBar) {
                    urlBar = (NewUrlBar) headerView;
                    // Requires content to be set and its context to be a BCBrowserActivity;
                    // otherwise this cast or getContent() fails. A home screen that is showing
                    // hides the new URL bar at once.
                    if (((BCBrowserActivity) getContent().getContext()).isHomeShowing()) {
                        hideUrlBar();
                    }
                } else {
                    urlBar = null;
                }

            }

            // The id is applied on both the same-header and new-header paths.
            this.headerView.setId(R.id.apm);
        }
    }

    /**
     * Acts only through the URL bar; a header that is not a NewUrlBar reports GONE and only gets
     * hideUrlBar calls.
     */
    public void setHeaderVisibility(boolean visible) {
        if (this.headerView != null) {
            int visibility = this.getHeaderVisible();
            if (visible) {
                this.setmVisible(visibility);
            } else {
                this.setmGone(visibility);
            }
        }
    }

    public void setPageSwitcher(View switcher) {
        // Null removes any switcher; setting a second one throws.
        if (switcher == null) {
            if (this.pageSwitcher != null) {
                this.removeView(this.pageSwitcher);
                this.pageSwitcher = null;
            }

        } else if (this.pageSwitcher != null) {
            throw new RuntimeException("Already have a page switcher, should not set it twice");
        } else {
            this.pageSwitcher = switcher;
            this.addView(this.pageSwitcher);
            // After the switcher is added, footer, shadow and header are raised in that order, so
            // the header ends up on top.
            if (this.footerView != null) {
                this.footerView.bringToFront();
            }

            if (this.shadowImage != null) {
                this.shadowImage.bringToFront();
            }

            if (this.headerView != null) {
                this.headerView.bringToFront();
            }

        }
    }

    public void setProgress(int progress) {
        if (this.urlBar != null) {
            this.urlBar.setProgress(progress);
        } else {
            Logger.debug("progress", "mHeader is not NewUrlBar");
        }

    }

    public void setProgressImmediate(int progress) {
        if (this.urlBar != null) {
            this.urlBar.setProgressImmediate(progress);
        }

    }

    /**
     * Assumes headerView is set whenever content is.
     */
    public void setRelativeParams(boolean showHeader) {
        if (this.content != null) {
            int visibility = this.headerView.getVisibility();
            if (showHeader) {
                // Visibility 0 is VISIBLE. The header is shown and MSG_SHOW_HEADER is sent to the
                // handler.
                if (visibility != 0) {
                    this.headerView.setVisibility(0);
                }

                this.handler.sendEmptyMessage(MSG_SHOW_HEADER);
            } else {
                // Hiding cancels queued show and hide messages and gives the content fresh params:
                // top 0 and bottom menuBarHeight. Because they are not contentParams, later edits
                // to contentParams no longer reach the content.
                this.currentTopMargin = slideStep;
                this.handler.removeMessages(MSG_SHOW_HEADER);
                this.handler.removeMessages(MSG_HIDE_HEADER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.topMargin = 0;
                params.bottomMargin = menuBarHeight;
                this.content.setLayoutParams(params);
            }

        }
    }

    public void setSpecialSite(boolean special) {
        this.specialSite = special;
    }

    public void setUrlBarMode(int mode) {
        this.urlBarMode = mode;
    }


    private void initLayout(Context context) {
        // 48 dp in pixels, e.g. density 3.0 gives 144, so slideStep becomes 14.
        toolbarHeight = (int) (AppConfig.getDensity() * 48F);
        slideDistance = toolbarHeight;

        slideStep = slideDistance / 10;

        menuBarHeight = WebBottomMenuBar.getMenuBarHeight();

        headerParams = new FrameLayout.LayoutParams(-1, -2);
        // Gravity 48 is Gravity.TOP and 80 is Gravity.BOTTOM; -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT.
        headerParams.gravity = 48;

        contentParams = new FrameLayout.LayoutParams(-1, -1);
        contentParams.gravity = 48;
        contentParams.topMargin = 0;
        contentParams.bottomMargin = menuBarHeight;

        defaultContentParams = new FrameLayout.LayoutParams(-1, -1);
        defaultContentParams.gravity = 48;

        footerParams = new FrameLayout.LayoutParams(-1, menuBarHeight);
        footerParams.gravity = 80;

        shadowImage = new ImageView(context);
        shadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
        shadowImage.setImageResource(R.drawable.x9);

        // An 8 px shadow strip pinned directly above the footer by a bottom margin of
        // menuBarHeight.
        shadowParams = new FrameLayout.LayoutParams(-1, 8);
        shadowParams.gravity = 80;
        shadowParams.bottomMargin = menuBarHeight;
    }

    public void animateHeader(boolean hide, int type, int duration, float alpha) {
        if (this.headerView != null || this.animationLocked) {
            this.bringChildToFront(this.headerView);
            int offset;
            // Hiding translates the header up by its full height. Type 0 translates, 1 fades to
            // alpha, and 2 does both. Any other type starts an animator that carries only the
            // listener.
            if (hide) {
                offset = -slideDistance;
            } else {
                offset = 0;
            }

            ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.headerView).setListener(new BrowserViewAnimatorListener(this));
            if (type == 0) {
                animator.translationY((float) offset).setDuration((long) duration);
            } else if (type == 1) {
                animator.alpha(alpha).setDuration((long) duration);
            } else if (type == 2) {
                animator.translationY((float) offset).alpha(alpha).setDuration((long) duration);
            }

            animator.start();
        }
    }

    public void animateFooter(boolean hide, int type, int duration, float alpha) {
        if (this.footerView == null) {
            return;
        }

        int offset;
        // Hiding moves the footer down by its own height. ViewPropertyAnimator starts on its own
        // at the next frame, so no start() call is needed.
        if (hide) {
            offset = menuBarHeight;
        } else {
            offset = 0;
        }

        if (type == 0) {
            ViewCompat.animate(this.footerView).translationY((float) offset).setDuration((long) duration);
        } else if (type == 1) {
            ViewCompat.animate(this.footerView).alpha(alpha).setDuration((long) duration);
        } else if (type == 2) {
            ViewCompat.animate(this.footerView).translationY((float) offset).alpha(alpha).setDuration((long) duration);
        }
    }

    public void setFooterExpanded(boolean animate) {
        // Makes a loading view that toggleFooter hid visible again, and zeroes both margins of the
        // default params.
        if (this.loadingView != null && this.loadingView.getVisibility() == INVISIBLE) {
            this.loadingView.setVisibility(VISIBLE);
        }

        if (this.defaultContentParams != null) {
            this.defaultContentParams.topMargin = 0;
            this.defaultContentParams.bottomMargin = 0;
        }

        // Without animation, footer and shadow are detached and the content takes the zero-margin
        // params.
        if (!animate) {
            this.removeView(this.footerView);
            this.removeView(this.shadowImage);
            if (this.urlBar != null) {
                this.urlBar.hideUrlBarAndProgress(false);
            }

            this.content.setLayoutParams(this.defaultContentParams);
        } else {
            // With animation, footer, header and shadow are raised above the content. animating
            // blocks touches while the footer animation plays.
            this.footerView.bringToFront();
            this.headerView.bringToFront();
            if (this.shadowImage != null) {
                this.shadowImage.bringToFront();
            }

            if (this.urlBar != null) {
                this.urlBar.hideUrlBarAndProgress(false);
            }

            this.content.setLayoutParams(this.defaultContentParams);
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.a0);
            animation.setAnimationListener(new FooterRestoreAnimListener(this));
            this.animating = true;
            this.footerView.startAnimation(animation);
        }

        // A layout runner is posted after the layout request. footerHidden is cleared on both
        // paths.
        if (this.content != null) {
            this.content.requestLayout();
            this.post(new BrowserViewLayoutRunner(this));
        }

        this.footerHidden = false;
    }

    @TargetApi(11)
    public void cancelSlideAnimation() {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
    }

    public void attachView(View view) {
        // A view attached elsewhere is detached first. Index 0 puts it beneath the header, footer
        // and other children.
        if (view.getParent() == null || view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            view.setId(R.id.dn);
            this.addView(view, 0, this.contentParams);
        }
    }

    @TargetApi(11)
    public void animateHeaderSlide(boolean hide, int duration, boolean adjustContent) {
        // A hide runs only while headerLayoutValid is true, a show only while it is false, and
        // never while animations are locked.
        if ((!hide || headerLayoutValid) && (hide || !headerLayoutValid) && !animationLocked) {
            if (headerParams != null && headerView != null && content != null) {
                // Non-flipper content gets no animation: the header snaps to topY.
                if (!(content instanceof TabPageFlipper)) {
                    headerParams.topMargin = topY;
                    headerView.requestLayout();
                    headerLayoutValid = true;
                    return;
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
                int topMargin = params.topMargin;
                // The header margin animates from its current value to topY - slideDistance (hide)
                // or topY (show), e.g. from 0 to -144. The listener receives the content's
                // starting top margin.
                if (hide) {
                    slideAnimator = ValueAnimator.ofInt(headerParams.topMargin, topY - slideDistance);
                } else {
                    slideAnimator = ValueAnimator.ofInt(headerParams.topMargin, topY);
                }
                slideAnimator.setDuration(duration);
                slideAnimator.addUpdateListener(new BrowserViewTopMarginUpdater(this, params));
                slideAnimator.addListener(new BrowserViewSwitchAnimatorListener(this, hide, adjustContent, params, topMargin));
                slideAnimator.start();
            }
        }
    }

    @TargetApi(11)
    public void updateLayoutMargins(boolean immediate) {
        // Nothing is adjusted while an overlay is set.
        if (this.overlayView == null) {
            if (this.content != null) {
                // Flipper content is moved to toolbarHeight + topY when it differs. Navigation
                // content is always set to 0 and laid out again. Joke content is reset only when
                // its margin is not already 0.
                if (this.content instanceof TabPageFlipper && (contentParams.topMargin != (toolbarHeight + this.topY))) {
                    contentParams.topMargin = toolbarHeight + this.topY;
                    this.content.requestLayout();
                } else if ((this.content instanceof NavigationView)
                        || (this.content instanceof JokeView
                        && contentParams.topMargin != 0)) {
                    contentParams.topMargin = 0;
                    this.content.requestLayout();
                }
            }

            if (this.headerView != null) {
                // Any running header animation is cancelled, the margin snaps to topY and
                // translation is cleared, so the header rests at its laid-out position.
                this.headerView.clearAnimation();
                this.cancelSlideAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        headerView.getLayoutParams();
                if (params.topMargin != topY) {
                    params.topMargin = topY;
                    headerView.requestLayout();
                    headerView.bringToFront();
                }

                int api = Build.VERSION.SDK_INT;
                this.headerView.setTranslationY((float) 0);
                this.headerLayoutValid = true;
            }
        }

    }

    public void toggleFooter(boolean animate, boolean hideFooter) {
        // Acts only while the footer is currently hidden.
        if (this.footerHidden) {
            if (hideFooter && this.loadingView != null && this.loadingView.getVisibility() == VISIBLE) {
                this.loadingView.setVisibility(INVISIBLE);
            }

            if (footerHidden) {
                animate = false;
            }

            FrameLayout.LayoutParams params;
            // Hiding keeps the zero-margin params; showing uses contentParams.
            if (hideFooter) {
                params = this.defaultContentParams;
            } else {
                params = this.contentParams;
            }

            if (this.urlBar != null && !hideFooter && this.content instanceof TabPageFlipper) {
                // Flipper content is placed below the URL bar: the bar's up distance plus topY,
                // anchored top-left.
                params.topMargin = this.urlBar.getUrlBarUpDistance() + this.topY;
                params.gravity = Gravity.TOP | Gravity.LEFT;
            }

            if (!animate && this.footerView != null) {
                if (this.footerView.getParent() == null) {
                    // MATCH_PARENT here fills the index argument; its value -1 means the view is
                    // appended at the end.
                    this.addView(this.footerView, FrameLayout.LayoutParams.MATCH_PARENT, this.footerParams);
                    if (this.shadowImage.getParent() == null) {
                        this.addView(this.shadowImage, FrameLayout.LayoutParams.MATCH_PARENT, this.shadowParams);
                    }
                    if (this.urlBar != null) {
                        this.urlBar.showUrlBarAndProgress(false);
                        this.urlBar.bringToFront();
                    }
                }

                if (this.content != null) {
                    this.content.setLayoutParams(params);
                    this.content.requestLayout();
                }

            } else if (this.footerView != null) {
                if (this.footerView.getParent() == null) {
                    this.addView(this.footerView, this.footerParams);
                    if (this.shadowImage.getParent() == null) {
                        this.addView(this.shadowImage, this.shadowParams);
                    }

                    if (this.urlBar != null) {
                        this.urlBar.showUrlBarAndProgress(true);
                        this.urlBar.bringToFront();
                    }
                }

                this.animating = true;
                Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.a2);
                animation.setAnimationListener(new BrowserViewAnimationListener3(this, params));
                this.footerView.startAnimation(animation);
            } else if (this.content != null) {
                this.content.setLayoutParams(params);
                this.content.requestLayout();
            }

            // Bar positions may have changed, so rects are marked stale before the new hidden
            // state is stored.
            this.resetRects();
            this.footerHidden = hideFooter;
        }

    }

    public boolean hideBottomSlider(boolean animate) {
        Logger.info("slider", "hideBottomSliderView");
        // The slider view and the menu and tool button check states are cleared on every call,
        // even when nothing is showing.
        this.bottomSliderView = null;
        if (this.footerView instanceof WebBottomMenuBar) {
            ((WebBottomMenuBar) this.footerView).setMenuButtonChecked(false);
            ((WebBottomMenuBar) this.footerView).setToolButtonChecked(false);
        }

        // Returns false when no slider is showing.
        if (getBottomSliderVisibleContent() == null) {
            return false;
        }

        boolean showing = this.popupWindow.isShowing();
        // The animated path only starts the exit animation with hideAnimating set; the popup and
        // flags stay set here.
        if (animate && showing) {
            if (this.bottomSlider != null) {
                this.hideAnimating = true;
                this.bottomSlider.clearAnimation();
                this.bottomSlider.startAnimation(createBottomSliderAnimation(false));
            }
        } else {
            // The immediate path dismisses the popup and resets every slider field.
            if (showing) {
                this.popupWindow.getContentView().setVisibility(View.GONE);
                this.popupWindow.dismiss();
                this.popupWindow.setFocusable(false);
            }

            if (this.bottomSlider != null) {
                this.bottomSlider.clearAnimation();
            }

            this.hideAnimating = false;
            this.popupWindow = null;
            this.bottomSliderShowing = false;
            this.bottomSlider = null;
        }
        return true;
    }

    public void showOverlay(View overlay) {
        if (overlay != null) {
            // Only the first overlay is added; later calls show the stored one, whichever view is
            // passed.
            if (this.overlayView == null) {
                this.overlayView = overlay;
                this.addView(this.overlayView);
            }

            this.overlayView.setVisibility(View.VISIBLE);
        }

    }

    public void hideOverlay(@android.support.annotation.Nullable View overlay) {
        // Hides the stored overlay whatever is passed; it stays attached and overlayView stays
        // set.
        if (this.overlayView != null) {
            this.overlayView.setVisibility(View.GONE);
        }
    }

    public void resetUrlBarIfShown(boolean shown) {
        try {
            if (!shown && this.urlBar != null) {
                this.urlBar.resetProgress();
            }
        } catch (Exception e) {
            Logger.error(BrowserView.class.getName(), e.getMessage());
        }

    }

    private void scheduleHide(int delay) {
        // The runnable runs on the handler after the given delay in milliseconds.
        this.handler.postDelayed(new BrowserViewChildFrontRunnable(this), (long) delay);
    }


    private boolean isWebScrollable() {
        // True only for flipper content while the WebView class's static scrolled flag is set.
        return this.content instanceof TabPageFlipper ? WebView.scrolled : false;
    }

    private void resetRects() {
        // -1 is the stale marker that refreshRect looks for.
        this.footerRect.bottom = -1;
        this.headerRect.bottom = -1;
        this.sliderRect.bottom = -1;
    }

    private void applyPadding(boolean enabled, int padding) {
        View target;
        // With a URL bar mode, the header gets the padding. Otherwise the content gets it minus
        // the footer height, e.g. 800 - 150 = 650. Disabled padding is always 0.
        if (getUrlBarMode() != MODE_NONE) {
            target = this.headerView;
        } else {
            target = this.content;
            if (enabled) {
                padding -= menuBarHeight;
            }
        }

        if (target != null) {
            target.setPadding(0, 0, 0, !enabled ? 0 : padding);
        }
    }


    private boolean refreshRect(View view, Rect rect) {
        // Recomputes only stale rects and reports whether it did.
        if (view != null && rect.bottom == -1) {
            view.getGlobalVisibleRect(rect);
            return true;
        } else {
            return false;
        }
    }

    private boolean isActionAllowed() {
        if (this.actionListener != null) {
            try {
                // A null or non-Boolean result throws on the cast or unboxing and is treated as
                // false.
                return (Boolean) this.actionListener.handleAction(66387970);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a new animation on each call; both directions use the quintic ease-out, each with its
     * own end listener.
     */
    private Animation createBottomSliderAnimation(boolean show) {
        Animation animation;
        if (show) {
            animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.p);
            animation.setInterpolator(new QuinticEaseOutInterpolator());
            animation.setAnimationListener(this.showAnimListener);
        } else {
            animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.o);
            animation.setInterpolator(new QuinticEaseOutInterpolator());
            animation.setAnimationListener(this.hideAnimListener);
        }

        return animation;
    }

    public void refreshContent(boolean skip) {
        if (!skip) {
            this.notifyContentChanged(this.content);
        }

    }

    @Override
    public void onProgressChanged() {
        // Assumes content is set whenever the header is. A content top margin of 0 means the
        // header is not in place, so it is shown again.
        if (this.headerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.content.getLayoutParams();
            if (params.topMargin == 0) {
                this.setRelativeParams(true);
                return;
            }
        }

    }

    private void trackTouchDown(MotionEvent event) {
        if (!this.isActionAllowed()) {
            return;
        }
        // Only the footer rect is refreshed. A stale header rect (top 0, bottom -1) fails
        // Rect.contains, so such a down counts only if it lands on the footer.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        boolean insideBars = false;
        if (this.headerView != null && this.footerView != null) {
            this.refreshRect(this.footerView, this.footerRect);
            if (this.headerRect.contains(x, y) || this.footerRect.contains(x, y)) {
                insideBars = true;
            }
        }

        if (this.actionListener != null && insideBars) {
            this.actionListener.handleAction(66387969);
        }

    }

    /**
     * Does nothing; theme changes leave this view unchanged.
     */
    public void onThemeChanged(boolean enabled, int value, String text) {
    }
}
