/*
 * A home-screen view built on CoordinatorLayout that inflates the search box, weather panel,
 * shortcut grid, topsite header and news feed, then attaches a coordinated-scroll behavior to each
 * container. A vertical drag seen in dispatchTouchEvent decides whether the topsite header
 * collapses or springs back, and the header behavior reports back through onHeaderShown and
 * onHeaderHidden. prepareRefresh sets a one-shot pendingRefresh flag that onHeaderShown consumes
 * to refresh the feed. Theme changes arrive through onStatusChanged and are pushed to every child.
 * Static accessors let helper listeners and tasks built with this view read and write the
 * container references and offset fields.
 */
package com.lornelio.browser.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.behavior.NewsContentBehavior;
import com.lornelio.browser.behavior.SearchBarBehavior;
import com.lornelio.browser.behavior.TopsiteBehavior;
import com.lornelio.browser.behavior.WeatherBehavior;
import com.lornelio.browser.behavior.widget.TopsiteContainer;
import com.lornelio.browser.behavior.widget.TopsiteLayout;
import com.lornelio.browser.component.update.models.HotwordModel;
import com.lornelio.browser.model.RecordInfo;
import com.lornelio.browser.model.weather.WeatherBean;
import com.lornelio.browser.nav.WebNavAdapter;
import com.lornelio.browser.view.BottomMenuBarFlipper;
import com.lornelio.browser.view.GovernmentNavView;
import com.lornelio.browser.view.HomeSearchView;
import com.hs.feed.api.OnFeedEventListener;
import com.hs.feed.ui.FeedListView;
import com.hs.feed.ui.PvEvent;

import app.resources4.AppComponents;
import app.resources4.Destroyable;
import app.async.DownloadCallback;
import app.ui.behavior.BehaviorUtils;
import app.navigation.NavigationHandler;
import app.navigation.NavigationLayoutListener;
import app.navigation.NavigationRefreshTask;
import app.navigation.NavigationScrollListener;
import app.navigation.NonScrollGridLayoutManager;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.core.browser.ui.HotwordManager;
import app.browser.ui.WeatherPanel;
import app.util.DensityUtil;

/**
 * Acts as click, theme, header-offset and feed-event listener for its own children, so most
 * callbacks are routed back into this one view.
 */
public class NavigationView extends CoordinatorLayout implements View.OnClickListener, Destroyable, ActivityCallback, TopsiteBehavior.OffsetListener, OnFeedEventListener {

    /**
     * Compile-time switch; while false, the log call in dispatchTouchEvent is dropped.
     */
    public static final boolean DEBUG = false;
    public static final String TAG = "NavigationView";
    public HomeSearchView homeSearchView;
    public DownloadCallback actionListener;
    public GovernmentNavView governmentNavView;
    public BottomMenuBarFlipper bottomMenuBarFlipper;
    public WebNavAdapter webNavAdapter;
    public View lightBackgroundView;
    public View darkBackgroundView;
    public FeedListView feedListView;
    public WeatherPanel infoPanel;
    public RecyclerView recyclerView;

    /**
     * Message code the handler receives 200 ms after a news click or a later tab switch.
     */
    public static final int MSG_RELOAD = 1;
    public float touchDownY;
    public boolean scrolling;

    public FrameLayout weatherContainer;
    public FrameLayout searchBarContainer;
    /**
     * Set by prepareRefresh and cleared by onHeaderShown once the feed refresh has been started,
     * so one request triggers at most one refresh.
     */
    public boolean pendingRefresh;
    public boolean nightMode;
    public TopsiteLayout topsiteLayout;
    public TopsiteBehavior topsiteBehavior;
    public TopsiteContainer topsiteContainer;

    /**
     * Last orientation seen, so onConfigurationChanged can skip restoring the header when only
     * other configuration fields changed.
     */
    public int orientation;
    /**
     * Offsets are read and written only through the static accessors at the end of the class.
     */
    public int topsiteOffset;
    public int searchBarOffset;
    public int weatherOffset;
    public int feedOffset;

    /**
     * False until the first onTabSelected call, which is treated as the initial selection and
     * posts no reload.
     */
    public boolean tabSelected = false;
    /**
     * Created in the field initializer, which runs before the constructor body, so
     * postDelayedSetup always finds it non-null during construction.
     */
    public Handler handler = new NavigationHandler(this);

    public NavigationView(Context context) {
        super(context, null, 0);
        // Read before initLayout because initLayout picks background colors from this flag.
        this.nightMode = ThemeManager.instance.isNightMode();
        initLayout();
    }

    /**
     * Runs at the end of initLayout, after feedListView exists; the layout listener compares
     * against it and initBehaviors needs its layout params.
     */
    private void initViews() {
        orientation = getContext().getResources().getConfiguration().orientation;
        // Sum of the heights of all visible children except the feed list
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Recomputed on every global layout pass and stored in BehaviorUtils.ratio; for
            // example, visible children of heights 200, 300 and 150 plus the feed give 650.
            int light_height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE && child != feedListView) {
                    light_height += child.getHeight();
                }
            }
            getGlobalVisibleRect(new Rect());
            BehaviorUtils.ratio = light_height;
        });

        weatherContainer = findViewById(R.id.od);
        topsiteContainer = findViewById(R.id.o9);
        topsiteContainer.getViewTreeObserver().addOnGlobalLayoutListener(new NavigationScrollListener(this));
        searchBarContainer = findViewById(R.id.a18);
        searchBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new NavigationLayoutListener(this));
        topsiteLayout = findViewById(R.id.o_);
        // Passing true skips resetTranslations on this first attach.
        initBehaviors(true);
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ey, this, true);
        lightBackgroundView = findViewById(R.id.ih);
        darkBackgroundView = findViewById(R.id.ii);
        // Both background views get the same color pair; onStatusChanged repeats this choice when
        // the theme changes.
        lightBackgroundView.setBackgroundResource(nightMode ? R.color.eh : R.color.c9);
        darkBackgroundView.setBackgroundResource(nightMode ? R.color.eh : R.color.c9);
        infoPanel = new WeatherPanel(getContext(), (ViewGroup) findViewById(R.id.acj));

        homeSearchView = findViewById(R.id.a1r);
        feedListView = findViewById(R.id.w0);
        feedListView.init(getContext());
        feedListView.setFeedEventListener(this);
        feedListView.setNightMode(ThemeManager.instance.isNightMode());

        governmentNavView = findViewById(R.id.n5);
        governmentNavView.setVisibility(GONE);
        lightBackgroundView.setVisibility(GONE);
        recyclerView = findViewById(R.id.act);
        // Zero durations and no change animations make item updates, such as the full rebind on a
        // theme change, apply at once without crossfades.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundResource(nightMode ? R.color.ei : R.color.j0);
        webNavAdapter = new WebNavAdapter(getContext());
        recyclerView.setAdapter(webNavAdapter);
        // Five-column grid; the layout manager also receives this view.
        recyclerView.setLayoutManager(new NonScrollGridLayoutManager(this, getContext(), 5));
        // Posted before initViews runs, but the task only fires 100 ms later on the handler, after
        // construction has finished.
        postDelayedSetup();
        initViews();
    }

    /**
     * Returns every container to an untransformed state so newly attached behaviors start from
     * rest instead of from leftover offsets, alpha or scale.
     */
    private void resetTranslations() {
        topsiteContainer.setTranslationY(0);
        topsiteContainer.setAlpha(1);
        topsiteContainer.setScaleX(1);
        topsiteContainer.setScaleY(1);
        weatherContainer.setTranslationY(0);
        searchBarContainer.setTranslationY(0);
        feedListView.setTranslationY(0);
        weatherContainer.setAlpha(1);
    }

    private void postDelayedSetup() {
        if (handler != null) {
            handler.postDelayed(new NavigationRefreshTask(this), 100);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only watches the gesture; the event is always passed on to super so children and
        // behaviors still receive it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                // A tap with no ACTION_MOVE leaves scrolling false, so a plain tap never moves the
                // header.
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                scrolling = true;
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    float diffY = event.getRawY() - touchDownY;
                    if (DEBUG) Log.v(TAG, "onInterceptTouchEvent: distance=" + diffY);

                    // An upward drag gives a negative diffY. If dp2px returns 100 here, a down at
                    // rawY 800 and an up at 690 gives diffY -110, so -diffY is 110 and the header
                    // collapses; an up at 760 gives 40, and the header is animated back unless it
                    // is already hidden.
                    if (-diffY >= DensityUtil.dp2px(getContext(), 50.0F)) {
                        topsiteBehavior.animateHeader(false);
                    } else if (!topsiteBehavior.isHidden()) {
                        topsiteBehavior.animateHeader(true);
                    }
                }
                scrolling = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public HomeSearchView getHomeSearchView() {
        return homeSearchView;
    }

    /**
     * Returns the behavior's hidden state directly.
     */
    public boolean isTopsiteExpanded() {
        return topsiteBehavior.isHidden();
    }

    public void refreshFeed() {
        feedListView.pullRefresh("click_cur_chanel");
    }

    /**
     * Kept separate from onDestroy, which does not release the feed list.
     */
    public void destroyFeed() {
        if (feedListView != null) {
            feedListView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            // 异常情况下，检测到未设置actionListener
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restores the header only on a real rotation; the new orientation is stored either way.
        if (orientation != newConfig.orientation) {
            topsiteBehavior.restoreHeaderPosition();
        }
        orientation = newConfig.orientation;
    }

    /**
     * AC 生命周期
     */
    @Override
    public void onDestroy() {
        // Detaches all children first, then drops the listener so it is not held past destruction,
        // and finally releases the search view.
        removeAllViews();
        actionListener = null;
        if (homeSearchView != null) {
            homeSearchView.destroy();
        }
    }

    @Override
    public void onNewsClick(String title, String url, String newsId, String reqId, String newsChannel, String shareTitleForNews) {
        // The URL is passed to the main activity only while tracing is enabled in settings, but
        // the delayed reload below is posted in every case.
        if (BrowserSettings.getInstance().isEnableTracing()) {
            AppComponents.mainActivity.handleExternalUrl(65732611, AppComponents.mainActivity, url, url, title, newsId, reqId, newsChannel, false);
        }
        handler.sendEmptyMessageDelayed(MSG_RELOAD, 200);
    }

    /**
     * No-op, like the other empty feed callbacks below; these events need no handling in this
     * view.
     */
    @Override
    public void onActivePv(String newsTitle, String newsUrl, String newsId, PvEvent event, String channel) {

    }

    @Override
    public void onTabSelected(String tabName, String tabId) {
        // Skips the reload on the first call, which only sets the flag.
        if (tabSelected) {
            handler.sendEmptyMessageDelayed(MSG_RELOAD, 200);
        }
        tabSelected = true;
    }

    @Override
    public void onTabReselected(String tabName, String tabId) {

    }

    /**
     * 事件回调设置
     *
     * @param actionListener
     */
    public void setActionListener(DownloadCallback actionListener) {
        // Stored here and forwarded to each child that has already been created; null children are
        // skipped.
        this.actionListener = actionListener;

        if (infoPanel != null) {
            infoPanel.setActionListener(actionListener);
        }

        if (governmentNavView != null) {
            governmentNavView.setActionListener(actionListener);
        }

        if (webNavAdapter != null) {
            webNavAdapter.setActionListener(actionListener);
        }

        if (homeSearchView != null) homeSearchView.setActionListener(actionListener);
    }

    /**
     * 设置底部菜单栏
     *
     * @param bottomMenuBarFlipper
     */
    public void setBottomMenuBarFlipper(BottomMenuBarFlipper bottomMenuBarFlipper) {
        this.bottomMenuBarFlipper = bottomMenuBarFlipper;
    }

    /**
     * 设置热词
     *
     * @param hot
     */
    public void setHotWords(HotwordModel hot) {
        // A null model is ignored and the current hot words stay in place.
        if (hot != null) {
            // 设置热词
            final HotwordManager hotwordPanelManager = HotwordManager.getInstance();
            // Hot words live in a shared singleton, so other users of HotwordManager see them as
            // well.
            hotwordPanelManager.setHotWords(hot);
        }
    }

    /**
     * 设置天气状态
     *
     * @param weatherBean
     * @param state
     */
    public void setWeatherBean(WeatherBean weatherBean, int state) {
        // Forwarded only when the panel exists; state is passed through unchanged.
        if (infoPanel != null) {
            infoPanel.setWeatherBean(weatherBean, state);
        }
    }

    /**
     * 打开新闻详情
     *
     * @param recordInfo
     */
    public void openNewsDetail(RecordInfo recordInfo) {
        // Returns quietly when the feed or the record is missing, so callers need no checks of
        // their own.
        if (feedListView == null || recordInfo == null) {
            return;
        }
        // The record URL is passed twice, as the link and as the last argument.
        feedListView.startDetailActivity(recordInfo.getTitle()
                , recordInfo.getUrl()
                , recordInfo.getNewsItemId()
                , recordInfo.getNewsReqId()
                , recordInfo.getNewsChannel()
                , recordInfo.getUrl());
    }

    @Override
    public void onStatusChanged(boolean nightMode, int startX, String message) {
        // Any exception in a step is printed and the steps after it are skipped, so later children
        // may keep the old theme.
        try {
            this.nightMode = nightMode;
            if (lightBackgroundView != null) {
                lightBackgroundView.setBackgroundResource(nightMode ? R.color.eh : R.color.c9);
            }
            if (darkBackgroundView != null) {
                darkBackgroundView.setBackgroundResource(nightMode ? R.color.eh : R.color.c9);
            }
            if (infoPanel != null) {
                infoPanel.applyTheme(nightMode, startX, message);
            }
            if (feedListView != null) {
                feedListView.setNightMode(nightMode);
            }
            if (governmentNavView != null) {
                governmentNavView.refreshBackground();
            }
            if (recyclerView != null) {
                recyclerView.setBackgroundResource(nightMode ? R.color.ei : R.color.j0);
                if (webNavAdapter != null) {
                    // Rebinds every grid item so the items pick up the new theme; with animations
                    // off this happens without flicker.
                    webNavAdapter.notifyDataSetChanged();
                }
            }
            // Unlike the children above, the search view is not null-checked; an exception here is
            // caught by the surrounding block.
            homeSearchView.applyTheme(nightMode, startX, message);
            if (nightMode) {
                setBackgroundColor(getResources().getColor(R.color.ei));
            } else {
                setBackgroundColor(Color.WHITE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterInfoDetailPage(Activity newsDetailActivity, boolean useDefaultStyle, String title, String link) {

    }

    /**
     * The refresh itself waits for the header: showHeader should end in onHeaderShown, which
     * starts it.
     */
    public void prepareRefresh() {
        pendingRefresh = true;
        topsiteBehavior.showHeader();
    }

    public void collapseTopsite() {
        topsiteBehavior.hideHeader();
    }

    @Override
    public void onHeaderShown() {
        // Requires setBottomMenuBarFlipper to have been called first; the flag is cleared only
        // after the refresh has been started.
        if (pendingRefresh) {
            // The pull animation is turned off while the bottom bar shows its own refresh
            // animation; onHeaderHidden switches both back.
            feedListView.disablePullRefreshAnimation();
            bottomMenuBarFlipper.startRefreshAnimation();
            feedListView.scrollToTop();
            feedListView.pullRefresh("click_cur_chanel");
            pendingRefresh = false;
        }
    }

    @Override
    public void onHeaderHidden() {
        feedListView.enablePullRefreshAnimation();
        bottomMenuBarFlipper.stopRefreshAnimation();
    }

    @Override
    public void onQuitInfoDetailPage(boolean isFromEarlyReading, String title, String link) {

    }

    @Override
    public void onNewsShow(String newsTitle, String newsUrl, String newsId, String newsUpData, String newsSource, String channelId) {

    }

    @Override
    public void onAdShow(String adTitle, String adUrl, String displayId, String adSourceId, String adChannelId, String adPlanId) {

    }

    @Override
    public void onAdClick(String adTitle, String adUrl, String displayId, String adSrcId, String adChannelId, String adPlanId) {

    }

    @Override
    public void onRefresh(String channelName, String channelId, String reqId, int startPos, int counter) {

    }

    @Override
    public void onScrollChanged(boolean scrollingUp, String channelName, String channelId, int left, int top, int oldLeft, int oldTop) {

    }

    @Override
    public void onDetailStayTime(String newsTitle, String newsUrl, String url, String newsId, String channelName, String channelId, long newsStayTime) {

    }

    /**
     * Builds a fresh TopsiteBehavior on every call and registers this view as its offset listener,
     * so header callbacks always come from the latest instance; weather, search bar and feed also
     * get new behaviors.
     */
    public void initBehaviors(boolean orientationChanged) {
        if (!orientationChanged) {
            // With false, transforms left by the previous behaviors are cleared before new ones
            // are attached.
            resetTranslations();
        }
        topsiteBehavior = new TopsiteBehavior();
        topsiteBehavior.setOffsetListener(this);
        topsiteLayout.setTopsiteBehavior(topsiteBehavior);
        ((LayoutParams) topsiteContainer.getLayoutParams()).setBehavior(topsiteBehavior);
        ((LayoutParams) weatherContainer.getLayoutParams()).setBehavior(new WeatherBehavior());
        ((LayoutParams) searchBarContainer.getLayoutParams()).setBehavior(new SearchBarBehavior());
        ((LayoutParams) feedListView.getLayoutParams()).setBehavior(new NewsContentBehavior());
    }

    /**
     * Static accessors let helpers built with this view reach its fields without instance methods.
     */
    public static TopsiteContainer getTopsiteContainer(NavigationView view) {
        return view.topsiteContainer;
    }

    public static int getTopsiteOffset(NavigationView view) {
        return view.topsiteOffset;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression;
     * setTopsiteOffset(view, 40) returns 40.
     */
    public static int setTopsiteOffset(NavigationView view, int topsiteOffset) {
        view.topsiteOffset = topsiteOffset;
        return topsiteOffset;
    }

    public static int getSearchBarOffset(NavigationView view) {
        return view.searchBarOffset;
    }

    /**
     * Same pattern as setTopsiteOffset: stores the value and returns it.
     */
    public static int setSearchBarOffset(NavigationView view, int searchBarOffset) {
        view.searchBarOffset = searchBarOffset;
        return searchBarOffset;
    }

    public static FrameLayout getSearchBarContainer(NavigationView view) {
        return view.searchBarContainer;
    }

    public static int getWeatherOffset(NavigationView view) {
        return view.weatherOffset;
    }

    /**
     * Stores the weather offset and returns the same value.
     */
    public static int setWeatherOffset(NavigationView view, int weatherOffset) {
        view.weatherOffset = weatherOffset;
        return weatherOffset;
    }

    public static int getFeedOffset(NavigationView view) {
        return view.feedOffset;
    }

    /**
     * Stores the feed offset and returns the same value, as the other offset setters do.
     */
    public static int setFeedOffset(NavigationView view, int feedOffset) {
        view.feedOffset = feedOffset;
        return feedOffset;
    }
}
