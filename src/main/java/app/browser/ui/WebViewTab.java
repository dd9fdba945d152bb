/*
 * Runs one browser tab as a short stack of live web page views, shown one at a time in a
 * TabPageFlipper. The tab's back/forward history is kept separately in pageInfos: each
 * WebPageInfo's pageId equals its list index, and the entry is also attached to its page's view as
 * a tag. Loads go through loadUrlInternal, which cuts off forward entries, picks or creates a page
 * (evicting the lowest-id page when the cache is full), appends an entry and lets the new page
 * load hidden behind the shown one until showCurrentPage brings it forward. Back and forward first
 * use a page's own WebView history, then step to a neighbouring entry, reusing its cached page or
 * rebuilding one from the entry's saved state or URL. A spare preloaded page, a main-looper
 * handler that receives timeout, download and focus messages, and client and touch listeners wired
 * into every created page make up the rest of the shared state. TabHistory turns the entry list
 * into a newline-separated string and back.
 */
package app.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ViewFlipper;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.download.ui.DownloadParam;
import com.lornelio.browser.i.wv.WebView;
import com.lornelio.browser.model.WebPageInfo;
import com.lornelio.browser.view.CanNotOpenPageView;
import com.lornelio.browser.view.NetStatePage;
import com.lornelio.browser.view.TabPageFlipper;

import app.resources4.AppComponents;
import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.ErrorFormatter;
import app.async.ResourceHolder;
import app.async.SlideBlockList;
import app.async.ThreadHelper;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.browser.core.MediaController;
import app.browser.core.WebViewManager;
import app.download2.DownloadParser;
import app.download2.FileUtils;
import app.browser.menu.BackgroundExecutor;
import app.browser.menu.DownloadController;
import app.browser.popup.ChoiceDialog;
import app.safebrowsing.SafeBrowsingChecker;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.webview.ChromeClientCallbacks;
import app.webview.HitTestResult;
import app.webview.IWebView;
import app.webview.PageInfo;
import app.webview.PageList;
import app.webview.WebViewEvents;
import app.webview.WebViewFactory;
import app.browser.zoom.PageScaleStore;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Registered as the download listener and the context-menu listener of every page that createPage
 * builds, so downloads and long presses from any page of the tab arrive here.
 */
public class WebViewTab implements DownloadListener, View.OnCreateContextMenuListener {

    /**
     * Message codes sent to the tab's handler: obtainPage sends MSG_RELEASE_CACHED_PAGE five
     * seconds after handing out the spare page, and DownloadConnectTask sends MSG_DOWNLOAD_START
     * with its DownloadParam once its probe connection ends.
     */
    public static final int MSG_RELEASE_CACHED_PAGE = 7;
    public static final int MSG_DOWNLOAD_START = 8;
    public static final int MSG_FOCUS_NODE_HREF = 102;
    /**
     * Same value as the literal 10 used for maxPages and for the initial capacity of cachedPages
     * in the constructor.
     */
    public static final int MAX_CACHED_PAGES = 10;
    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_COMPLETE = 100;
    /**
     * checkDownloadPage matches this same prefix literally and strips its 17 characters before
     * parsing the rest as download parameters.
     */
    public static final String DOWNLOAD_OFFLINE_PREFIX = "download:offline:";
    /**
     * Static and shared by every tab; the first constructor sets it from screen density and later
     * tabs keep it because it is then positive.
     */
    public static int MIN_SWIPE_X;
    public static int MIN_SWIPE_Y;
    /**
     * Passed as the type argument of postLoadUrl: loadNextPage posts NAV_FORWARD,
     * showPageBackOrForward posts NAV_BACK unless called as immediate, and plain reposts of the
     * current URL use 0.
     */
    public static final int NAV_FORWARD = 1;
    public static final int NAV_BACK = 2;
    public static final int NAV_RELOAD = 3;
    public static final int MSG_SHOW_ERROR = 103;
    /**
     * onCreateContextMenu compares the WebView hit-test type against HIT_TEST_NONE to decide
     * whether to show a menu at all.
     */
    public static final int HIT_TEST_NONE = 0;
    public static final int HIT_TEST_IMAGE = 1;
    public static final int HIT_TEST_ANCHOR_IMAGE = 2;
    public static final int HIT_TEST_ANCHOR = 3;
    public static final int HIT_TEST_ANCHOR_IMAGE_MOC = 4;
    public static final int HISTORY_NONE = 0;
    public static final int HISTORY_FORWARD = 1;
    public static final int HISTORY_BACK = 2;
    /**
     * Bit flags combined with | and stored in WebPageInfo.flag by loadUrlInternal.
     * FLAG_DIRECT_LOAD loads into the current page without a new entry, FLAG_NO_SWITCH shows the
     * new page at once instead of scheduling a timeout, FLAG_NO_CACHE makes loadPageInfo send a
     * referer header, and FLAG_DATA_URL is added automatically for image URLs.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_USER_INPUT = 2;
    public static final int FLAG_NO_SWITCH = 4;
    public static final int FLAG_DIRECT_LOAD = 8;
    public static final int FLAG_FROM_LINK = 16;
    public static final int FLAG_FROM_HISTORY = 32;
    public static final int FLAG_FROM_EXTERNAL = 256;
    public static final int FLAG_NO_CACHE = 512;
    public static final int FLAG_DATA_URL = 1024;
    public static final String TAG = "Cc";
    public static final int MSG_SHOW_PROGRESS = 2;
    /**
     * MSG_TIMEOUT is queued by scheduleLoadTimeout and removed by showCurrentPage and by the
     * shortcut paths of loadUrlInternal; MSG_RESET_FOCUS is sent 100 ms after requestHref asks a
     * page for its focused link.
     */
    public static final int MSG_TIMEOUT = 3;
    public static final int MSG_ZOOM = 5;
    public static final int MSG_RESET_FOCUS = 6;

    public Bitmap defaultIcon;
    /**
     * Receives progress and tab events; most callers check it for null, and destroy clears it.
     */
    public DownloadCallback tabListener;
    /**
     * openerTab and childTabs are linked in both directions by addChildTab; destroy drops both
     * links from this side.
     */
    public WebViewTab openerTab;
    public ArrayList<WebViewTab> childTabs;
    public boolean inBackground;
    public ChromeClientCallbacks chromeClient;
    public ChoiceDialog intentDialog;
    public Handler uiHandler;
    public int loadState = 1;
    public Context context = null;
    /**
     * Cap on cachedPages. loadUrlInternal evicts a page once the cache reaches it, and
     * findNextPage/findPreviousPage only return a non-adjacent page for recycling when the cache
     * holds exactly this many.
     */
    public final int maxPages;
    /**
     * Holds the page views; the displayed child is what the user sees, and getCurrentPage maps it
     * back to its IWebView through the tag_webview view tag.
     */
    public TabPageFlipper pageFlipper;
    /**
     * Live pages of this tab. Each one added through addPageView or openOrReusePage carries a
     * WebPageInfo tag, and closePage removes a page from here before destroying it.
     */
    public ArrayList<IWebView> cachedPages;
    /**
     * Set by showCurrentPage when the current page is already on screen, so that only one update
     * is posted; closeAllCachedPages clears it.
     */
    public boolean refreshPending;
    /**
     * The page the tab treats as active. It can differ from the flipper's displayed page while a
     * freshly loaded page waits hidden behind the old one; switchCurrentPage and getCurrentPage
     * reconcile the two.
     */
    public IWebView currentPage;
    /**
     * Tab history entries. Index and pageId are kept equal: removePageInfo renumbers later
     * entries, and handleAboutBlank shifts all ids when it inserts a blank entry at the front.
     */
    public ArrayList<WebPageInfo> pageInfos;
    public boolean urlBlocked;
    public boolean titleInvalid;
    /**
     * Starts at -1; isReadMode reports true only when it equals 8.
     */
    public int pageMode;
    public Handler handler;
    /**
     * Holds the last runnable that postLoadUrl put on the handler.
     */
    public Runnable pendingLoad;
    public int progress;
    public ResourceHolder dataCache;
    /**
     * Cleared whenever a page is shown, switched or the tab goes to the background; handleSwapFor
     * acts only while it is set.
     */
    public boolean swapPending;
    public int navigationIndex;
    /**
     * Spare page built ahead of time so obtainPage can hand out a type-1 page without constructing
     * one; destroy releases it separately from cachedPages.
     */
    public IWebView preloadedPage;
    public IWebView.ViewConfig pageCallback;
    /**
     * Process-wide singleton consulted by checkUrlAllowed for the page being displayed.
     */
    public final SlideBlockList urlFilter;
    public boolean needsReload;
    public boolean focusPending;
    /**
     * Created with a listener bound to this tab and released in destroy.
     */
    public SafeBrowsingChecker historyManager;
    public final Animation.AnimationListener outAnimationListener;
    public final View.OnTouchListener touchListener;
    public final IWebView.StartDrawingListener drawingListener;
    public final WebViewEvents webViewClient;
    public int scrollOffset;
    public final GestureDetector gestureDetector;
    public boolean startBlank;
    public boolean privateMode;
    // read by the tab switcher and context menu: the tab belongs to the private (incognito) set
    public boolean desktopMode;
    /**
     * Counts reloads done by onDownloadStart for downloads of unknown length; at most one reload
     * happens before the download is handed on, and the counter then returns to zero.
     */
    public int downloadRetries;
    /**
     * Both plugin values are read from BrowserSettings at construction; setPluginsEnabled updates
     * pluginEnabled only when at least one page is cached.
     */
    public boolean pluginSupportNoMind;
    public boolean pluginEnabled;
    /**
     * The tab's identity hash code, fixed at construction and returned by getTabId.
     */
    public final Integer tabId;

    /**
     * Builds the flipper, the listeners shared by all pages and a main-looper handler, then
     * creates the spare page, which is loaded with about:blank when startBlank is set.
     */
    public WebViewTab(Context context, boolean startBlank, boolean privateMode) {
        maxPages = 10;
        pageFlipper = null;
        cachedPages = null;
        refreshPending = false;
        currentPage = null;
        pageInfos = new ArrayList<>();
        urlBlocked = false;
        titleInvalid = false;
        pageMode = -1;
        handler = null;
        pendingLoad = null;
        progress = 0;
        dataCache = null;
        swapPending = false;
        navigationIndex = 0;
        preloadedPage = null;
        pageCallback = null;
        urlFilter = SlideBlockList.getInstance();
        needsReload = false;
        focusPending = false;
        historyManager = new SafeBrowsingChecker(new UrlVerifyListener(this));
        // Each listener is created once per tab with this tab as its argument; createPage installs
        // the same instances on every page.
        outAnimationListener = new TabAnimationListener(this);
        touchListener = new PinchScaleListener(this);
        drawingListener = new WebViewEventListener(this);
        webViewClient = new WebViewTabClient(this);
        scrollOffset = 0;
        // the context field is not assigned yet at this point
        gestureDetector = new GestureDetector(this.context, new TouchGestureListener(this));
        this.startBlank = true;
        this.privateMode = false;
        downloadRetries = 0;
        this.context = context;
        this.startBlank = startBlank;
        this.privateMode = privateMode;
        desktopMode = privateMode;
        if (pageInfos == null) {
            pageInfos = new ArrayList<>();
        }
        // Swipe thresholds are computed once for all tabs: 80 dp horizontally and 50 dp
        // vertically, e.g. density 2.0 gives 160 px and 100 px. The raw pixel values 80 and 50 are
        // used if density is zero or negative.
        if (MIN_SWIPE_X <= 0) {
            MIN_SWIPE_X = (int) (AppConfig.getDensity() * 80.0F);
            if (MIN_SWIPE_X <= 0) {
                MIN_SWIPE_X = 80;
            }
        }
        if (MIN_SWIPE_Y <= 0) {
            MIN_SWIPE_Y = (int) (AppConfig.getDensity() * 50.0F);
            if (MIN_SWIPE_Y <= 0) {
                MIN_SWIPE_Y = 50;
            }
        }
        pageFlipper = new TabPageFlipper(context);
        pluginSupportNoMind = BrowserSettings.getInstance().isPluginSupportNoMind();
        pluginEnabled = BrowserSettings.getInstance().isPluginEnabled();
        pageFlipper.setTag(Integer.valueOf(2));
        // Touches on the flipper go through this interceptor before reaching the page views.
        pageFlipper.setOnTouchInterceptor(new WebViewTouchListener(this));
        cachedPages = new ArrayList<>(10);
        tabId = hashCode();
        // Built on the main looper so timeout, download and focus messages run on the UI thread
        // regardless of the thread that sends them.
        handler = new TabHandler(this, Looper.getMainLooper());
        // Must run last, because createPage needs the listeners, the handler and the context
        // assigned above.
        createPreloadPage(startBlank);
    }

    /**
     * Reconciles currentPage with the page the flipper displays. When they differ, the hidden
     * currentPage is closed without saving its state, the displayed page becomes current, progress
     * is reported as 100, and true is returned so callers repost the displayed page's URL instead
     * of navigating further.
     */
    private boolean switchCurrentPage() {
        boolean switched = false;
        IWebView current = getCurrentPage();
        if (currentPage != current) {
            closePage(currentPage, false);
            currentPage = current;
            switched = true;
            updateProgress(100);
        }
        return switched;
    }

    /**
     * Brings currentPage on screen and cancels the load timeout. If its view is not displayed,
     * every flipper view is detached (views of uncached pages are also destroyed) and only the
     * current page is re-added and focused; if it is already displayed, an update is posted once,
     * guarded by refreshPending. Exceptions are only logged.
     */
    private void showCurrentPage() {
        try {
            handler.removeMessages(MSG_TIMEOUT);
            if (currentPage.getView() != pageFlipper.getCurrentView()) {
                removeAllFlipperViews();
                showInFlipper(currentPage);
                pageFlipper.getCurrentView().requestFocus();
                postShowCurrentPage();
                swapPending = false;
            } else if (!refreshPending) {
                refreshPending = true;
                postShowCurrentPage();
                swapPending = false;
            }

        } catch (Exception e) {
            Logger.error(TAG, ErrorFormatter.format(e));
        }
    }

    /**
     * Looks up the displayed page's URL in the block list. A non-null state whose first slot is
     * false blocks the page; the second slot records that the toast was already shown, so the
     * toast appears once per stored state.
     */
    private boolean checkUrlAllowed() {
        IWebView current = getCurrentPage();
        boolean[] state = urlFilter.getSlideState(current.getUrl());
        if (state != null && !state[0]) {
            if (!state[1]) {
                ToastManager.getInstance().showShortResId(context, com.lornelio.browser.R.string.page_blocked_tip);
                state[1] = true;
            }
            return false;
        }
        return true;
    }

    /**
     * Empties the tab: every cached page is closed without saving, the flipper is emptied, and all
     * history entries are dropped.
     */
    private void closeAllCachedPages() {
        if (cachedPages == null) return;

        // closePage removes each page from cachedPages
        for (IWebView page : new ArrayList<>(cachedPages)) {
            closePage(page, false);
        }
        pageFlipper.removeAllViews();
        cachedPages.clear();
        pageInfos.clear();
        refreshPending = false;
    }

    /**
     * Drops all history after the current entry before a new load and returns how many cached
     * pages were closed. Example: 5 entries with current id 2 gives forwardCount 2, removing index
     * 4 then 3; removing from the end keeps the lower indexes valid. A null current page has id
     * -1, so every entry is removed.
     */
    private int closePagesAfterCurrent() {
        IWebView current = getCurrentPage();
        int currentId = getPageId(current);
        if (pageInfos == null) {
            pageInfos = new ArrayList<>();
        }
        int totalPages = pageInfos.size();
        int forwardCount = totalPages - (currentId + 1);
        for (int i = 0; i < forwardCount; i++) {
            int idx = totalPages - 1 - i;
            pageInfos.remove(idx);
        }

        ArrayList<IWebView> toClose = new ArrayList<>();
        if (cachedPages != null && cachedPages.size() > 0) {
            for (IWebView page : cachedPages) {
                int pageId = getPageId(page);
                if (pageId > currentId) {
                    toClose.add(page);
                } else if (pageId == currentId) {
                    page.setTouchEnabled(true);
                }
            }
        }

        for (IWebView page : toClose) {
            closePage(page, false);
        }

        int remaining = toClose.size();
        ViewFlipper flipper = pageFlipper;
        // If the flipper was left with nothing displayed and the current entry is the initial
        // blank page, its view is re-added so the tab still shows something.
        if (flipper != null && flipper.getCurrentView() == null) {
            String initUrl = getInitUrl(current);
            if ("about:blank".equals(initUrl)) {
                flipper.addView(current.getView());
            }
        }
        return remaining;
    }

    /**
     * Keeps only the displayed view in the flipper. Views of pages that are no longer cached are
     * closed and destroyed, while cached pages are only detached so they can be shown again later.
     */
    private void removeStaleViews() {

        ViewFlipper flipper = pageFlipper;
        int childCount = flipper.getChildCount();

        if (childCount <= 1) {
            return;
        }


        View currentView = flipper.getCurrentView();
        ArrayList<View> others = new ArrayList<>(childCount - 1);
        for (int i = 0; i < childCount; i++) {
            View child = flipper.getChildAt(i);
            if (child != currentView) {
                others.add(child);
            }
        }

        for (View child : others) {
            IWebView page = getPageOfView(child);
            if (!cachedPages.contains(page)) {
                closePage(page, false);
            } else {
                flipper.removeView(child);
            }
        }
    }

    /**
     * Resets the flip animations so later calls to showInFlipper switch views without sliding.
     */
    private void clearAnimations() {
        pageFlipper.setInAnimation(null);
        pageFlipper.setOutAnimation(null);
    }

    /**
     * Returns the cached page whose id is one below the current one. Otherwise, and only when the
     * cache is full, it returns the highest-id other page for openOrReusePage to close and
     * replace. Example: with a full cache, current id 5 and no page 4, the page with the highest
     * id, say 12, is returned.
     */
    private IWebView findPreviousPage() {
        int currentId = getPageId(currentPage);
        int bestId = Integer.MIN_VALUE;
        IWebView candidate = null;
        IWebView result = null;

        for (IWebView page : cachedPages) {
            int pageId = getPageId(page);
            if (pageId == currentId - 1) {
                return page;
            }
            if (page != currentPage && pageId > bestId) {
                candidate = page;
                bestId = pageId;
            }
        }

        if (cachedPages.size() == maxPages) {
            result = candidate;
        }
        return result;
    }

    /**
     * The initial blank entry counts as current even when its view is not displayed. Otherwise the
     * displayed flipper view's page is returned, or null when nothing is displayed, so the result
     * can differ from currentPage.
     */
    private IWebView getCurrentPage() {
        String initUrl = getInitUrl(currentPage);
        if ("about:blank".equals(initUrl)) {
            return currentPage;
        } else {
            ViewFlipper flipper = pageFlipper;
            if (flipper != null && flipper.getCurrentView() != null) {
                return (IWebView) pageFlipper.getCurrentView().getTag(com.lornelio.browser.R.integer.tag_webview);
            }
            return null;
        }
    }

    /**
     * Mirror of findPreviousPage. It returns the page with id current+1, or, only when the cache
     * is full, the lowest-id other page for recycling.
     */
    private IWebView findNextPage() {
        int currentId = getPageId(currentPage);
        int bestId = Integer.MAX_VALUE;
        IWebView candidate = null;
        IWebView result = null;

        for (IWebView page : cachedPages) {
            int pageId = getPageId(page);
            if (pageId == currentId + 1) {
                return page;
            }
            if (page != currentPage && pageId < bestId) {
                candidate = page;
                bestId = pageId;
            }
        }

        if (cachedPages.size() == maxPages) {
            result = candidate;
        }
        return result;
    }

    /**
     * Back tries the page's own WebView history before the tab's entry list. When the page shows
     * both an error view and the network-state overlay, the step only removes the overlay;
     * otherwise error state is cleared before WebView goBack. With no in-page history, the tab
     * moves to the previous entry.
     */
    private void goBack() {
        if (canGoBack()) {
            if (hasBackHistory(currentPage)) {
                if (hasErrorView(currentPage) && hasNetStatePage(currentPage)) {
                    removeNetStatePage(currentPage);
                } else {
                    clearErrorState(currentPage);
                    try {
                        currentPage.goBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    showPageBackOrForward(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Forward prefers the page's own forward history after removing error and network overlays,
     * and moves to the next tab entry only when the page has none.
     */
    private void goForward() {
        if (canGoForward()) {
            try {
                if (hasForwardHistory(currentPage)) {
                    clearErrorState(currentPage);
                    removeNetStatePage(currentPage);
                    currentPage.goForward();
                } else {
                    loadNextPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void ensurePreloadPage() {
        createPreloadPage(startBlank);
    }

    /**
     * Created lazily, once per tab, and shared by every page createPage builds; a failed
     * construction is logged and leaves it null.
     */
    private void initChromeClient() {
        try {
            if (chromeClient == null) {
                chromeClient = new TabChromeClient(this, context);
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, "webviewtab>initWebChromeClient have error:", e);
        }
    }

    /**
     * Moves to the entry at current id + 1. A cached page already holding that id is reused, with
     * a right-to-left slide unless either side is a blank page; otherwise openOrReusePage builds
     * one from the entry. Reused pages are shown at once, and their error state is recovered when
     * the entry failed, was not verified (urlVerifyResult <= 0) and the current URL is not
     * internal. New pages stay hidden until the load timeout fires.
     */
    private void loadNextPage() {
        int pageId = getPageId(currentPage) + 1;
        // If no switch happened, the old current page is paused. If the switch landed on a page
        // that already has the target id, its URL is reposted and nothing else happens.
        if (!switchCurrentPage()) {
            pauseCurrentPage();
        } else if (pageId == getPageId(currentPage)) {
            String initUrl = getInitUrl(currentPage);
            postLoadUrl(initUrl, 0);
            return;
        }
        WebPageInfo wpi = pageInfos.get(pageId);
        boolean isNewPage = true;
        IWebView targetPage = findNextPage();
        String realUrl;

        if (targetPage != null && getPageId(targetPage) == pageId) {

            realUrl = resolveUrl(targetPage, wpi);
            postLoadUrl(realUrl, NAV_FORWARD);
            if (!"about:blank".equals(realUrl)
                    && !"about:blank".equals(getInitUrl(currentPage))) {
                pageFlipper.setInAnimation(context, com.lornelio.browser.R.anim.slide_in_right);
                pageFlipper.setOutAnimation(context, com.lornelio.browser.R.anim.slide_out_left);
            }
            isNewPage = false;
        } else {
            targetPage = openOrReusePage(targetPage, wpi);
            realUrl = wpi.initUrl;
        }

        if (!"about:blank".equals(realUrl)) {
            if (isNewPage) {
                scheduleLoadTimeout();
            } else if (targetPage != getCurrentPage()) {
                if ((wpi.hasError || hasErrorView(targetPage))
                        && wpi.urlVerifyResult <= 0
                        && !UrlUtils.isInternalUrl(getInitUrl(currentPage))) {
                    recoverErrorPage(targetPage);
                }
                showInFlipper(targetPage);
                // With an out animation, stale views are removed by the animation listener once
                // the slide ends; without one, they are removed right away.
                Animation anim = pageFlipper.getOutAnimation();
                if (anim != null) {
                    anim.setAnimationListener(outAnimationListener);
                } else {
                    removeStaleViews();
                }
                targetPage.onResume();
                clearAnimations();
            }
        }
        currentPage = targetPage;
        swapPending = false;

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Destroys views whose pages are not cached, then detaches every view; cached pages survive
     * detached and can be shown again.
     */
    private void removeAllFlipperViews() {
        int childCount = pageFlipper.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = pageFlipper.getChildAt(i);
            IWebView page = getPageOfView(child);
            if (page != null && !cachedPages.contains(page)) {
                closePage(page, false);
            }
        }
        pageFlipper.removeAllViews();
    }

    /**
     * Static accessors like this one expose a tab's fields and private methods through an explicit
     * tab argument.
     */
    public static SafeBrowsingChecker getHistoryManager(WebViewTab tab) {
        return tab.historyManager;
    }

    /**
     * Posts HostUpdateRunnable on the tab's own handler; postShowCurrentPage posts the same
     * runnable through ThreadHelper instead.
     */
    private void postUpdate() {
        handler.post(new HostUpdateRunnable(this));
    }

    public static boolean isNeedsReload(WebViewTab tab) {
        return tab.needsReload;
    }

    /**
     * Keeps at most one pending timeout. The newly loading page stays hidden behind the shown one
     * for 3 s on Wi-Fi or 8 s otherwise, unless showCurrentPage removes the message first.
     */
    private void scheduleLoadTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
        Message timeoutMsg = Message.obtain(handler, MSG_TIMEOUT);
        long delay = NetUtils.isWifiConnected(context) ? 3000L : 8000L;
        handler.sendMessageDelayed(timeoutMsg, delay);
    }

    public static void onPageStateChangedOf(WebViewTab tab) {
        tab.onPageStateChanged();
    }

    /**
     * Stops the page's network load only when background loading is disabled, and always marks its
     * entry as not loading; failures are logged.
     */
    private void pauseCurrentPage() {
        if (currentPage != null) {
            try {
                currentPage.onPause();
                if (!WebViewManager.isBackgroundLoadingEnabled()) {
                    currentPage.stopLoading();
                }
                setLoading(currentPage, false);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }

    public static SlideBlockList getUrlFilter(WebViewTab tab) {
        return tab.urlFilter;
    }

    public static DownloadCallback getTabListener(WebViewTab tab) {
        return tab.tabListener;
    }

    public static Context getContextOf(WebViewTab tab) {
        return tab.context;
    }

    public static int getProgressOf(WebViewTab tab) {
        return tab.progress;
    }

    public static void reinitPreload(WebViewTab tab) {
        tab.createPreloadPage(tab.startBlank);
    }

    public static void postUpdateOf(WebViewTab tab) {
        tab.postUpdate();
    }

    public static ArrayList<WebPageInfo> getPageInfos(WebViewTab tab) {
        return tab.pageInfos;
    }

    public static boolean isInBackgroundOf(WebViewTab tab) {
        return tab.inBackground;
    }

    public static int getScrollOffset(WebViewTab tab) {
        return tab.scrollOffset;
    }

    public static Handler getUiHandler(WebViewTab tab) {
        return tab.uiHandler;
    }

    public static Handler getHandlerOf(WebViewTab tab) {
        return tab.handler;
    }

    public static int getNavigationIndex(WebViewTab tab) {
        return tab.navigationIndex;
    }

    public static GestureDetector getGestureDetector(WebViewTab tab) {
        return tab.gestureDetector;
    }

    public static IWebView getCurrentPageOf(WebViewTab tab) {
        return tab.getCurrentPage();
    }

    public static IWebView.ViewConfig getPageCallback(WebViewTab tab) {
        return tab.pageCallback;
    }

    public static boolean checkUrlAllowedOf(WebViewTab tab) {
        return tab.checkUrlAllowed();
    }

    public static TabPageFlipper getPageFlipper(WebViewTab tab) {
        return tab.pageFlipper;
    }

    public static void removeStaleViewsOf(WebViewTab tab) {
        tab.removeStaleViews();
    }

    public static boolean isFocusPending(WebViewTab tab) {
        return tab.focusPending;
    }

    public static ChoiceDialog getIntentDialog(WebViewTab tab) {
        return tab.intentDialog;
    }

    public static void showCurrentPageOf(WebViewTab tab) {
        tab.showCurrentPage();
    }

    /**
     * destroy sets context to null, so this reports whether the tab has been destroyed.
     */
    public boolean isDetached() {
        return context == null;
    }

    public boolean isInternalPage() {
        return UrlUtils.isInternalUrl(getCurrentUrl());
    }

    /**
     * True only while the displayed page view still has an animation attached, i.e. during a flip.
     */
    public boolean isAnimating() {
        ViewFlipper flipper = pageFlipper;
        return flipper != null && flipper.getCurrentView() != null && pageFlipper.getCurrentView().getAnimation() != null;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isPageBusy() {
        // Reports currentPage.isSecure(), and false when there is no current page.
        return currentPage != null && currentPage.isSecure();

    }

    public void postShowCurrentPage() {
        ThreadHelper.post(new HostUpdateRunnable(this));

    }

    public void pauseTimers() {
        try {
            if (currentPage != null) {
                currentPage.pauseTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast and does nothing else when the network is down; otherwise it clears the error
     * overlays, reloads the current page and brings it on screen.
     */
    public void retryLoad() {
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastManager toastManager = ToastManager.getInstance();
            Context ctx = context;
            toastManager.showShort(ctx, ctx.getString(com.lornelio.browser.R.string.network_unavailable));
            return;
        }
        recoverErrorPage(currentPage);
        showCurrentPage();
    }

    /**
     * Removes the entry at the current page's index; with no current page or no entry the id is
     * -1, and the resulting index exception is caught and printed.
     */
    public synchronized void removeCurrentPageInfo() {
        if (pageInfos != null) {
            try {
                pageInfos.remove(getPageId(currentPage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeTimers() {
        try {
            if (currentPage != null) {
                currentPage.resumeTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the history for persistence. A blank entry is prepended when the list does not
     * start with about:blank, shifting the index by one. Example: entries [a, b, c] with current
     * id 1 give urls [blank, a, b, c], currentIndex 2 and pageCount 4. The title prefers
     * updatedTitle, then title, then initUrl, and URLs prefer updatedUrl over initUrl.
     */
    public TabHistory getTabHistory() {
        IWebView current = currentPage;
        if (current == null) {
            return null;
        }
        WebPageInfo info = getPageInfo(current);
        if (info == null) {
            return null;
        }
        ArrayList<WebPageInfo> infos = new ArrayList<>(pageInfos);
        int size = infos.size();
        if (size <= 0) {
            return null;
        }
        int offset;
        if (!"about:blank".equals(infos.get(0).initUrl)) {
            infos.add(0, new WebPageInfo(0, "about:blank"));
            size++;
            offset = 1;
        } else {
            offset = 0;
        }
        TabHistory tabHistory = new TabHistory();
        tabHistory.currentIndex = info.pageId + offset;
        if (TextUtils.isEmpty(info.updatedTitle)) {
            tabHistory.title = TextUtils.isEmpty(info.title) ? info.initUrl : info.title;
        } else {
            tabHistory.title = info.updatedTitle;
        }
        tabHistory.privateMode = privateMode;
        tabHistory.pageCount = size;
        ArrayList<String> urls = new ArrayList<>(size);
        ArrayList<Integer> pageTypes = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            WebPageInfo wpi = infos.get(i);
            urls.add(TextUtils.isEmpty(wpi.updatedUrl) ? wpi.initUrl : wpi.updatedUrl);
            // Entries whose initUrl ends in .dzq are recorded with page type 0 instead of their
            // own type.
            if (wpi.initUrl.endsWith(".dzq")) {
                pageTypes.add(Integer.valueOf(0));
            } else {
                pageTypes.add(Integer.valueOf(wpi.pageType));
            }
        }
        tabHistory.urls = urls;
        tabHistory.pageTypes = pageTypes;
        // Key is the current millisecond time followed directly by the tab's hash code as decimal
        // text.
        tabHistory.tabKey = Long.toString(System.currentTimeMillis()) + hashCode();
        return tabHistory;
    }

    /**
     * Only page views get a menu, and hit types 9 and HIT_TEST_NONE get none. The context must be
     * an Activity for the menu inflater; the posted runnable gets the menu after this call
     * returns, and the listener is notified after inflation.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (!(view instanceof IWebView)) {
            return;
        }
        HitTestResult result = ((IWebView) view).getHitTestResultQ();
        if (result != null && result.getType() != 9) {
            if (result.getType() == HIT_TEST_NONE) {
                int sdkInt = Build.VERSION.SDK_INT;
                return;
            }
            ((Activity) context).getMenuInflater().inflate(com.lornelio.browser.R.menu.webview_context_menu, menu);
            view.post(new ContextMenuCloseRunnable(this, menu));
            int sdkInt = Build.VERSION.SDK_INT;
            DownloadCallback listener = tabListener;
            if (listener != null) {
                listener.notifyEvent(67305474);
            }
        }
    }

    /**
     * A download of unknown length (contentLength <= 0) is retried once by reloading its URL in
     * the current page. Example: the first zero-length callback raises downloadRetries to 1 and
     * reloads; a second one passes the check, resets the counter and proceeds. The page opened for
     * the URL is then removed, and a background probe connection runs before MSG_DOWNLOAD_START is
     * sent.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        FileUtils.BrowserLogger.log(this, "#onDownloadStart : ");
        if (contentLength <= 0L) {
            int retries = downloadRetries;
            if (retries < 1) {
                IWebView page = currentPage;
                if (page != null) {
                    downloadRetries = retries + 1;
                    page.loadUrl(url);
                    return;
                }
            }
        }
        downloadRetries = 0;
        onDownloadRequested(null, url, null);
        DownloadParam param = new DownloadParam(url, userAgent, contentDisposition, mimetype, contentLength, "");
        BackgroundExecutor.getInstance().execute(new DownloadConnectTask(handler, param));
    }

    /**
     * Links the tabs both ways: the child is appended here, and this tab becomes the child's
     * opener.
     */
    public void addChildTab(WebViewTab tab) {
        if (childTabs == null) {
            childTabs = new ArrayList<WebViewTab>();
        }
        childTabs.add(tab);
        tab.setOpenerTab(this);

    }

    public static IWebView getActivePageOf(WebViewTab tab) {
        return tab.currentPage;
    }

    public static boolean setSwapPending(WebViewTab tab, boolean swapPending) {
        tab.swapPending = swapPending;
        return swapPending;
    }

    public static boolean setTitleInvalid(WebViewTab tab, boolean titleInvalid) {
        tab.titleInvalid = titleInvalid;
        return titleInvalid;
    }

    public static boolean setFocusPending(WebViewTab tab, boolean focusPending) {
        tab.focusPending = focusPending;
        return focusPending;
    }

    /**
     * Null-safe reads of the page's WebPageInfo tag; a page without an entry reports false.
     */
    public static boolean isHistoryUpdated(IWebView page) {
        if (page == null || getPageInfo(page) == null) return false;
        return getPageInfo(page).historyUpdated;
    }

    public static boolean isTitleReceived(IWebView page) {
        if (page == null || getPageInfo(page) == null) return false;
        return getPageInfo(page).titleReceived;
    }

    public static boolean hasPageError(IWebView page) {
        if (page == null || getPageInfo(page) == null) return false;
        return getPageInfo(page).hasError;
    }

    /**
     * Applied to every page that createPage builds. Registering its settings with BrowserSettings
     * lets global setting changes reach it, and clearTabState unregisters them before the page is
     * destroyed.
     */
    public static void configurePage(IWebView page) {
        page.getView().setScrollbarFadingEnabled(true);
        page.getView().setScrollBarStyle(33554432);
        page.setMapTrackballToArrowKeys(false);
        page.getSettingsQ().setLoadWithOverviewMode(true);
        page.getSettingsQ().setDisplayZoomControls(false);
        page.getSettingsQ().setSavePassword(false);
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.addWebView(page.getSettingsQ());
        View webView = page.getView();
        if (webView != null && webView instanceof WebView) {
            ((WebView) page.getView()).resetSelectionState();
        }
    }

    /**
     * Inserts the view at index 0 and advances the displayed index by one, so the user keeps
     * seeing the same view while the new page loads hidden. Example: displaying child 1 of 2, the
     * insert moves that view to index 2, and setDisplayedChild(2) keeps it shown.
     */
    private void addPageView(IWebView page) {
        ViewFlipper flipper = pageFlipper;
        if (flipper == null || cachedPages == null || page == null) return;
        int current = flipper.getDisplayedChild();
        flipper.addView(page.getView(), 0);
        try {
            flipper.setDisplayedChild(current + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        page.getView().setVisibility(0);
        cachedPages.add(page);
    }

    /**
     * True when the page's own WebView history has entries after its current one, e.g. size 3 with
     * index 1; a missing list or a negative index gives false.
     */
    private boolean hasForwardHistory(IWebView page) {
        boolean result = false;
        if (page != null) {
            PageList history = page.copyBackForwardList2();
            if (history != null && history.getCurrentIndex() >= 0
                    && history.getCurrentIndex() < history.getSize() - 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Makes exceptPage the tab's only page. All entries are cleared, exceptPage becomes current
     * and is shown if it is not displayed, and every other cached page is closed without saving.
     */
    private void closeOtherPages(IWebView exceptPage) {
        if (pageInfos != null) {
            pageInfos.clear();
        }
        if (exceptPage != getCurrentPage()) {
            currentPage = exceptPage;
            showCurrentPage();
        }

        ArrayList<IWebView> others = new ArrayList<>();
        for (IWebView page : cachedPages) {
            if (page != exceptPage) others.add(page);
        }

        for (IWebView page : others) {
            closePage(page, false);
        }
    }

    /**
     * Removes the error and network overlays, then reloads. An entry with an updatedUrl is rebuilt
     * through handleRedirect with a fresh page; otherwise the listener is told a reload started
     * and progress shows 10.
     */
    private void recoverErrorPage(IWebView page) {
        clearErrorState(page);
        removeNetStatePage(page);
        WebPageInfo info = getPageInfo(page);

        if (info != null && !TextUtils.isEmpty(info.updatedUrl)) {
            handleRedirect(page, info.updatedUrl, -1);
            return;
        }

        if (tabListener != null) {
            AppConfig.isReloadingErrorPage = true;
            tabListener.notifyTabEvent(65798153, this);
            updateProgress(10);
        }

        String url = page.getUrl();
        Logger.debug("removeErrorPageAndRefresh",
                TextBuilder.start("url :urlisEmpty==").append(TextUtils.isEmpty("urlisEmpty")).toString());

        // Because && binds tighter than ||, a page without an entry always takes the reload
        // branch. Otherwise an in-place reload needs a non-empty URL, network loads not blocked,
        // and a URL that is either not blank, not at history index 0, or belongs to the initial
        // blank entry; all other cases reload from the entry's initUrl.
        if (!TextUtils.isEmpty(url)
                && (!"about:blank".equals(url) || getHistoryIndex(page) != 0 || "about:blank".equals(getInitUrl(page)))
                && !page.getSettingsQ().getBlockNetworkLoads() || info == null) {
            Logger.debug("removeErrorPageAndRefresh",
                    "reload loadUrl :" + url);

            try {
                // Image URLs are reloaded as a small HTML page that shows the image, with the
                // entry's referer as base URL, matching how loadUrlInternal first opened them.
                if (UrlUtils.isImageUrl(page.getUrl()) && info != null) {
                    page.loadDataWithBaseURL(
                            info.referer,
                            "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"></head><body style=\"margin: 0px;\"><img style=\"-webkit-user-select: none; cursor: zoom-in;margin: 0 auto;display: block;\" src=\""
                                    + TextUtils.htmlEncode(page.getUrl())
                                    + "\" ></body></html>",
                            "text/html", "utf-8", page.getUrl());
                } else {
                    page.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.debug("removeErrorPageAndRefresh",
                    TextBuilder.start("loadUrl :").append(info.initUrl).toString());
            loadPageInfo(page, info);
        }
    }

    /**
     * Stores the zoom per URL in PageScaleStore. A page with no back history stores it under its
     * entry's initUrl, so the scale is tied to the requested URL and not to a redirect target. The
     * entry also keeps it as a percentage, e.g. scale 1.5 becomes 150, and is set as the view's
     * plain tag.
     */
    private void savePageScale(IWebView page) {
        String url = page.getUrl();

        if (url != null) {
            float scale = page.getScale();
            WebPageInfo wpi = getPageInfo(page);
            int hasInfo;
            if (wpi != null) {
                hasInfo = 1;
            } else {
                hasInfo = 0;
            }

            if (hasInfo != 0 && !hasBackHistory(page)) {
                url = wpi.initUrl;
            }

            PageScaleStore.save(context, url, scale);
            if (hasInfo != 0) {
                wpi.scale = (int) (scale * 100.0F);
                page.getView().setTag(wpi);
                Logger.debug("info", "----save to tag:" + wpi.scale);
            }
        }
    }

    public void setOpenerTab(WebViewTab tab) {
        openerTab = tab;
    }

    /**
     * When the displayed page had replaced a hidden current page, that page's URL is reposted;
     * otherwise the current page stops, progress is set to 100 and its entry is marked not
     * loading, even if stopping threw.
     */
    public void stopLoading(boolean flip) {
        boolean switched = switchCurrentPage();
        if (!switched) {
            try {
                currentPage.stopLoading();
                updateProgress(PROGRESS_COMPLETE);
            } catch (Exception ex) {
            }
            setLoading(currentPage, false);
        } else {
            String initUrl = getInitUrl(currentPage);
            postLoadUrl(initUrl, 0);
        }
    }

    public boolean isUrlBlocked() {
        return urlBlocked;
    }

    public ArrayList<WebViewTab> getChildTabs() {
        return childTabs;
    }

    public IWebView getActivePage() {
        return currentPage;
    }

    public HitTestResult getHitTestResult() {
        // Requires a current page; with none this throws.
        return currentPage.getHitTestResultQ();
    }

    /**
     * Prefers the entry's initial URL over the WebView's live URL and falls back to the live URL
     * when no entry or initUrl exists.
     */
    public String getOriginalUrl() {
        if (currentPage == null)
            return "";

        WebPageInfo wpi = getPageInfo(currentPage);
        if (wpi != null && !TextUtils.isEmpty(wpi.initUrl)) {
            return wpi.initUrl;
        } else {
            return getCurrentUrl();
        }
    }

    public WebViewTab getOpenerTab() {
        return openerTab;
    }

    public String getTitle() {
        if (currentPage == null)
            return "";

        String title = currentPage.getTitle();
        // Falls back to the URL when the page has no title or the title has been flagged as
        // invalid.
        return (TextUtils.isEmpty(title) || titleInvalid) ? getCurrentUrl() : title;
    }

    /**
     * Text a caller set on the entry (updatedTitle) overrides whatever title the page reports.
     */
    public String getDisplayTitle() {

        if (currentPage == null)
            return "";

        String title = "";
        WebPageInfo info = getPageInfo(currentPage);
        if (info != null && !TextUtils.isEmpty(info.updatedTitle)) {
            title = info.updatedTitle;
        } else {
            title = getTitle();
        }
        return title;
    }

    /**
     * As with the title, an updatedUrl on the entry overrides the WebView's live URL.
     */
    public String getDisplayUrl() {
        if (currentPage == null)
            return "";

        String url = "";
        WebPageInfo info = getPageInfo(currentPage);
        if (info != null && !TextUtils.isEmpty(info.updatedUrl)) {
            url = info.updatedUrl;
        } else {
            url = getCurrentUrl();
        }
        return url;
    }

    public boolean isErrorPage() {
        return hasPageError(currentPage);
    }

    public Integer getTabId() {
        return tabId;
    }

    public static void loadUrlOf(WebViewTab tab, String url, IWebView page, int flags) {
        tab.loadUrlInternal(url, page, flags);
    }

    public static void showErrorPageOf(WebViewTab tab, IWebView page) {
        tab.showErrorPage(page);
    }

    public static int setNavigationIndex(WebViewTab tab, int navigationIndex) {
        tab.navigationIndex = navigationIndex;
        return navigationIndex;
    }

    public static void savePageScaleOf(WebViewTab tab, IWebView page) {
        tab.savePageScale(page);
    }

    /**
     * Moves to the entry at current id - 1, and does nothing at the first entry. It mirrors
     * loadNextPage with a left-to-right slide. With immediate set, as removePageByUrl calls it,
     * the URL is posted with type 0 and no animation is set. Recovery of a failed entry here does
     * not check whether the URL is internal.
     */
    private void showPageBackOrForward(boolean immediate) {
        int pageId = getPageId(currentPage) - 1;
        boolean isNewPage = true;
        if (pageId < 0) {
            return;
        }
        if (!switchCurrentPage()) {
            pauseCurrentPage();
        } else if (pageId == getPageId(currentPage)) {
            String initUrl = getInitUrl(currentPage);
            postLoadUrl(initUrl, 0);
            return;
        }
        WebPageInfo wpi = pageInfos.get(pageId);
        IWebView targetPage = findPreviousPage();
        String realUrl;

        if (targetPage != null && getPageId(targetPage) == pageId) {
            realUrl = resolveUrl(targetPage, wpi);
            postLoadUrl(realUrl, immediate ? 0 : NAV_BACK);
            if (!immediate && !"about:blank".equals(realUrl)
                    && !"about:blank".equals(getInitUrl(currentPage))) {
                pageFlipper.setInAnimation(context, com.lornelio.browser.R.anim.slide_in_left);
                pageFlipper.setOutAnimation(context, com.lornelio.browser.R.anim.slide_out_right);
            }
            isNewPage = false;
        } else {
            targetPage = openOrReusePage(targetPage, wpi);
            realUrl = wpi.initUrl;
        }

        if (!"about:blank".equals(realUrl)) {
            if (isNewPage) {
                scheduleLoadTimeout();
            } else if (targetPage != getCurrentPage()) {
                if ((wpi.hasError || hasErrorView(targetPage)) && wpi.urlVerifyResult <= 0) {
                    recoverErrorPage(targetPage);
                }
                showInFlipper(targetPage);
                Animation anim = pageFlipper.getOutAnimation();
                if (anim != null) {
                    anim.setAnimationListener(outAnimationListener);
                } else {
                    removeStaleViews();
                }
                targetPage.onResume();
                clearAnimations();
            }
        }
        currentPage = targetPage;
        swapPending = false;
    }

    /**
     * Blanks the document and the view, then lays a CanNotOpenPageView over the page. The id
     * lookup makes repeated calls add only one overlay, and hasErrorView and clearErrorState find
     * it by the same id.
     */
    private void showErrorPage(IWebView page) {
        page.loadUrl("javascript:document.body.innerHTML=null");
        page.clearView();
        View pageView = page.getView();
        if (pageView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) pageView;
            if (parent.findViewById(com.lornelio.browser.R.id.error_page_view) != null) return;
            CanNotOpenPageView netfail = new CanNotOpenPageView(context, null);
            netfail.setId(com.lornelio.browser.R.id.error_page_view);
            netfail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            netfail.setActionListener(tabListener);
            parent.addView(netfail);
            netfail.show();
        }
    }

    /**
     * An error page with the network overlay counts as one back step, since goBack then only
     * removes the overlay. Otherwise the WebView must be past index 0, and index 1 over a leading
     * about:blank does not count. Example: [blank, a] at index 1 gives false; [a, b] at index 1
     * gives true.
     */
    private boolean hasBackHistory(IWebView page) {
        boolean result = false;
        if (page != null) {
            if (hasErrorView(page) && hasNetStatePage(page)) {
                return true;
            }
            PageList history = page.copyBackForwardList2();

            if (history == null || history.getCurrentIndex() <= 0
                    || (history.getCurrentIndex() <= 1
                    && "about:blank".equals(history.getItemAtIndex(0).getUrl()))) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows the view if it is already a child; otherwise appends it with full size and displays it
     * at the old child count, which is the new last index.
     */
    private void showInFlipper(IWebView target) {
        View targetView = target.getView();
        ViewFlipper flipper = pageFlipper;
        int childCount = flipper.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (flipper.getChildAt(i) == targetView) {
                flipper.setDisplayedChild(i);
                return;
            }
        }
        flipper.addView(targetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flipper.setDisplayedChild(childCount);
    }

    private boolean hasErrorView(IWebView page) {
        View pageView = (page != null) ? page.getView() : null;
        return pageView != null && pageView instanceof ViewGroup && pageView.findViewById(com.lornelio.browser.R.id.error_page_view) != null;
    }

    /**
     * Queued through ThreadHelper, so the night-mode work runs after the current call returns.
     */
    private void scheduleNightMode(IWebView page) {
        ThreadHelper.post(new NightModeRunnable(this, page));
    }

    public static void scheduleNightModeOf(WebViewTab tab, IWebView page) {
        tab.scheduleNightMode(page);
    }

    public static int setScrollOffset(WebViewTab tab, int scrollOffset) {
        tab.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static boolean hasErrorViewOf(WebViewTab tab, IWebView page) {
        return tab.hasErrorView(page);
    }

    /**
     * Entries live on the page's view under the tag_page_info key; clearTabState resets that tag
     * to null before a page is destroyed.
     */
    public static WebPageInfo getPageInfo(IWebView page) {
        if (page != null) {
            return (WebPageInfo) page.getView().getTag(com.lornelio.browser.R.integer.tag_page_info);
        }
        return null;
    }

    /**
     * javascript: URLs run in the current page without creating a history entry. True is returned
     * even when there is no current page, so callers stop either way.
     */
    private boolean handleJavascript(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) return false;
        if (currentPage != null) {
            currentPage.loadUrl(url);
        }
        return true;
    }

    /**
     * Parses an intent: style URI. If nothing resolves and the intent names a package, a market
     * search for that package opens when some activity declares a matching browsable filter. If it
     * resolves and the URL is not plain HTTP, the user picks via a dialog. A parse failure or any
     * other case returns false, and the caller loads the URL normally.
     */
    private boolean startActivityForUrl(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // a web page may only start browsable activities, never an explicit component
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorWithCause(TAG, "webviewtab.startActivityForUrl has error", e);
            return false;
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            String packageName = intent.getPackage();
            if (packageName != null) {
                Uri uri = Uri.parse((new StringBuilder("market://search?q=pname:")).append(packageName).toString());
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                myIntent.addCategory("android.intent.category.BROWSABLE");
                if (hasActivityFor(myIntent)) {
                    context.startActivity(myIntent);
                    return true;
                }
            }
        } else if (!UrlUtils.HTTP_URL_PATTERN.matcher(url).matches() && hasActivityFor(intent)) {
            showIntentDialog(intent);
            return true;
        }

        return false;
    }

    /**
     * Does nothing while a spare exists. Failure is only printed and leaves the spare null, so
     * obtainPage then creates pages on demand.
     */
    private void createPreloadPage(boolean blank) {
        if (preloadedPage == null) {
            try {
                preloadedPage = createPage(context, 1);
                if (blank) {
                    preloadedPage.loadUrl("about:blank");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean setNeedsReload(WebViewTab tab, boolean needsReload) {
        tab.needsReload = needsReload;
        return needsReload;
    }

    public static boolean startActivityForUrlOf(WebViewTab tab, String url) {
        return tab.startActivityForUrl(url);
    }

    public static boolean handleSwapForOf(WebViewTab tab, IWebView page, String url) {
        return tab.handleSwapFor(page, url);
    }

    public void resumePage() {
        IWebView current = currentPage;
        if (current != null) {
            MediaController.resume(current);
        }
    }

    public Bitmap getFavicon() {
        Bitmap ico = null;
        try {
            if (currentPage != null) {
                ico = currentPage.getFavicon();
            }
        } catch (Exception e) {
        }
        return ico;
    }

    public boolean isLoading() {
        IWebView current = currentPage;
        if (current != null) {
            WebPageInfo info = getPageInfo(current);
            if (info != null) {
                return info.isLoading;
            }
        }
        return false;
    }

    public static String trimTrailingSlashOf(WebViewTab tab, String url) {
        return tab.trimTrailingSlash(url);
    }

    public static boolean checkDownloadPageOf(WebViewTab tab, IWebView page, String url) {
        return tab.checkDownloadPage(page, url);
    }

    /**
     * Returns "" rather than null when there is no page or entry, so comparisons with
     * "about:blank" work without null checks.
     */
    public static String getInitUrl(IWebView page) {
        if (page != null && getPageInfo(page) != null) {
            return getPageInfo(page).initUrl;
        }
        return "";
    }

    /**
     * -1 when the WebView returns no history list.
     */
    private int getHistoryIndex(IWebView page) {
        PageList history = page.copyBackForwardList2();
        return history != null ? history.getCurrentIndex() : -1;
    }

    public static int setProgress(WebViewTab tab, int progress) {
        tab.progress = progress;
        return progress;
    }

    /**
     * -1 marks a page with no entry; closePage treats such pages as not managed by the tab and
     * leaves them untouched.
     */
    public static int getPageId(IWebView page) {
        if (page != null && getPageInfo(page) != null) {
            return getPageInfo(page).pageId;
        }
        return -1;
    }

    private void dumpHistory(IWebView page) {
        PageList list = page.copyBackForwardList2();
        if (list != null) {
            for (int i = 0; i < list.getSize(); i++) {
                PageInfo pi = list.getItemAtIndex(i);
                if (pi != null) {
                    Logger.debug("dumpHistoryList", pi.getUrl());
                }
            }
        } else {
            Logger.debug("dumpHistoryList", "empty list!");
        }
    }

    /**
     * Removes the error overlay if present and, when the page has an entry, clears its error flag
     * along with the tab-wide titleInvalid flag.
     */
    private void clearErrorState(IWebView page) {
        if (hasErrorView(page)) {
            View root = page.getView();
            ViewGroup parent = (ViewGroup) root;
            View errorView = parent.findViewById(com.lornelio.browser.R.id.error_page_view);
            if (errorView != null) {
                parent.removeView(errorView);
            }
        }

        WebPageInfo wpi = getPageInfo(page);
        if (wpi != null) {
            wpi.hasError = false;
            titleInvalid = false;
        }
    }

    /**
     * Saves the WebView state into the entry so that openOrReusePage can restore this page later
     * instead of loading the URL again.
     */
    private void savePageState(IWebView page) {
        WebPageInfo info = getPageInfo(page);
        if (info != null) {
            Bundle state = new Bundle();
            page.saveState2(state);
            info.savedState = state;
        }
    }

    /**
     * Negative values are ignored; the value is stored and forwarded to the listener, and listener
     * exceptions are logged.
     */
    public void updateProgress(int progress) {
        if (progress >= 0) {
            try {
                this.progress = progress;
                if (tabListener != null) {
                    tabListener.notifyTabProgress(65798145, this, progress);
                }
            } catch (Exception e) {
                Logger.errorWithCause(TAG, "webviewtab.updateProgress have error ", e);
            }
        }
    }

    public void pausePage() {
        IWebView current = currentPage;
        if (current != null) {
            MediaController.pause(current);
        }
    }

    /**
     * True when a later tab entry exists or the page has its own forward history; any exception
     * counts as false.
     */
    public boolean canGoForward() {
        boolean ret = false;

        try {
            if (getPageId(currentPage) < pageInfos.size() - 1
                    || hasForwardHistory(currentPage)) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void requestHrefOf(WebViewTab tab, IWebView page, int requestType) {
        tab.requestHref(page, requestType);
    }

    private void loadPageInfo(IWebView page, WebPageInfo info) {
        page.getSettingsQ().setBlockNetworkLoads(false);
        String url = info.initUrl;
        if (TextUtils.isEmpty(url) || handleJavascript(url)) return;
        if (url.startsWith("intent:")) return;
        if (url.startsWith("content:")) return;


        if (url.startsWith("smdm://")) {
            return;
        }

        if (info.initUrl.startsWith("file://")) {
            Logger.debug(TAG, "JavaScript disabled for: " + info.initUrl);
            page.getSettingsQ().setJavaScriptEnabled(false);
        }

        BrowserSettings.fixWebKitUserAgent(page.getSettingsQ());

        if ((info.flag & FLAG_NO_CACHE) == FLAG_NO_CACHE) {
            URI baseUri = URI.create(info.initUrl);
            String referer = "http://" + baseUri.getAuthority();
            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("Extra-Referer", referer);
            page.loadUrl(info.initUrl, headers);
        } else {
            page.loadUrl(info.initUrl);
        }
    }

    /**
     * Drops all pages and entries and leaves the tab with no current page.
     */
    public void clearHistory() {
        closeAllCachedPages();
        currentPage = null;
    }

    public static Handler setUiHandler(WebViewTab tab, Handler uiHandler) {
        tab.uiHandler = uiHandler;
        return uiHandler;
    }

    /**
     * SHA-1 of the key's bytes in the platform default charset; returns null if the algorithm is
     * not available.
     */
    public static byte[] sha1Bytes(String key) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(key.getBytes());
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recolors every cached page and the spare, then re-themes the current page's error and
     * network overlays. The casts require the pages to be android.webkit.WebView instances.
     */
    public void setNightMode(boolean enabled) {
        ArrayList<IWebView> pages = cachedPages;
        int nightBg = com.lornelio.browser.R.color.night_page_bg;
        int normalBg = com.bc.datalayer.R.color.common_bg_light;

        if (pages != null) {
            for (int i = 0, size = pages.size(); i < size; i++) {
                IWebView cwebview = getPageOfView(cachedPages.get(i).getView());
                ((android.webkit.WebView) cwebview).setBackgroundColor(
                        AppComponents.appContext.getResources().getColor
                                (enabled ? nightBg : normalBg));
                cwebview.setNightMode(enabled);
            }
        }

        IWebView preloaded = preloadedPage;
        if (preloaded != null) {
            ((android.webkit.WebView) preloaded).setBackgroundColor(AppComponents.appContext.getResources().getColor(!enabled ? normalBg : nightBg));
            preloadedPage.setNightMode(enabled);
        }

        if (hasErrorView(currentPage)) {
            CanNotOpenPageView errorPage = (CanNotOpenPageView) (currentPage.getView().findViewById(com.lornelio.browser.R.id.error_page_view));
            errorPage.applyTheme(enabled, ThemeManager.INSTANCE.getForegroundColor(), ThemeManager.INSTANCE.getBackgroundColor());
        }
        if (hasNetStatePage(currentPage)) {
            NetStatePage netState = (NetStatePage) (currentPage.getView().findViewById(com.lornelio.browser.R.id.net_state_page));
            netState.onStatusChanged(enabled, ThemeManager.INSTANCE.getColorId(), ThemeManager.INSTANCE.getThemeKey());
        }
    }

    /**
     * Requires a current page; with none this throws.
     */
    public void refreshPage() {
        currentPage.refresh();
    }

    public static IWebView.ViewConfig setPageCallback(WebViewTab tab, IWebView.ViewConfig config) {
        tab.pageCallback = config;
        return config;
    }

    public boolean hasNetStatePage(IWebView page) {
        if (page != null) {
            View v = page.getView();
            if (v != null) {
                return v.findViewById(com.lornelio.browser.R.id.net_state_page) != null;
            }
        }
        return false;
    }

    public static void saveFaviconOf(WebViewTab tab, Bitmap icon, String pageUrl, String activeUrl) {
        tab.saveFavicon(icon, pageUrl, activeUrl);
    }

    /**
     * Never returns null: no page or a null WebView URL gives "".
     */
    public String getCurrentUrl() {
        IWebView current = currentPage;
        if (current == null) return "";
        String url = current.getUrl();
        return url == null ? "" : url;
    }

    public static boolean handleAboutBlankOf(WebViewTab tab, IWebView page, String url) {
        return tab.handleAboutBlank(page, url);
    }

    /**
     * For type 1 the spare page is handed out and cleared, and MSG_RELEASE_CACHED_PAGE follows
     * after five seconds; the spare is not rebuilt on this path. Other types get a new page, and a
     * new spare is built if none exists.
     */
    private IWebView obtainPage(Context ctx, int pageType) {
        if (pageType == 1 && preloadedPage != null) {
            IWebView page = preloadedPage;
            preloadedPage = null;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_RELEASE_CACHED_PAGE, 5000L);
            }
            return page;
        }
        IWebView page = createPage(ctx, pageType);
        createPreloadPage(startBlank);
        return page;
    }

    public Point getTouchPoint() {
        return pageFlipper != null ? pageFlipper.getTouchPoint() : null;
    }

    /**
     * Writes the entry under the tag_page_info key; the entry's pageId is what getPageId reads
     * back.
     */
    public static void setPageInfo(IWebView page, WebPageInfo wpi) {
        if (page != null) {
            View wv = page.getView();
            if (wv != null) {
                wv.setTag(com.lornelio.browser.R.integer.tag_page_info, wpi);
            }
        }
    }

    /**
     * Going to the background pauses media and clears swapPending. Coming back resumes media only
     * when the current entry is not loading.
     */
    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
        if (inBackground) {
            pausePage();
            swapPending = false;
        } else if (!inBackground && !isLoading()) {
            resumePage();
        }
    }

    /**
     * Tears the tab down in order: spare page, cached pages, references, queued handler messages
     * and runnables, then the current page. After this isDetached reports true, and other methods
     * that use context or the flipper must not be called.
     */
    public void destroy() {
        IWebView preloaded = preloadedPage;
        if (preloaded != null) {
            clearTabState(preloaded, false);
            preloadedPage = null;
        }
        closeAllCachedPages();
        context = null;

        tabListener = null;
        openerTab = null;
        pageFlipper = null;
        cachedPages = null;
        pageInfos = null;
        historyManager.release();
        if (childTabs != null) {
            childTabs.clear();
            childTabs = null;
        }
        if (dataCache != null) {
            dataCache.release();
            dataCache = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        pendingLoad = null;
        if (currentPage != null) {
            currentPage.destroy();
        }
        currentPage = null;
    }

    /**
     * Classifies a fling. Horizontal wins when |dx| exceeds MIN_SWIPE_X and |dy| is under two
     * thirds of |dx|, returning 2 for rightward and 1 for leftward movement. Otherwise |dy| over
     * MIN_SWIPE_Y gives 3 downward or 4 upward, and anything else gives 0. Distance and velocity
     * must agree in sign. Example at density 2: dx 200, dy 100 → 2; dx 200, dy 150 with downward
     * velocity → 3.
     */
    public static int getSwipeDirection(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start != null && end != null) {
            try {
                float deltaX = end.getX() - start.getX();
                float deltaY = end.getY() - start.getY();
                float absX = Math.abs(deltaX);
                float absY = Math.abs(end.getY() - start.getY());
                if (absX > MIN_SWIPE_X && absY < absX * 2.0F / 3.0F) {
                    if (velocityX > 0.0F && deltaX > 0.0F) {
                        return 2;
                    }
                    if (velocityX < 0.0F && deltaX < 0.0F) {
                        return 1;
                    }
                }
                if (absY > MIN_SWIPE_Y) {
                    if (velocityY > 0.0F && deltaY > 0.0F) {
                        return 3;
                    }
                    if (velocityY < 0.0F && deltaY < 0.0F) {
                        return 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Builds a page for an entry that has no live page. A recycled candidate is closed first with
     * its state saved, keeping the cache under its cap. An entry with saved state gets a new page
     * of its type and, if that page is type 1, the state is restored and discarded. Otherwise the
     * page loads initUrl with its title and history flags reset. The page is tagged and added
     * hidden.
     */
    private IWebView openOrReusePage(IWebView existing, WebPageInfo wpi) {
        if (existing != null) {
            closePage(existing, true);
        }
        IWebView target;
        if (wpi.savedState != null) {
            target = createPage(context, wpi.pageType);
        } else {
            target = obtainPage(context, wpi.pageType);
        }
        wpi.hasError = false;
        titleInvalid = false;
        if (wpi.savedState != null && target.getType() == 1) {
            target.restoreState2(wpi.savedState);
            wpi.savedState = null;
        } else {
            wpi.titleReceived = false;
            wpi.historyUpdated = false;
            loadPageInfo(target, wpi);
        }
        setPageInfo(target, wpi);

        addPageView(target);
        return target;
    }

    public View getView() {
        return pageFlipper;
    }

    /**
     * Applies only to the spare page, and only when it is a WebView.
     */
    public void setNoImageMode(boolean flag) {
        if (preloadedPage instanceof WebView) {
            Logger.debug(TAG, "set webview tab no image mode");
            preloadedPage.getSettingsQ().setNoImageMode(flag);
        }
    }

    /**
     * The dialog callback is given this tab and the intent; the dialog is kept in intentDialog.
     */
    private void showIntentDialog(Intent intent) {
        intentDialog = new ChoiceDialog(
                context, new IntentDialogCallback(this, intent));
        intentDialog.show();
    }

    /**
     * Intercepts "download:" pseudo-URLs and stops the page from loading them. The substring
     * offsets 14, 19 and 17 are the lengths of the prefixes "download:data:",
     * "download:changedir:" and "download:offline:". Any other download: URL is also consumed,
     * returning true with no action.
     */
    private boolean checkDownloadPage(IWebView page, String url) {

        FileUtils.BrowserLogger.log(this, "#checkDownloadPage : url = " + url);
        if (url.startsWith("download:")) {
            if (url.startsWith("download:data:")) {
                FileUtils.BrowserLogger.log(this, "#checkDownloadPage - download:data:");
                page.stopLoading();

                DownloadParam param = DownloadParser.parse(url.substring(14));
                DownloadController.INSTANCE.doDownload(AppComponents.appContext, param, null, BrowserSettings.getInstance().getDownloadPath(), true);

            } else if (url.startsWith("download:cancel")) {
                FileUtils.BrowserLogger.log(this, "#checkDownloadPage - download:cancel");

                page.stopLoading();
            } else if (url.startsWith("download:changedir:")) {


                FileUtils.BrowserLogger.log(this, "#checkDownloadPage - download:changedir");


                page.stopLoading();
                DownloadParam param = DownloadParser.parse(url.substring(19));
                DownloadController.INSTANCE.showChangeDownloadDirDialog(param, false);
            } else if (url.startsWith("download:offline:")) {
                FileUtils.BrowserLogger.log(this, "#checkDownloadPage - download:offline:");
                page.stopLoading();
                DownloadParam param = DownloadParser.parse(url.substring(17));
                DownloadController.INSTANCE.offlineDownload(param);
            }
            return true;
        }
        return false;
    }

    /**
     * True when an earlier tab entry exists or the page can go back in its own history.
     */
    public boolean canGoBack() {
        return getPageId(currentPage) > 0 || hasBackHistory(currentPage);
    }

    /**
     * Hex string with two lowercase digits per digest byte, 40 characters for SHA-1; returns null
     * if the algorithm is missing.
     */
    public static String sha1Hex(String key) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(key.getBytes());
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < result.length; i++) {
                sb.append(String.format("%02x", result[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes a single trailing slash only, e.g. "a//" becomes "a/"; null passes through.
     */
    private String trimTrailingSlash(String url) {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public void setPageMode(int mode) {
        pageMode = mode;
    }

    public boolean isReadMode() {
        return pageMode == 8;
    }

    public void setUrlBlocked(boolean flag) {
        urlBlocked = flag;
    }

    /**
     * Wraps the URL and navigation type in a runnable on the tab's handler, so the work happens
     * after the current navigation step finishes. Failures are logged.
     */
    private void postLoadUrl(String url, int type) {
        try {
            pendingLoad = new ContentCallbackRunnable(this, url, type);
            handler.post(pendingLoad);
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e.getMessage(), e);
        }
    }

    /**
     * A negative type uses the factory's default page. Every page gets the tab's shared listeners
     * and clients and is tagged with itself, so getPageOfView and getCurrentPage can map views
     * back to pages. Only type-1 pages get the drawing listener, and each page is registered with
     * WebViewManager.
     */
    private IWebView createPage(Context ctx, int pageType) {
        IWebView page;
        if (pageType < 0) {
            page = WebViewFactory.create(ctx);
        } else {
            page = WebViewFactory.createWebView(ctx, pageType);
        }
        if (page != null) {
            page.setOnWebViewTouchListener(touchListener);
            initChromeClient();
            page.setWebViewClient(webViewClient);
            page.setWebChromeClient(chromeClient);
            page.setDownloadListener(this);
            configurePage(page);
            View view = page.getView();
            view.setTag(com.lornelio.browser.R.integer.tag_webview, page);
            view.setOnCreateContextMenuListener(this);
            if (page.getType() == 1) {
                page.setStartDrawingListener(drawingListener);
            }
            WebViewManager.register(page);
        }
        return page;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Pages without an entry (id -1) are left alone. Others are detached from the flipper, dropped
     * from the cache and destroyed, with their state saved first when save is true.
     */
    private void closePage(IWebView page, boolean save) {
        if (getPageId(page) < 0) return;
        pageFlipper.removeView(page.getView());
        cachedPages.remove(page);
        clearTabState(page, save);
    }

    /**
     * Removes the page that was opened for a URL that turned out to be a download. The newest
     * cached page whose initUrl matches wins, or whose latestUrl matches before its history
     * updated. Its entry is removed with renumbering. If it was current, the tab switches to the
     * displayed page, steps back at once, or is left without a current page at the first entry.
     */
    private void removePageByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int i = cachedPages.size() - 1;
        IWebView page;
        int pageId;
        while (true) {
            if (i < 0) {
                pageId = -1;
                page = null;
                break;
            }
            page = cachedPages.get(i);
            WebPageInfo info = getPageInfo(page);
            if (info != null && (urlsMatch(url, info.initUrl) || urlsMatch(url, info.latestUrl) && !info.historyUpdated)) {
                pageId = info.pageId;
                break;
            }
            i--;
        }
        if (page != null && pageId >= 0) {
            removePageInfo(pageId);
            if (page == currentPage) {
                updateProgress(100);
                if (!switchCurrentPage()) {
                    if (getPageId(currentPage) > 0) {
                        showPageBackOrForward(true);
                    } else {
                        currentPage = null;
                    }
                } else {
                    postLoadUrl(getInitUrl(currentPage), 0);
                }
            } else {
                postUpdate();
            }
            closePage(page, false);
        }
    }

    /**
     * Acts only once a pending page has its history and title and is the displayed page. The
     * pending flag is cleared. A page that has forward history keeps it by dropping the tab's
     * later entries and becoming current, and false is returned; otherwise true is returned.
     */
    private boolean handleSwapFor(IWebView page, String url) {
        if (isHistoryUpdated(page) && isTitleReceived(page)
                && page == getCurrentPage() && swapPending) {
            swapPending = false;

            if (hasForwardHistory(page)) {
                closePagesAfterCurrent();
                currentPage = page;
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the network-state overlay from the page's view when one is attached.
     */
    public void removeNetStatePage(IWebView page) {
        if (hasNetStatePage(page)) {
            View root = page.getView();
            View netStateView = root.findViewById(com.lornelio.browser.R.id.net_state_page);
            if (netStateView != null) {
                ((ViewGroup) root).removeView(netStateView);
            }
        }
    }

    /**
     * Handles a page that went back to its own leading about:blank. For the first tab entry, a
     * blank entry is inserted at id 0 and every other id shifts up by one, then the tab steps back
     * to it. Example: [0:a, 1:b] on page a becomes [0:blank, 1:a, 2:b], and the step goes to 0.
     */
    private boolean handleAboutBlank(IWebView page, String url) {
        if ("about:blank".equals(url)) {
            PageList pageList = page.copyBackForwardList2();
            if (pageList.getSize() > 1 && pageList.getCurrentIndex() == 0
                    && "about:blank".equals(pageList.getItemAtIndex(0).getUrl())) {
                if (getPageId(page) <= 0) {
                    Iterator<WebPageInfo> idx = pageInfos.iterator();
                    while (idx.hasNext()) {
                        idx.next().pageId++;
                    }
                    WebPageInfo wpi2 = new WebPageInfo(0, "about:blank");
                    pageInfos.add(0, wpi2);
                }
                showPageBackOrForward(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps ids equal to indexes by shifting later entries down before removing. Example: ids 0..3
     * with 1 removed turn old 2 and 3 into 1 and 2. An id past the end is ignored.
     */
    private void removePageInfo(int pageId) {
        int size = pageInfos.size();
        if (pageId < size) {
            for (int i = pageId + 1; i < size; i++) {
                pageInfos.get(i).pageId--;
            }
            pageInfos.remove(pageId);
        }
    }

    /**
     * Falls back to the application context after destroy. The page created here gets no entry, so
     * its id is -1 until attachPageInfo or loadUrlInternal gives it one.
     */
    public IWebView ensureCurrentPage(int webViewType) {
        if (context == null) {
            context = AppComponents.appContext;
        }
        if (currentPage == null) {
            currentPage = createPage(context, webViewType);
            addPageView(currentPage);
        }
        return currentPage;
    }

    /**
     * Only single steps of +1 and -1 are handled; any other value is just logged.
     */
    public void navigate(int step) {
        if (step == 1) {
            goForward();
        } else if (step == -1) {
            goBack();
        } else {
            Logger.debug(TAG, "Jumping over is not supported for now!");
        }
    }

    private void setLoading(IWebView page, boolean loading) {
        if (page != null && getPageInfo(page) != null) {
            getPageInfo(page).isLoading = loading;
        }
    }

    /**
     * A reused page still on its leading about:blank is moved to its real content: forward in its
     * own history when it has later items, or a fresh load from the entry with progress shown at
     * 10. Otherwise the live URL is returned, or initUrl when that is empty. tabListener must be
     * set on the load path.
     */
    private String resolveUrl(IWebView page, WebPageInfo wpi) {
        PageList history = page.copyBackForwardList2();
        String url;

        if (history != null && history.getCurrentIndex() == 0
                && "about:blank".equals(history.getItemAtIndex(0).getUrl())
                && !"about:blank".equals(wpi.initUrl)) {
            url = wpi.initUrl;
            if (history.getSize() > 1) {
                page.goForward();
            } else {
                loadPageInfo(page, wpi);
                tabListener.notifyEvent(65798153);
                updateProgress(10);
            }
        } else {
            url = page.getUrl();
            if (TextUtils.isEmpty(url)) url = wpi.initUrl;
        }
        return url;
    }

    private void redirectPage(IWebView page, String url) {
        handleRedirect(page, url, -1);
    }

    public void loadUrl(String str, int flags) {
        loadUrlInternal(str, null, flags);

    }

    /**
     * Creates a new history entry for the URL and returns without effect for skipped schemes. Any
     * exception is logged and leaves the tab as it stood at that point.
     */
    private void loadUrlInternal(String url, IWebView referrer, int flags) {
        boolean isImageUrl = UrlUtils.isImageUrl(url);

        try {
            // Image URLs are shown as a small HTML page wrapping the image rather than loaded
            // directly.
            if (isImageUrl) {
                flags |= FLAG_DATA_URL;
            }

            if (AppConfig.DEBUG)
                Logger.debug(TAG, new StringBuilder()
                        .append("loadUrl on call-->url = ").append(url)
                        .append("&flag =").append(flags).toString());
            if (TextUtils.isEmpty(url) || handleJavascript(url)) return;
            if (url.startsWith("intent:")) return;
            if (url.startsWith("content:")) return;

            if (url.startsWith("smdm://")) return;

            // The old page is paused and forward history dropped before the new entry is appended,
            // so the new entry's id equals its index.
            pauseCurrentPage();
            closePagesAfterCurrent();

            // Only external loads show the initial progress value of 1.
            if (!UrlUtils.isInternalUrl(url) && tabListener != null) updateProgress(1);

            IWebView current = getCurrentPage();
            // Loading about:blank over the initial blank entry only reposts it; no entry is added.
            if (current != null && "about:blank".equals(getInitUrl(current))
                    && "about:blank".equals(url)) {
                handler.removeMessages(MSG_TIMEOUT);
                currentPage = current;
                postLoadUrl(url, 0);
                return;
            }

            UrlUtils.recordUrl(url);

            if (AppConfig.DEBUG)
                Logger.debug(TAG, new StringBuilder()
                        .append("loadUrl -->url = ").append(url).toString());

            // Direct loads replace the content of the current page, without a new entry or
            // timeout.
            if ((flags & FLAG_DIRECT_LOAD) != 0 && current != null) {
                handler.removeMessages(MSG_TIMEOUT);
                current.loadUrl(url);
                currentPage = current;
                return;
            }

            int currentId = getPageId(current);

            IWebView candidate = null;
            IWebView targetPage = null;

            // Scans the cache: a type-1 page without an entry is reused as the target, and among
            // pages with ids below the current one the lowest id is remembered for eviction.
            // Example: current 4 with cached ids 3 and 1 ends with the page with id 1, as the
            // local id is lowered on each find.
            Iterator<IWebView> it = cachedPages.iterator();
            while (it.hasNext()) {
                IWebView page = it.next();
                int pageId = getPageId(page);
                if (pageId < 0) {
                    if (page.getType() == 1) {
                        targetPage = page;
                    }
                    continue;
                }

                if (page != current && pageId < currentId) {
                    candidate = page;
                    currentId = pageId;
                }
            }

            if (targetPage == null) {
                // Evicts only when no reusable page exists and the cache is full; the evicted
                // page's state is saved into its entry for later restoring.
                if (cachedPages.size() >= maxPages && candidate != null) {
                    closePage(candidate, true);
                }
                targetPage = obtainPage(context, 1);
                addPageView(targetPage);
                if (AppConfig.DEBUG)
                    Logger.debug(TAG, new StringBuilder()
                            .append("loadUrl add chosenPage  mCachedPages size = ")
                            .append(cachedPages.size()).toString());
            }

            // The new entry takes id current + 1, which is 0 when there is no current page. Since
            // forward entries were just removed, appending keeps id and index equal.
            WebPageInfo info = new WebPageInfo(getPageId(current) + 1, url);
            info.pageType = 1;
            int refFlag;
            if (referrer != null) {
                refFlag = 1;
            } else {
                refFlag = 0;
            }
            info.referer = refFlag != 0 ? referrer.getUrl() : "";
            info.redirect = url;
            info.flag = flags;
            pageInfos.add(info);

            setPageInfo(targetPage, info);

            PageList pageEntries = targetPage.copyBackForwardList2();
            // A fresh page already sitting on about:blank, given about:blank, needs no load and is
            // marked idle.
            if (pageEntries != null && pageEntries.getSize() == 1
                    && "about:blank".equals(url)
                    && "about:blank".equals(pageEntries.getItemAtIndex(0).getUrl())) {
                info.isLoading = false;
            } else if (!"about:blank".equals(url)) {
                info.isLoading = true;

                if ((flags & FLAG_DATA_URL) == FLAG_DATA_URL) {
                    targetPage.onResume();
                    targetPage.loadDataWithBaseURL(
                            info.referer,
                            "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"></head><body style=\"margin: 0px;\"><img style=\"-webkit-user-select: none; cursor: zoom-in;margin: 0 auto;display: block;\" src=\""
                                    + TextUtils.htmlEncode(url) + "\" ></body></html>",
                            "text/html", "utf-8", url);
                    // Data-wrapped images report full progress at once instead of waiting on page
                    // callbacks.
                    updateProgress(100);
                } else {
                    loadPageInfo(targetPage, info);
                }

                if (AppConfig.DEBUG)
                    Logger.debug(TAG, new StringBuilder()
                            .append("loadUrl()   loadUrl(chosenPage, wpi) url=")
                            .append(info.initUrl).toString());
            }

            currentPage = targetPage;
            // Normally the new page stays hidden until the timeout or showCurrentPage;
            // FLAG_NO_SWITCH and blank pages are shown at once.
            if ((flags & FLAG_NO_SWITCH) == 0 && !"about:blank".equals(url)) {
                scheduleLoadTimeout();
            } else {
                showCurrentPage();
            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, "loadurl", ex);
        }
    }

    /**
     * Detaches a page before destroying it: overlays are removed, state is saved if requested, and
     * clients, listeners, settings registration and view tags are cleared. Callbacks arriving from
     * the dying page then reach no tab, and its view no longer maps to a page or an entry. The
     * view is hidden with GONE.
     */
    private void clearTabState(IWebView page, boolean saveState) {
        clearErrorState(page);
        removeNetStatePage(page);
        if (saveState) {
            savePageState(page);
        }
        page.setWebViewClient(null);
        page.setWebChromeClient(null);
        page.setDownloadListener(null);
        if (page.getType() == 1) {
            page.setStartDrawingListener(null);
        }
        BrowserSettings.getInstance().removeWebView(page.getSettingsQ());

        View pageView = page.getView();
        pageView.setOnCreateContextMenuListener(null);
        pageView.setVisibility(8);
        pageView.setTag(com.lornelio.browser.R.integer.tag_page_info, null);
        pageView.setTag(com.lornelio.browser.R.integer.tag_webview, null);
        pageView.setTag(com.lornelio.browser.R.integer.tag_page_scale, null);
        pageView.setTag(com.lornelio.browser.R.integer.tag_page_snapshot, null);
        pageView.setTag(com.lornelio.browser.R.integer.tag_page_extra, null);
        page.destroy();
    }

    /**
     * Switches plugins on every cached page; with no cached pages nothing changes, including
     * pluginEnabled.
     */
    public void setPluginsEnabled(boolean enabled) {
        ArrayList<IWebView> pages = cachedPages;
        if (pages != null && pages.size() != 0) {
            if (enabled) {
                for (IWebView page : cachedPages) {
                    page.getSettingsQ().setPluginState(WebSettings.PluginState.ON);
                }
            } else {
                for (IWebView page : cachedPages) {
                    page.getSettingsQ().setPluginState(WebSettings.PluginState.OFF);
                }
            }
            pluginEnabled = enabled;
        }
    }

    /**
     * GET_RESOLVED_FILTER fills ResolveInfo.filter, so this is true only when some matching
     * activity reports the intent filter it matched.
     */
    private boolean hasActivityFor(Intent intent) {
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (ris == null || ris.size() == 0) {
            return false;
        }
        for (ResolveInfo ri : ris) {
            if (ri.filter == null) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * Null icons are ignored; saving is delayed three seconds through ThreadHelper.
     */
    private void saveFavicon(Bitmap icon, String pageUrl, String activeUrl) {
        if (icon == null) return;
        ThreadHelper.postDelayed(new FaviconSaveRequest(this, icon, pageUrl, activeUrl), 3000L);
    }

    public void setTabListener(DownloadCallback listener) {
        this.tabListener = listener;
    }

    /**
     * Scrolls the displayed page by one screen up or down; there must be a displayed page.
     */
    public boolean changePage(boolean isUp) {
        Logger.debug("changePage", new StringBuilder()
                .append("changePage: isup =").append(isUp).toString());
        if (isUp) {
            return getCurrentPage().pageUp(false);
        }
        return getCurrentPage().pageDown(false);
    }

    /**
     * Equal URLs match; otherwise the last path segment of url must occur in other, directly or
     * URL-decoded. Example: ".../file%20a.apk" matches text containing "file a.apk" when
     * isUrlEncoded accepts the segment. A URL ending in "/" has an empty segment and never matches
     * unless equal.
     */
    private boolean urlsMatch(String url, String other) {
        boolean empty = TextUtils.isEmpty(url);
        if (!empty && !TextUtils.isEmpty(other)) {
            if (url.equals(other)) {
                return true;
            }
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            try {
                return other.contains(fileName)
                        || other.contains(DownloadController.isUrlEncoded(fileName) ? URLDecoder.decode(fileName, "utf-8") : fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Replaces the page of an entry with a new page loading initUrl. A page without an entry
     * clears the whole tab and starts a new entry 0. Otherwise the entry is reset and the old page
     * closed unsaved. The new page comes from the spare, loads and is added hidden. It becomes
     * current only if the old page was current: shown at once if that page was displayed, else
     * after the timeout.
     */
    private void handleRedirect(IWebView page, String initUrl, int directType) {
        try {
            if (AppConfig.DEBUG) {
                Logger.debug(TAG, "handleRedirect on call url =" + initUrl + "&directType=" + directType);
            }
            WebPageInfo info = getPageInfo(page);
            if (info == null) {
                if (AppConfig.DEBUG) {
                    Logger.debug(TAG, "handleRedirect on call wpi == null");
                }
                closeAllCachedPages();
                info = new WebPageInfo(0, initUrl);
                pageInfos.add(info);
            } else {
                info.initUrl = initUrl;
                info.titleReceived = false;
                info.historyUpdated = false;
                info.savedState = null;
                closePage(page, false);
            }
            info.pageType = 1;
            IWebView newPage = obtainPage(context, 1);
            loadPageInfo(newPage, info);
            setPageInfo(newPage, info);
            addPageView(newPage);
            Logger.debug(TAG, "handleRedirect on call wpi addpage  +after catchpagesize =" + cachedPages.size());
            if (page == currentPage) {
                if (page == getCurrentPage()) {
                    currentPage = newPage;
                    showCurrentPage();
                } else {
                    currentPage = newPage;
                    scheduleLoadTimeout();
                }
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e.getMessage(), e);
        }
    }

    /**
     * Gives a page an entry when it has none. An initUrl of about:on_create_window is replaced by
     * the real URL, and the spare page is never touched. Outside private browsing, when other
     * entries exist or the page is not current, every other page and entry is dropped first, so
     * the page becomes entry 0.
     */
    public void attachPageInfo(IWebView wv, String url) {
        if (pageInfos == null) {
            return;
        }
        WebPageInfo wpi = getPageInfo(wv);
        if (wpi != null && wpi.initUrl != null && wpi.initUrl.equalsIgnoreCase("about:on_create_window") && wv != preloadedPage) {
            wpi.initUrl = url;
        }

        if (wpi == null && wv != preloadedPage) {
            if (!wv.isPrivateBrowsing() && (pageInfos.size() != 0 || wv != currentPage)) {
                closeOtherPages(wv);
            }
            wpi = new WebPageInfo(0, url);
            wpi.pageType = wv.getType();
            pageInfos.add(wpi);
            setPageInfo(wv, wpi);
        }
    }

    /**
     * Rebuilds all entries from a saved history and clamps the index into range, e.g. index 5 of 3
     * pages becomes 2 and -1 becomes 0. Only the current entry gets a page, loaded at once; the
     * others get pages when navigation reaches them via openOrReusePage. Entries with no saved
     * type keep the WebPageInfo default. Mismatched counts return false with the tab untouched.
     */
    public boolean restoreTabHistory(TabHistory tabHistory) {
        if (tabHistory == null) {
            return false;
        }
        if (tabHistory.pageCount <= 0 || tabHistory.urls == null
                || tabHistory.urls.size() != tabHistory.pageCount) {
            return false;
        }
        closeAllCachedPages();
        ArrayList<String> urls = tabHistory.urls;
        ArrayList<Integer> types = tabHistory.pageTypes;
        int tcount = types != null ? types.size() : 0;
        int pcount = tabHistory.pageCount;
        int cindex = tabHistory.currentIndex;
        cindex = Math.max(cindex, 0);
        cindex = Math.min(cindex, pcount - 1);
        for (int i = 0; i < pcount; i++) {
            String url = urls.get(i);
            WebPageInfo wpi = new WebPageInfo(i, url);
            if (i < tcount) {
                wpi.pageType = types.get(i);
            }
            pageInfos.add(wpi);
        }

        WebPageInfo wpi = pageInfos.get(cindex);
        IWebView wv = obtainPage(context, wpi.pageType);
        wv.loadUrl(wpi.initUrl);
        setPageInfo(wv, wpi);
        addPageView(wv);
        currentPage = wv;
        scheduleLoadTimeout();
        return true;
    }

    /**
     * After removing the page opened for a download, a tab left with no current page loads
     * about:blank so it still has something to show.
     */
    public void onDownloadRequested(String userAgent, String url, String mimetype) {
        removePageByUrl(url);
        if (currentPage == null) {
            loadUrlInternal("about:blank", null, 0);
            postLoadUrl(getInitUrl(currentPage), 0);
        }
    }

    /**
     * Adds the overlay once per page view and binds it to currentPage, which need not be the page
     * passed in.
     */
    public void showNetStatePage(IWebView webview) {
        View root = webview.getView();
        NetStatePage nwv;
        if (root instanceof ViewGroup) {
            ViewGroup nParent = (ViewGroup) root;
            if (nParent.findViewById(com.lornelio.browser.R.id.net_state_page) != null) {
                return;
            }
            nwv = new NetStatePage(context);
            nwv.setId(com.lornelio.browser.R.id.net_state_page);
            nwv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            nParent.addView(nwv);
            nwv.setActionListener(tabListener);
            nwv.bind(currentPage);
        }
    }

    /**
     * Null for any view not tagged by createPage.
     */
    private IWebView getPageOfView(View view) {
        return (IWebView) view.getTag(com.lornelio.browser.R.integer.tag_webview);
    }

    /**
     * The page fills in the focused link and sends the message to the handler, with arg1 carrying
     * requestType and obj a map holding the page under "webview". MSG_RESET_FOCUS follows 100 ms
     * later.
     */
    private void requestHref(IWebView page, int requestType) {
        focusPending = false;
        HashMap<String, IWebView> ref = new HashMap<>();
        ref.put("webview", page);
        Message msg = handler.obtainMessage(MSG_FOCUS_NODE_HREF, requestType, 0, ref);

        page.requestFocusNodeHref(msg);
        handler.sendEmptyMessageDelayed(MSG_RESET_FOCUS, 100L);
    }

    private int getLoadType(String url, int flags) {
        return 1;
    }

    private void onPageStateChanged() {
    }

    public static DownloadCallback getTabListenerOf(WebViewTab tab) {
        return tab.tabListener;
    }

    public static IWebView peekCurrentPage(WebViewTab tab) {
        return tab.currentPage;
    }

    public static IWebView.ViewConfig setViewConfig(WebViewTab tab, IWebView.ViewConfig config) {
        return setPageCallback(tab, config);
    }

    // a horizontal swipe flips pages when the page itself can't scroll sideways
    public static boolean isSwipeAllowed(WebViewTab tab, IWebView page) {
        return page != null && !page.getViewConfig().canScrollHorizontally;
    }

    public static int detectSwipe(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return getSwipeDirection(start, end, velocityX, velocityY);
    }

    public static int saveScrollOffset(WebViewTab tab, int scrollY) {
        return setScrollOffset(tab, scrollY);
    }

    public static int setProgressValue(WebViewTab tab, int progress) {
        return setProgress(tab, progress);
    }

    public static void loadNightJsOf(WebViewTab tab, IWebView page) {
        tab.scheduleNightMode(page);
    }

    public static void applyNightJs(WebViewTab tab, IWebView page) {
        tab.scheduleNightMode(page);
    }

    public static boolean checkPageUrlOf(WebViewTab tab, IWebView page, String url) {
        return tab.handleAboutBlank(page, url);
    }

    public static boolean handleIntentUrl(WebViewTab tab, String url) {
        return startActivityForUrlOf(tab, url);
    }

    public static boolean handleDownloadPageOf(WebViewTab tab, IWebView page, String url) {
        return tab.checkDownloadPage(page, url);
    }

    public static boolean handlePendingSwapOf(WebViewTab tab, IWebView page, String url) {
        return tab.handleSwapFor(page, url);
    }

    public static void loadPageInTab(WebViewTab tab, String url, IWebView page, int flags) {
        tab.loadUrlInternal(url, page, flags);
    }

    public static String getUrlOf(IWebView page) {
        return page != null ? page.getUrl() : null;
    }

    public static int getPageIndex(IWebView page) {
        return getPageId(page);
    }

    /**
     * Returns the page's entry; nothing is released.
     */
    public static WebPageInfo releaseSelf(IWebView page) {
        return getPageInfo(page);
    }

    // a page left the home screen: the cached home resources are no longer needed
    public static void releaseSelf(WebViewTab tab) {
        if (tab.dataCache != null) {
            tab.dataCache.release();
            tab.dataCache = null;
        }
    }

    /**
     * Same result as hasPageError for the page.
     */
    public static boolean isNeedsReload(IWebView page) {
        return hasPageError(page);
    }

    public static void ensurePreloadPageOf(WebViewTab tab) {
        tab.ensurePreloadPage();
    }

    public static void onLoadTimeoutOf(WebViewTab tab) {
        tab.showCurrentPage();
    }

    public IWebView getOrCreatePage(int webViewType) {
        return ensureCurrentPage(webViewType);
    }

    public void updateInitUrl(IWebView page, String url) {
        attachPageInfo(page, url);
    }

    public String getUrl() {
        return getCurrentUrl();
    }

    public String getPageUrl() {
        return getCurrentUrl();
    }

    public String getPageTitle() {
        return getDisplayTitle();
    }

    public String getInitialUrl() {
        return getInitUrl(currentPage);
    }

    public int getProgressValue() {
        return getProgress();
    }

    public boolean isLoadingPage() {
        return isLoading();
    }

    /**
     * True for an empty or blank original URL, which includes a tab with no current page.
     */
    public boolean isHomePage() {
        String url = getOriginalUrl();
        return TextUtils.isEmpty(url) || "about:blank".equals(url);
    }

    public boolean isHomeScreen() {
        return isHomePage();
    }

    public void pauseMedia() {
        pausePage();
    }

    public IWebView getPage(int webViewType) {
        return ensureCurrentPage(webViewType);
    }

    public boolean isBusy() {
        return isPageBusy();
    }

    // drops every page of the tab, for a fresh start (pull-to-refresh of the joke channel)
    public void reset() {
        closeAllCachedPages();
        currentPage = null;
        progress = PROGRESS_NONE;
    }

    // the tab becomes the one on screen
    public void activate() {
        setInBackground(false);
        resumeTimers();
    }

    /**
     * Serialized form of a tab's history. Values are joined with newlines in this order: key,
     * index, title, private flag, pinned flag, page count, that many URLs, then that many page
     * types. Example: "k\n1\nT\nfalse\nfalse\n2\nu1\nu2\n1\n1\n".
     */
    public static class TabHistory {

        public static final String SEPARATOR = "\n";
        public String tabKey;
        public Bitmap thumbnail;
        public boolean privateMode;
        /**
         * -1 marks unset values; restoreTabHistory rejects a pageCount of zero or less.
         */
        public int currentIndex = -1;
        public String title = "";
        public int pageCount = -1;
        public ArrayList<String> urls = null;
        public ArrayList<Integer> pageTypes = null;
        public boolean pinned = false;

        /**
         * Reads fields in the order toString writes them. Returns null when there are fewer URL or
         * type tokens than the count. A missing or non-numeric header field throws instead.
         */
        public static TabHistory parseTabHistory(String str) {
            StringTokenizer st = new StringTokenizer(str, SEPARATOR);
            TabHistory tabHistory = new TabHistory();
            tabHistory.tabKey = st.nextToken();
            tabHistory.currentIndex = Integer.parseInt(st.nextToken());
            tabHistory.title = st.nextToken();
            tabHistory.privateMode = Boolean.parseBoolean(st.nextToken());
            tabHistory.pinned = Boolean.parseBoolean(st.nextToken());
            int pageCount = Integer.parseInt(st.nextToken());
            tabHistory.pageCount = pageCount;

            ArrayList<String> urls = new ArrayList<String>();
            boolean success = true;
            for (int i = 0; i < pageCount; i++) {
                if (st.hasMoreTokens()) {
                    urls.add(st.nextToken());
                } else {
                    success = false;
                    break;
                }
            }
            if (success) {
                tabHistory.urls = urls;
            } else {
                Logger.warn("TabHistory", "Error while parsing tab history!!!");
                return null;
            }

            ArrayList<Integer> pageTypes = new ArrayList<Integer>();
            for (int i = 0; i < pageCount; i++) {
                if (st.hasMoreTokens()) {
                    pageTypes.add(Integer.parseInt(st.nextToken()));
                } else {
                    success = false;
                    break;
                }
            }
            if (success) {
                tabHistory.pageTypes = pageTypes;
            } else {
                Logger.warn("TabHistory", "Error while parsing tab history!!!");
                return null;
            }
            return tabHistory;
        }

        @Override
        public String toString() {
            // A mismatch is only logged; the string is still written with whatever lists exist.
            if (urls == null || pageTypes == null || urls.size() != pageTypes.size()) {
                Logger.warn("TabHistory", "Error while transmitting tab history to String!!!");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(tabKey).append(SEPARATOR);
            sb.append(currentIndex).append(SEPARATOR);
            sb.append(title).append(SEPARATOR);
            sb.append(privateMode).append(SEPARATOR);
            sb.append(pinned).append(SEPARATOR);
            sb.append(pageCount).append(SEPARATOR);
            if (urls != null) {
                for (String history : urls) {
                    sb.append(history).append(SEPARATOR);
                }
            }
            if (pageTypes != null) {
                for (Integer pageType : pageTypes) {
                    sb.append(pageType.intValue()).append(SEPARATOR);
                }
            }
            return sb.toString();
        }

        public TabHistory() {
        }
    }

    /**
     * Runs on the background executor. It opens a connection to the download URL only to log
     * headers, then sends MSG_DOWNLOAD_START even when connecting failed. The handler is held
     * weakly so a pending task does not keep a destroyed tab's handler alive.
     */
    public static class DownloadConnectTask
            implements Runnable {

        public final WeakReference<Handler> handlerRef;
        public final DownloadParam downloadParam;

        public DownloadConnectTask(Handler handler, DownloadParam param) {
            handlerRef = new WeakReference<Handler>(handler);
            downloadParam = param;
        }

        @Override
        public void run() {
            // A null parameter ends the task without sending any message.
            if (downloadParam == null) return;
            if (!TextUtils.isEmpty(downloadParam.url)) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(downloadParam.url).openConnection();

                    FileUtils.BrowserLogger.log(this, "Content-Disposition<WebView> = " + downloadParam.contentDisposition);
                    FileUtils.BrowserLogger.log(this, "connect : \"" + downloadParam.url + "\"");

                    conn.connect();

                    FileUtils.BrowserLogger.log(this, "connect successful !!!");
                    FileUtils.BrowserLogger.log(this, "Content-Disposition<connect return> = " + conn.getHeaderField("Content-Disposition"));


                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtils.BrowserLogger.log(this, "connect Exception msg = " + e.toString());

                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            // Nothing is sent if the handler has been garbage-collected.
            Handler handler = handlerRef.get();
            if (handler != null) {

                Message.obtain(handler, MSG_DOWNLOAD_START, downloadParam).sendToTarget();
            }
        }
    }
}
