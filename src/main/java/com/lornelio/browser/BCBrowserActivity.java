package com.lornelio.browser;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alranix.notification.ui.NotificationManagerActivity;
import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.activity.BarcodeActivity;
import com.lornelio.browser.activity.BottomMenuActivity;
import com.lornelio.browser.activity.FavoritesHistoryActivity;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.component.update.models.HotwordModel;
import com.lornelio.browser.download.ui.DownloadActivity;
import com.lornelio.browser.model.HotWordEvent;
import com.lornelio.browser.download.ui.DownloadParam;
import com.lornelio.browser.model.RecordInfo;
import com.lornelio.browser.model.WebPageInfo;
import com.lornelio.browser.model.weather.WeatherBean;
import com.lornelio.browser.navigation.NavigationView;
import com.lornelio.browser.view.BottomMenuBarFlipper;
import com.lornelio.browser.view.CanNotOpenPageView;
import com.lornelio.browser.view.HomeBottomMenuBar;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.view.BrowserView;
import com.lornelio.browser.view.HomeSearchView;
import com.lornelio.browser.view.MultiWindowManagerView;
import com.lornelio.browser.view.NewUrlBar;
import com.lornelio.browser.view.PageSwitcher;
import com.lornelio.browser.view.SuggestionView;
import com.lornelio.browser.view.UrlEditView;
import com.lornelio.browser.view.UrlProgressBar;
import com.lornelio.browser.view.WebBottomMenuBar;

import java.util.ArrayList;

import app.async.AsyncJobHandler;
import app.async.DownloadCallback;
import app.async.UrlUtils;
import app.bookmarks.BookmarkManager;
import app.browser.core.theme.ThemeManager;
import app.browser.menu.BrowserUiUtils;
import app.browser.menu.ContextInitializer;
import app.browser.menu.ContextMenuController;
import app.browser.menu.DownloadController;
import app.browser.menu.TabManager;
import app.browser.popup.DialogUtil;
import app.browser.popup.PageInfoDialog;
import app.browser.ui.WebViewTab;
import app.browser.util.CookieSyncHelper;
import app.network.NetworkListener;
import app.network.NetworkMonitor;
import app.notification.service.remote.RemoteDeviceInfo;
import app.resources4.AppComponents;
import app.resources4.AutoFitScreenPreferenceListener;
import app.resources4.BookmarkOpenReceiver;
import app.resources4.BrowserBroadcastReceiver;
import app.resources4.BrowserInitRunnable;
import app.resources4.BrowserResumeRunnable;
import app.resources4.BrowserStartupRunnable;
import app.resources4.DelayedPostRunnable;
import app.resources4.DestroyableRegistry;
import app.resources4.HttpAuthCancelListener;
import app.resources4.HttpAuthNegativeClickListener;
import app.resources4.HttpAuthPositiveClickListener;
import app.resources4.LayoutResizeUpdater;
import app.resources4.MenuEnableRunnable;
import app.resources4.TabManagerHideListener;
import app.resources4.TabManagerHideUpdater;
import app.support.WindowUtils;
import app.webview.IWebView;
import app.browser.ui.WeatherPanel;
import app.notify.NotifyConstants;
import app.weather.WeatherManager2;
import browser.settings.BrowserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main browser screen: URL bar, tab content (home page or web pages), bottom toolbar and tab switcher.
 * Views, tabs and dialogs report to it through {@link DownloadCallback} codes.
 */
public class BCBrowserActivity extends ActivityBase implements DownloadCallback, NetworkListener {

    public static final String TAG = "BCBrowserActivity";
    public static final String ACTION_SHORTCUT = "com.lornelio.browser.action.SHORTCUT";
    public static final String ACTION_SHORTCUT_SCAN = "shortcut.action.scan";
    public static final String ACTION_SHORTCUT_HISTORY = "shortcut.action.history";
    public static final String ACTION_OPEN_BOOKMARK = "open_url_from_bookmark";
    public static final int REQUEST_FILE_CHOOSER = 1001;
    /** request code the tab switcher uses for the pattern lock before showing incognito tabs */
    public static final int REQUEST_UNLOCK_INCOGNITO = 5;
    public static final String BLANK_URL = "about:blank";

    /** set by BrowserUiUtils.finishBrowser, cleared when the browser resumes */
    public static boolean finishing = false;

    /** receives the weather for the home page */
    public interface BrowserCallback {
        void onWeatherLoaded(WeatherBean weatherBean);

        void onCityUnavailable();
    }

    /** receives a freshly downloaded weather report */
    public interface WeatherListener {
        void onWeatherReceived(WeatherBean weatherBean);
    }

    /** keeps the content of the current tab (home page or web page) in step with the frame */
    public interface PageController {
        void updateHomeState(WebViewTab tab, boolean home);
    }

    /** told when an overlay over the frame went away */
    public interface UiController {
        void onOverlayRemoved();
    }

    public Handler mainHandler;
    public FrameLayout rootView;
    public BrowserView browserView;
    public NewUrlBar urlBar;
    public WebBottomMenuBar toolbar;
    public BottomMenuBarFlipper menuBarFlipper;
    /** the home page's own bottom bar (shown in the flipper while the home shows) and the jokes its joke item opens */
    public HomeBottomMenuBar homeBar;
    public JokeView jokeView;
    public NavigationView navigationView;
    public SuggestionView suggestionView;
    /** the URL bar's edit panel, laid over the page while the address is edited */
    public UrlEditView urlEditView;
    public PageSwitcher pageSwitcher;
    public MultiWindowManagerView tabSwitcher;
    /** the switcher's content, laid over the frame while the switcher shows */
    public View tabManagerView;
    public TabManager tabManager;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessages;

    public boolean resumeSkipped = false;
    public boolean cookieSyncEnabled = true;
    public boolean progressShown = false;
    public boolean animating = false;
    public boolean dialogShowing = false;
    public boolean paused = false;
    public boolean tabManagerShowing = false;
    public boolean initFinished = false;
    public boolean homeShowing = true;

    public AlertDialog httpAuthDialog;
    public HttpAuthHandler httpAuthHandler;
    public IWebView httpAuthWebView;

    public BrowserBroadcastReceiver browserReceiver;
    public BookmarkOpenReceiver bookmarkReceiver;
    public AutoFitScreenPreferenceListener preferenceListener;

    public final PageController pageController = new PageController() {
        @Override
        public void updateHomeState(WebViewTab tab, boolean home) {
            homeShowing = home;
            if (toolbar != null && tab != null) {
                toolbar.updateMenuState(tab);
            }
        }
    };

    public final UiController uiController = new UiController() {
        @Override
        public void onOverlayRemoved() {
            refreshState();
        }
    };

    public final BrowserCallback weatherCallback = new BrowserCallback() {
        @Override
        public void onWeatherLoaded(WeatherBean weatherBean) {
            if (navigationView != null && weatherBean != null) {
                navigationView.setWeatherBean(weatherBean, 0);
            }
        }

        @Override
        public void onCityUnavailable() {
            if (navigationView != null) {
                navigationView.setWeatherBean(null, WeatherPanel.STATE_FAILED);
            }
        }
    };

    // ------------------------------------------------------------------ lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextInitializer.init(this);
        AppComponents.mainActivity = this;
        mainHandler = new Handler(Looper.getMainLooper());
        new BrowserInitRunnable(this).run();
        mainHandler.post(new BrowserStartupRunnable(this));
        mainHandler.postDelayed(new DelayedPostRunnable(this), 1000);
        EventBus.getDefault().register(this);
    }

    /** the hot words that the core service hands on (EventBusStub): the URL bar's edit panel shows them */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHotWords(HotWordEvent event) {
        HotwordModel model = new HotwordModel();
        for (HotWordsResp.HotWords word : JSON.parseArray(event.hotWord, HotWordsResp.HotWords.class)) {
            model.items.add(new HotwordModel.HotwordModelItem(word.keyWords, word.linkUrl));
        }
        if (urlEditView != null) {
            urlEditView.setHotwords(model);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SHORTCUT_SCAN.equals(action) || ACTION_SHORTCUT_HISTORY.equals(action)) {
            handleLauncherShortcut(action);
            return;
        }
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            handleIntent(this, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AppComponents.mainActivity = this;
        WebViewTab tab = getCurrentTab();
        if (tab != null) {
            tab.resumePage();
            tab.resumeTimers();
        }
        mainHandler.post(new BrowserResumeRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        WebViewTab tab = getCurrentTab();
        if (tab != null) {
            tab.pausePage();
        }
        if (cookieSyncEnabled) {
            try {
                CookieSyncHelper.getCookieSyncManager().stopSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        saveTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            NetworkMonitor.getInstance().removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (browserReceiver != null) {
                unregisterReceiver(browserReceiver);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(browserReceiver);
            }
            if (bookmarkReceiver != null) {
                unregisterReceiver(bookmarkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (preferenceListener != null) {
            PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        ThemeManager.INSTANCE.removeListener(urlBar);
        ThemeManager.INSTANCE.removeListener(toolbar);
        ThemeManager.INSTANCE.removeListener(navigationView);
        if (tabManager != null) {
            for (WebViewTab tab : tabManager.getAllTabs()) {
                tab.destroy();
            }
            tabManager.clear();
        }
        DestroyableRegistry.getInstance().destroyAll();
        if (AppComponents.mainActivity == this) {
            AppComponents.mainActivity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK_INCOGNITO) {
            // the pattern was drawn: the tab switcher may show the incognito tabs
            if (resultCode == RESULT_OK && tabSwitcher != null) {
                tabSwitcher.enableIncognito();
            }
            return;
        }
        // the download folder picker opened from the download confirm: the confirm shows again, with the folder chosen
        if (requestCode == 1 && data != null && data.getSerializableExtra("downloadParam") instanceof DownloadParam) {
            DownloadController.INSTANCE.showDownloadConfirm(this, (DownloadParam) data.getSerializableExtra("downloadParam"), true);
            return;
        }
        if (requestCode == REQUEST_FILE_CHOOSER) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (uploadMessages != null) {
                uploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadMessages = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onNetworkStateChanged(int state) {
        if (state != NetworkMonitor.TYPE_NONE) {
            WebViewTab tab = getCurrentTab();
            if (tab != null && tab.isErrorPage()) {
                tab.retryLoad();
            }
        }
    }

    // ------------------------------------------------------------------ start-up steps

    /** builds the frame: URL bar, home page, bottom toolbar and the tab list */
    public static void initComponents(BCBrowserActivity a) {
        a.tabManager = new TabManager();
        BrowserSettings.getInstance().setProvider(a.tabManager);
        a.rootView = new FrameLayout(a);
        a.browserView = new BrowserView(a);
        a.browserView.setActionListener(a);
        a.rootView.addView(a.browserView, new FrameLayout.LayoutParams(-1, -1));
        a.toolbar = new WebBottomMenuBar(a);
        a.toolbar.setActionListener(a);
        // the toolbar sits in the flipper whose home button spins while the home feed refreshes
        a.menuBarFlipper = new BottomMenuBarFlipper(a);
        a.menuBarFlipper.addView(a.toolbar);
        // the home page's own bar: its first item is the menu (first mode), its Home item spins while the feed refreshes
        a.homeBar = new HomeBottomMenuBar(a);
        a.homeBar.setActionListener(a);
        a.homeBar.showFirstMode();
        a.menuBarFlipper.addView(a.homeBar);
        a.menuBarFlipper.setRefreshIcon(a.homeBar.menuIconFour);
        a.browserView.setFooterView(a.menuBarFlipper);
        a.navigationView = new NavigationView(a);
        a.navigationView.setActionListener(a);
        a.navigationView.setBottomMenuBarFlipper(a.menuBarFlipper);
        a.browserView.setContentWithoutAnimation(a.navigationView);
        a.urlBar = new NewUrlBar(a);
        a.urlBar.setActionListener(a);
        a.browserView.setHeaderView(a.urlBar);
        a.pageSwitcher = new PageSwitcher(a);
        a.pageSwitcher.setActionListener(a);
        a.pageSwitcher.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        a.setContentView(a.rootView);
    }

    /** registers the receivers and preference listeners */
    public static void initListeners(BCBrowserActivity a) {
        a.browserReceiver = new BrowserBroadcastReceiver(a);
        a.registerReceiver(a.browserReceiver, new IntentFilter(WeatherManager2.CITY_CHANGED_ACTION));
        a.bookmarkReceiver = new BookmarkOpenReceiver(a);
        a.registerReceiver(a.bookmarkReceiver, new IntentFilter(ACTION_OPEN_BOOKMARK));
        // the frame's views follow night mode and the theme colour
        ThemeManager.INSTANCE.addListener(a.urlBar, false);
        ThemeManager.INSTANCE.addListener(a.toolbar, false);
        ThemeManager.INSTANCE.addListener(a.navigationView, false);
        a.preferenceListener = new AutoFitScreenPreferenceListener(a);
        PreferenceManager.getDefaultSharedPreferences(a).registerOnSharedPreferenceChangeListener(a.preferenceListener);
    }

    /** applies the saved display state (night overlay, screen orientation) */
    public static void applyState(BCBrowserActivity a, int state) {
        if (BrowserSettings.getInstance().isNightMode()) {
            BrowserUiUtils.addNightModeOverlay(a, a.browserView);
        }
        a.showTabCount(Math.max(1, a.tabManager.getTabCount()), false);
        a.applyPageSwitcher();
    }

    /** the page up / page down buttons show when the "fast page turning" setting is on */
    public void applyPageSwitcher() {
        boolean enabled = BrowserSettings.getInstance().isFastPageEnabled();
        boolean attached = BrowserView.getPageSwitcher(browserView) != null;
        if (enabled && !attached) {
            browserView.setPageSwitcher(pageSwitcher);
        } else if (!enabled && attached) {
            browserView.setPageSwitcher(null);
        }
    }

    public static void finishInit(BCBrowserActivity a) {
        a.initFinished = true;
        a.mainHandler.postDelayed(new MenuEnableRunnable(a), 500);
    }

    /** restores the tabs saved by the last session; false when there were none */
    public static boolean restoreTabs(BCBrowserActivity a) {
        if (!BrowserSettings.getInstance().isRecoverEnabled()) {
            BrowserUiUtils.clearSavedTabs(a);
            return false;
        }
        int count = BrowserUiUtils.getTabCount(a);
        WebViewTab.TabHistory[] histories = BrowserUiUtils.loadTabs(a, count);
        if (histories == null || histories.length == 0) {
            return false;
        }
        boolean restored = false;
        for (WebViewTab.TabHistory history : histories) {
            if (history == null) {
                continue;
            }
            WebViewTab tab = a.createTab(-1, false, false, false, false);
            if (tab != null && tab.restoreTabHistory(history)) {
                restored = true;
            }
        }
        BrowserUiUtils.clearSavedTabs(a);
        if (restored && a.tabManager.getTabCount() > 0) {
            // the last tab of the session comes to the front, showing its restored page
            a.switchToTab(a.tabManager.getTabAt(a.tabManager.getCount(false) - 1, false));
        }
        return restored;
    }

    /** the browser was started by another app (VIEW intent or shortcut) */
    public static void onExternalLaunch(BCBrowserActivity a) {
        a.showHome(false);
    }

    /** opens the URL an intent carries */
    public static void handleIntent(BCBrowserActivity a, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String url = data.toString();
            a.openUrl(url, intent.getBooleanExtra("create_new_tab", false), false, 0, false);
        } else if (ACTION_SHORTCUT.equals(action) && data != null) {
            a.openUrl(data.toString(), intent.getBooleanExtra("create_new_tab", false), false, 0, false);
        } else if (ACTION_SHORTCUT_SCAN.equals(action) || ACTION_SHORTCUT_HISTORY.equals(action)) {
            a.handleLauncherShortcut(action);
        } else if (NotifyConstants.NotifyKeys.EDIT_MODE.equals(action)) {
            // the permanent notification's search: the search page
            a.showSuggestionView(0);
        } else if (NotifyConstants.NotifyKeys.HOT_WORD.equals(action)) {
            String link = intent.getStringExtra("linkurl");
            a.openUrl(TextUtils.isEmpty(link) ? app.async.SearchUrls.getSearchUrl(BrowserSettings.getInstance().getSearchEngineType(),
                    java.net.URLEncoder.encode(intent.getStringExtra("word"))) : link, false); // a word without a link is searched
        } else if (NotifyConstants.NotifyKeys.ROUTE_TYPE_DETAIL.equals(action) && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            a.openUrl(intent.getStringExtra("url"), false);
        } else if ("weather_warning_action".equals(action) && !TextUtils.isEmpty(intent.getStringExtra("weather_warning_link"))) {
            // the weather warning notification (WeatherNotificationService): the warning's page
            a.openUrl(intent.getStringExtra("weather_warning_link"), false);
        }
        // an intent is handled only once
        intent.setData(null);
        intent.setAction(null);
    }

    /** background start-up work: the database job thread gets the application context */
    public static void runStartupTasks(BCBrowserActivity a) {
        AsyncJobHandler handler = AsyncJobHandler.getInstance();
        if (!handler.isInitialized()) {
            handler.attach(a.getApplicationContext());
        }
    }

    /** work that can wait until the first page is on screen */
    public static void performDeferredInit(BCBrowserActivity a) {
        if (a.isFinishing()) {
            return;
        }
        try {
            WeatherManager2.getInstance().getWeather(a, a.weatherCallback, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ accessors used by the helper classes

    public static boolean isResumeSkipped(BCBrowserActivity a) {
        return a.resumeSkipped;
    }

    public static void setResumeSkipped(BCBrowserActivity a, boolean skipped) {
        a.resumeSkipped = skipped;
    }

    public static boolean isCookieSyncEnabled(BCBrowserActivity a) {
        return a.cookieSyncEnabled;
    }

    public static void onResumeFinished(BCBrowserActivity a) {
        a.updateStatusBar(BrowserSettings.isFullScreenEnabled());
        a.applyPageSwitcher();
    }

    public static String getCurrentUrl(BCBrowserActivity a) {
        WebViewTab tab = a.getCurrentTab();
        return tab == null ? null : tab.getCurrentUrl();
    }

    public static void setProgressShown(BCBrowserActivity a, boolean shown) {
        a.progressShown = shown;
    }

    public static Handler getMainHandler(BCBrowserActivity a) {
        return a.mainHandler;
    }

    public static BrowserView getBrowserFrame(BCBrowserActivity a) {
        return a.browserView;
    }

    public static WebBottomMenuBar getToolbar(BCBrowserActivity a) {
        return a.toolbar;
    }

    public static UrlProgressBar getProgressBar(BCBrowserActivity a) {
        return a.urlBar == null ? null : a.urlBar.progressBar;
    }

    public static TabManager getTabManager(BCBrowserActivity a) {
        return a.tabManager;
    }

    public static View getTabManagerView(BCBrowserActivity a) {
        return a.tabManagerView;
    }

    public static MultiWindowManagerView getTabSwitcher(BCBrowserActivity a) {
        return a.tabSwitcher;
    }

    public static UiController getUiController(BCBrowserActivity a) {
        return a.uiController;
    }

    public static void setAnimating(BCBrowserActivity a, boolean animating) {
        a.animating = animating;
    }

    public static void setDialogShowing(BCBrowserActivity a, boolean showing) {
        a.dialogShowing = showing;
    }

    public static void setHttpAuthDialog(BCBrowserActivity a, AlertDialog dialog) {
        a.httpAuthDialog = dialog;
    }

    public static void setHttpAuthHandler(BCBrowserActivity a, HttpAuthHandler handler) {
        a.httpAuthHandler = handler;
    }

    public static void setHttpAuthWebView(BCBrowserActivity a, IWebView webView) {
        a.httpAuthWebView = webView;
    }

    // ------------------------------------------------------------------ tabs

    public WebViewTab getCurrentTab() {
        return tabManager == null ? null : tabManager.getCurrentTab();
    }

    public PageController getPageController() {
        return pageController;
    }

    public boolean isHomeShowing() {
        return homeShowing;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Creates a tab.
     *
     * @param index        position in its list, -1 for the end
     * @param incognito    whether it goes to the incognito list
     * @param startBlank   whether it starts on the home page
     * @param select       whether it becomes the current tab
     * @param privateMode  whether its pages leave no history
     */
    public WebViewTab createTab(int index, boolean incognito, boolean startBlank, boolean select, boolean privateMode) {
        WebViewTab tab = new WebViewTab(this, startBlank, privateMode);
        tab.setTabListener(this);
        tabManager.addTab(tab, index, incognito);
        if (select || tabManager.getCurrentTab() == null) {
            switchToTab(tab);
        }
        if (toolbar != null) {
            showTabCount(tabManager.countTabs(incognito), true);
        }
        return tab;
    }

    /** closes a tab; the neighbour (or a fresh home tab) becomes current */
    public void closeTab(WebViewTab tab, boolean animate, boolean selectNext, boolean createIfEmpty) {
        if (tab == null) {
            return;
        }
        boolean incognito = tabManager.isIncognito(tab);
        boolean wasCurrent = tab == tabManager.getCurrentTab();
        int index = tabManager.indexOf(tab);
        tabManager.removeTab(tab);
        tab.destroy();
        if (wasCurrent) {
            tabManager.setCurrentTab(null);
            int count = tabManager.getCount(incognito);
            if (count > 0 && selectNext) {
                switchToTab(tabManager.getTab(Math.min(index, count - 1), incognito));
            } else if (tabManager.getTabCount() > 0 && selectNext) {
                switchToTab(tabManager.getTabAt(0, !incognito));
            } else if (createIfEmpty) {
                createTab(-1, incognito, true, true, !BrowserSettings.getInstance().isEnableTracing());
            }
        }
        if (toolbar != null) {
            showTabCount(tabManager.countTabs(incognito), animate);
        }
    }

    /** makes a tab the current one and shows its content */
    public void switchToTab(WebViewTab tab) {
        if (tab == null) {
            return;
        }
        WebViewTab old = tabManager.getCurrentTab();
        if (old != null && old != tab) {
            old.setInBackground(true);
            old.pausePage();
        }
        tabManager.setCurrentTab(tab);
        tab.setInBackground(false);
        String url = tab.getCurrentUrl();
        if (TextUtils.isEmpty(url) || BLANK_URL.equals(url)) {
            showHome(false);
        } else {
            showPage(tab);
        }
        refreshState();
    }

    /** shows the home page in place of the current tab's page */
    public void showHome(boolean animate) {
        if (browserView == null || navigationView == null) {
            return;
        }
        homeShowing = true;
        // a tab's home is the navigation page (loadState 1) or the jokes (3)
        WebViewTab tab = getCurrentTab();
        boolean joke = tab != null && tab.loadState == 3;
        if (joke && jokeView == null) {
            jokeView = new JokeView(this);
        }
        homeBar.setQiliaoState(joke ? 3 : 1);
        if (animate) {
            browserView.setContentWithAnimation(joke ? jokeView : navigationView, 2);
        } else {
            browserView.setContentWithoutAnimation(joke ? jokeView : navigationView);
        }
        if (urlBar != null) {
            urlBar.setVisibility(View.GONE);
        }
        refreshState();
    }

    /** shows the pages of a tab */
    public void showPage(WebViewTab tab) {
        if (browserView == null || tab == null) {
            return;
        }
        homeShowing = false;
        View view = tab.getView();
        if (view.getParent() instanceof ViewGroup && view.getParent() != browserView) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        browserView.setContentWithoutAnimation(view);
        if (urlBar != null) {
            urlBar.showUrlBar(false);
            urlBar.setShowUrl(tab.getCurrentUrl());
        }
    }

    /**
     * Opens a URL.
     *
     * @param url        the address
     * @param newTab     open it in a new tab
     * @param background keep the new tab in the background
     * @param flags      load flags handed to the tab
     * @param desktop    ask for the desktop version of the page
     */
    public void openUrl(String url, boolean newTab, boolean background, int flags, boolean desktop) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        hideSuggestionView();
        WebViewTab tab = getCurrentTab();
        if (newTab || tab == null) {
            boolean incognito = tab != null && tabManager.isIncognito(tab);
            tab = createTab(-1, incognito, false, !background, !BrowserSettings.getInstance().isEnableTracing());
        }
        tab.loadUrl(url, flags);
        if (tab == getCurrentTab()) {
            showPage(tab);
        }
    }

    public void openUrl(String url, boolean newTab) {
        openUrl(url, newTab, false, 0, false);
    }

    /** opens a bookmark or history record */
    public void openRecord(Context context, RecordInfo record) {
        if (record == null || TextUtils.isEmpty(record.getUrl())) {
            return;
        }
        if (context instanceof android.app.Activity && context != this) {
            Intent intent = new Intent(ACTION_SHORTCUT, Uri.parse(record.getUrl()));
            intent.setClass(context, BCBrowserActivity.class);
            context.startActivity(intent);
            return;
        }
        openUrl(record.getUrl(), false);
    }

    /** back: page history first, then the home page */
    public boolean goBackIfPossible() {
        WebViewTab tab = getCurrentTab();
        if (tab == null) {
            return false;
        }
        if (!homeShowing && tab.canGoBack()) {
            tab.navigate(-1);
            refreshState();
            return true;
        }
        if (!homeShowing) {
            showHome(true);
            return true;
        }
        return false;
    }

    public void goForward() {
        WebViewTab tab = getCurrentTab();
        if (tab == null) {
            return;
        }
        if (homeShowing) {
            String url = tab.getCurrentUrl();
            if (!TextUtils.isEmpty(url) && !BLANK_URL.equals(url)) {
                showPage(tab);
                refreshState();
            }
        } else if (tab.canGoForward()) {
            tab.navigate(1);
            refreshState();
        }
    }

    public void reload() {
        WebViewTab tab = getCurrentTab();
        if (homeShowing) {
            if (navigationView != null) {
                navigationView.refreshFeed();
            }
        } else if (tab != null) {
            tab.refreshPage();
        }
    }

    public void stopLoading() {
        WebViewTab tab = getCurrentTab();
        if (tab != null) {
            tab.stopLoading(false);
        }
        refreshState();
    }

    public void onBackKey() {
        if (customView != null) {
            hideCustomView();
            return;
        }
        if (suggestionView != null && suggestionView.getParent() != null
                || urlEditView != null && urlEditView.getParent() != null) {
            hideSuggestionView();
            return;
        }
        if (tabManagerShowing) {
            if (tabSwitcher != null) {
                tabSwitcher.handleBack();
            } else {
                hideTabManager(false);
            }
            return;
        }
        if (browserView != null && browserView.handleBackPressed()) {
            return;
        }
        if (goBackIfPossible()) {
            return;
        }
        WebViewTab tab = getCurrentTab();
        WebViewTab opener = tab == null ? null : tab.getOpenerTab();
        if (opener != null && tabManager.indexOf(opener) >= 0) {
            closeTab(tab, false, false, false);
            switchToTab(opener);
            return;
        }
        moveTaskToBack(true);
    }

    public void saveTabs() {
        if (tabManager == null || !BrowserSettings.getInstance().isEnableTracing()) {
            return;
        }
        ArrayList<WebViewTab> tabs = tabManager.getTabs(false);
        int saved = 0;
        for (WebViewTab tab : tabs) {
            if (tab.isHomePage()) {
                continue;
            }
            try {
                WebViewTab.TabHistory history = tab.getTabHistory();
                if (history != null) {
                    BrowserUiUtils.saveTab(this, history, saved++);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BrowserUiUtils.saveTabCount(this, saved);
    }

    // ------------------------------------------------------------------ UI state

    /** the tab count on the web toolbar and on the home page's bar */
    public void showTabCount(int count, boolean animate) {
        toolbar.setTabCountText(count, animate);
        homeBar.setUnreadCount(count);
    }

    /** brings URL bar, toolbar and tab count up to date with the current tab */
    public void refreshState() {
        WebViewTab tab = getCurrentTab();
        if (menuBarFlipper != null) {
            menuBarFlipper.setDisplayedChild(homeShowing ? 1 : 0);
        }
        if (toolbar != null && tab != null) {
            toolbar.updateMenuState(tab);
            toolbar.setMenuBarBackEnabled(tab != null && (!homeShowing || tab.canGoBack()));
            if (tabManager != null) {
                showTabCount(Math.max(1, tabManager.countTabs(tab != null && tabManager.isIncognito(tab))), false);
            }
        }
        if (urlBar != null && tab != null && !homeShowing) {
            urlBar.setShowUrl(tab.getCurrentUrl());
            urlBar.setIconType(tab.isLoading() ? NewUrlBar.TYPE_LOADING : NewUrlBar.TYPE_REFRESH);
            // the safe-browsing badge of the page shown (65601576: its check is still running)
            WebPageInfo info = WebViewTab.getPageInfo(tab.getActivePage());
            if (info != null) {
                urlBar.setVerifyType(info.urlVerifyResult == 65601576 ? NewUrlBar.TYPE_LOADING : info.urlVerifyResult);
            }
        }
    }

    public void updateStatusBar(boolean fullscreen) {
        WindowUtils.setFullScreen(getWindow(), fullscreen);
    }

    public void showPageInfoDialog() {
        WebViewTab tab = getCurrentTab();
        if (tab == null) {
            return;
        }
        PageInfoDialog dialog = new PageInfoDialog(this);
        dialog.setTitle(R.string.lh);
        dialog.pageTitleView.setText(tab.getDisplayTitle());
        dialog.faviconView.setImageBitmap(tab.getFavicon());
        ((TextView) dialog.contentView.findViewById(R.id.page_info_url)).setText(tab.getDisplayUrl());
        dialog.setPositiveButton(R.string.y4);
        dialog.show();
    }

    /** what the safe-browsing check said about the current page (1: nothing found, 2: listed as unsafe) */
    public void showUrlVerifyDialog() {
        WebViewTab tab = getCurrentTab();
        WebPageInfo info = tab == null ? null : WebViewTab.getPageInfo(tab.getActivePage());
        int verdict = info == null ? 0 : info.urlVerifyResult;
        new AlertDialog.Builder(this)
                .setTitle(UrlUtils.getHost(tab == null ? null : tab.getCurrentUrl()))
                .setMessage(verdict == 2 ? R.string.url_verify_unsafe : verdict == 1 ? R.string.url_verify_safe : R.string.url_verify_unknown)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** the download dialog closed; the download button shows the new download */
    public void onDownloadDialogDone(Object anchor, boolean started) {
        if (started) {
            updateDownloadIndicator();
        }
    }

    public void onDownloadAnimationFinished() {
        updateDownloadIndicator();
    }

    public void updateDownloadIndicator() {
        if (toolbar != null) {
            toolbar.updateToggleIcon(true, BrowserSettings.getInstance().isNightMode());
        }
    }

    public void setTabManagerShowing(boolean showing, boolean animate) {
        tabManagerShowing = showing;
        if (!showing) {
            if (tabSwitcher != null) {
                tabSwitcher.releaseResources();
            }
            tabManagerView = null;
            refreshState();
        }
    }

    /** shows the tab switcher over the frame */
    public void showTabManager() {
        if (tabManagerShowing || animating || browserView == null) {
            return;
        }
        WebViewTab tab = getCurrentTab();
        tabSwitcher = new MultiWindowManagerView(this, this, tabManager, browserView, navigationView, jokeView);
        tabSwitcher.setJokeView(jokeView);
        tabManagerView = tabSwitcher.getContentView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        browserView.addView(tabManagerView, params);
        tabManagerShowing = true;
        int height = browserView.getHeight();
        int width = browserView.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(MultiWindowManagerView.ANIMATION_DURATION);
        animator.addUpdateListener(new LayoutResizeUpdater(this, params, width > 0 ? width : -1, width > 0 ? width : -1,
                height > 0 ? height : -1, height > 0 ? height : -1, 0, 0));
        animator.start();
        if (toolbar != null && tab != null) {
            showTabCount(tabManager.countTabs(tabManager.isIncognito(tab)), false);
        }
    }

    /** hides the tab switcher and shows the current tab again */
    public void hideTabManager(boolean incognito) {
        if (!tabManagerShowing || tabManagerView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabManagerView.getLayoutParams();
        int width = tabManagerView.getWidth() > 0 ? tabManagerView.getWidth() : -1;
        int height = tabManagerView.getHeight() > 0 ? tabManagerView.getHeight() : -1;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(MultiWindowManagerView.ANIMATION_DURATION);
        animator.addUpdateListener(new TabManagerHideUpdater(this, params, width, width, height, height, 0, 0));
        animator.addListener(new TabManagerHideListener(this, false, incognito, true));
        animator.start();
    }

    public void showSuggestionView(int from) {
        if (browserView == null) {
            return;
        }
        if (suggestionView == null) {
            suggestionView = new SuggestionView(this);
            suggestionView.setActionListener(this);
        }
        WebViewTab tab = getCurrentTab();
        String url = (tab == null || homeShowing || tab.getCurrentUrl() == null) ? "" : tab.getCurrentUrl();
        String title = (tab == null || homeShowing || tab.getTitle() == null) ? "" : tab.getTitle();
        suggestionView.setText(homeShowing, url, title);
        if (suggestionView.getParent() == null) {
            rootView.addView(suggestionView, new FrameLayout.LayoutParams(-1, -1));
        }
        suggestionView.setVisibility(View.VISIBLE);
        suggestionView.bringToFront();
        // the search page shows the home search box's hot words (its current one first) and the search history
        HomeSearchView homeSearch = navigationView == null ? null : navigationView.getHomeSearchView();
        if (homeSearch != null) {
            suggestionView.updateHotWords(new ArrayList<>(HomeSearchView.getHotWords(homeSearch)));
        }
        suggestionView.showHotWords(homeSearch == null ? null : HomeSearchView.getCurrentHotWord(homeSearch));
    }

    public void hideSuggestionView() {
        if (suggestionView != null && suggestionView.getParent() != null) {
            suggestionView.closeKeyboard(false);
            rootView.removeView(suggestionView);
        }
        if (urlEditView != null && urlEditView.getParent() != null) {
            urlEditView.hideKeyboard(false);
            rootView.removeView(urlEditView);
        }
    }

    /** the URL bar's edit panel: the current address, earlier inputs and suggestions, the quick-input keys */
    public void showUrlEditView() {
        if (urlEditView == null) {
            urlEditView = new UrlEditView(this);
            urlEditView.setActionListener(this);
        }
        WebViewTab tab = getCurrentTab();
        String url = (tab == null || homeShowing || tab.getCurrentUrl() == null) ? "" : tab.getCurrentUrl();
        String title = (tab == null || homeShowing || tab.getTitle() == null) ? "" : tab.getTitle();
        urlEditView.setText(homeShowing, url, title);
        if (urlEditView.getParent() == null) {
            rootView.addView(urlEditView, new FrameLayout.LayoutParams(-1, -1));
        }
        urlEditView.bringToFront();
        urlEditView.applyFocus(true);
        RemoteDeviceInfo.getInstance().refreshDeviceInfo();
    }

    public void showMenu() {
        Intent intent = new Intent(this, BottomMenuActivity.class);
        // the menu greys out refresh and add-favorite while the home page shows
        intent.putExtra("showing", homeShowing);
        startActivity(intent);
    }

    public void handleLauncherShortcut(String action) {
        if (ACTION_SHORTCUT_SCAN.equals(action)) {
            startActivity(new Intent(this, BarcodeActivity.class));
        } else if (ACTION_SHORTCUT_HISTORY.equals(action)) {
            startActivity(new Intent(this, FavoritesHistoryActivity.class));
        }
    }

    public void addCurrentPageToFavorites() {
        WebViewTab tab = getCurrentTab();
        if (tab == null || homeShowing) {
            return;
        }
        String url = tab.getCurrentUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int result = BookmarkManager.addBookmark(this, tab.getTitle(), url);
        android.widget.Toast.makeText(this, result == 1 ? R.string.add_favorite_ok : R.string.add_favorite_exists,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    public void toggleNightMode() {
        BrowserSettings settings = BrowserSettings.getInstance();
        boolean night = !settings.isNightMode();
        settings.setNightMode(night);
        if (night) {
            BrowserUiUtils.addNightModeOverlay(this, browserView);
        } else {
            BrowserUiUtils.removeNightModeOverlay(this, browserView);
        }
        WebViewTab tab = getCurrentTab();
        if (tab != null) {
            tab.setNightMode(night);
        }
    }

    /** the theme changed (night mode chosen in settings, or reset): the overlay and the open tab follow it */
    @Override
    public void onStatusChanged(boolean isNightMode, int themeIndex, String themeName) {
        super.onStatusChanged(isNightMode, themeIndex, themeName);
        if (browserView != null && (browserView.findViewById(R.id.w4) != null) != isNightMode) {
            if (isNightMode) {
                BrowserUiUtils.addNightModeOverlay(this, browserView);
            } else {
                BrowserUiUtils.removeNightModeOverlay(this, browserView);
            }
            WebViewTab tab = getCurrentTab();
            if (tab != null) {
                tab.setNightMode(isNightMode);
            }
        }
    }

    public void showCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        savedOrientation = getRequestedOrientation();
        customView = view;
        customViewCallback = callback;
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        view.setBackgroundColor(Color.BLACK);
        decor.addView(view, new FrameLayout.LayoutParams(-1, -1));
        updateStatusBar(true);
        setRequestedOrientation(orientation);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(customView);
        customView = null;
        updateStatusBar(BrowserSettings.isFullScreenEnabled());
        setRequestedOrientation(savedOrientation);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public void showHttpAuthDialog(HttpAuthHandler handler, String host, String realm, IWebView webView) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        EditText user = new EditText(this);
        user.setId(R.id.abh);
        user.setSingleLine(true);
        layout.addView(user);
        EditText password = new EditText(this);
        password.setId(R.id.xj);
        password.setSingleLine(true);
        password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        httpAuthHandler = handler;
        httpAuthWebView = webView;
        httpAuthDialog = new AlertDialog.Builder(this)
                .setTitle(host + (TextUtils.isEmpty(realm) ? "" : " " + realm))
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new HttpAuthPositiveClickListener(this, layout, webView, host, realm, handler))
                .setNegativeButton(android.R.string.cancel, new HttpAuthNegativeClickListener(this, handler))
                .setOnCancelListener(new HttpAuthCancelListener(this, handler))
                .create();
        httpAuthDialog.show();
    }

    public void showGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        DialogUtil.createLocationDialog(this, origin, callback).show();
    }

    /** opens a web page in a new tab for window.open() */
    public boolean openNewWindow(WebViewTab opener, Message resultMsg) {
        if (resultMsg == null || !(resultMsg.obj instanceof android.webkit.WebView.WebViewTransport)) {
            return false;
        }
        WebViewTab tab = createTab(-1, opener != null && tabManager.isIncognito(opener), false, true,
                !BrowserSettings.getInstance().isEnableTracing());
        if (opener != null) {
            tab.setOpenerTab(opener);
            opener.addChildTab(tab);
        }
        IWebView page = tab.ensureCurrentPage(1);
        if (!(page instanceof android.webkit.WebView)) {
            return false;
        }
        ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView((android.webkit.WebView) page);
        resultMsg.sendToTarget();
        showPage(tab);
        return true;
    }

    public void openFileChooser(Intent chooser) {
        try {
            startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessages != null) {
                uploadMessages.onReceiveValue(null);
                uploadMessages = null;
            }
        }
    }

    /** a URL a page wants to open that the WebView can't: hand it to another app */
    public boolean handleSpecialUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("about:") || url.startsWith("file:") || url.startsWith("javascript:")
                || url.startsWith("data:")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                return true;
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // ------------------------------------------------------------------ action codes

    @Override
    @SuppressWarnings("unchecked")
    public Object onAction(int code, Object... args) {
        WebViewTab tab = getCurrentTab();
        switch (code) {
            // bottom toolbar
            case 65536001:
            case 65536009:
                goBackIfPossible();
                return true;
            case 65536002:
            case 65536010:
                goForward();
                return true;
            case 65536008:
            case 65601542:
            case 66125829:
            case 66125831:
                reload();
                return true;
            case CanNotOpenPageView.ACTION_NET_STATE:
                if (tab != null) tab.showNetStatePage(tab.getActivePage());
                return true;
            case 65536003:
                stopLoading();
                return true;
            case 65536006:
                // home; on the home page it refreshes the news feed
                if (homeShowing && navigationView != null) {
                    // with the top sites collapsed they come back first and the feed refreshes once they show
                    if (navigationView.isTopsiteExpanded()) {
                        navigationView.prepareRefresh();
                    } else {
                        navigationView.refreshFeed();
                    }
                } else {
                    showHome(true);
                }
                return true;
            case 65536005:
                showTabManager();
                return true;
            case 65536004:
                showMenu();
                return true;
            case 65536016:
                // the home bar's joke item: the tab's home switches between the jokes and the navigation page
                if (tab != null) {
                    tab.loadState = tab.loadState == 3 ? 1 : 3;
                }
                showHome(false);
                return true;
            case 65536007:
                // back to the tab that opened this one
                if (tab != null && tab.getOpenerTab() != null && tabManager.indexOf(tab.getOpenerTab()) >= 0) {
                    WebViewTab opener = tab.getOpenerTab();
                    closeTab(tab, false, false, false);
                    switchToTab(opener);
                }
                return true;

            // URL bar and search page
            case 65601546:
            case 65601552:
                // the URL bar's tap (4) edits the address over the page; the home search box opens the search page
                if (args.length > 0 && Integer.valueOf(4).equals(args[0])) {
                    showUrlEditView();
                } else {
                    showSuggestionView(args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : 0);
                }
                return true;
            case 65601547:
                hideSuggestionView();
                return true;
            // an address (its flag only marks one typed or picked in the input panel) or a search: the current tab
            case 65601540:
            case 65601539:
            case 65601544:
            case 65667079:
                if (args.length > 0 && args[0] instanceof String) {
                    openUrl((String) args[0], false);
                }
                return true;
            case 66125827:
                addCurrentPageToFavorites();
                return true;
            // the safe-browsing badge: tapped, or the check found the site unsafe
            case 65601570:
                showUrlVerifyDialog();
                return true;
            case 65601577:
                if (urlBar != null && args.length > 0 && args[0] instanceof Integer) {
                    urlBar.setVerifyType((Integer) args[0]);
                }
                return null;
            // the safe-browsing check of the page started: the badge spins
            case 65601576:
                if (urlBar != null) {
                    urlBar.setVerifyType(NewUrlBar.TYPE_LOADING);
                }
                return null;

            // menu
            case 66125826:
                startActivity(new Intent(this, DownloadActivity.class));
                return true;
            case 66125833:
                BrowserSettings.getInstance().setEnableTracing(!BrowserSettings.getInstance().isEnableTracing());
                return true;
            case 66125839:
                toggleNightMode();
                return true;
            case 66125830:
                startActivity(new Intent(this, MainSettingActivity.class));
                return true;
            case 66125832:
                startActivity(new Intent(this, FavoritesHistoryActivity.class));
                return true;
            case 66125862:
                startActivity(new Intent(this, NotificationManagerActivity.class));
                return true;
            case 66125825:
                if (BrowserSettings.getInstance().isExitNoRemind()) {
                    BrowserUiUtils.onExitRequested(this);
                } else {
                    DialogUtil.createPrivacyDialog(this, null).show();
                }
                return true;

            // page events from the tabs
            case 65798145:
                if (args.length > 1 && args[0] == tab && args[1] instanceof Integer && urlBar != null && !homeShowing) {
                    urlBar.setProgress((Integer) args[1]);
                }
                return null;
            case 65798146:
            case 65798153:
            case 65732610:
            case 65732613:
            case 65732617:
            case 65667092:
            case 65667093:
            case 66125834:
                refreshState();
                return null;
            case 65732609:
                if (args.length > 0 && args[0] == tab && tab != null && homeShowing) {
                    showPage(tab);
                }
                refreshState();
                return null;
            case 65798147:
                if (args.length > 0 && args[args.length - 1] instanceof Message) {
                    return openNewWindow(args[0] instanceof WebViewTab ? (WebViewTab) args[0] : tab, (Message) args[args.length - 1]);
                }
                return false;
            case 65798154:
                return false;
            case 65798148:
                if (args.length > 0 && args[0] instanceof ValueCallback) {
                    uploadMessage = (ValueCallback<Uri>) args[0];
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(args.length > 1 && args[1] instanceof String && !TextUtils.isEmpty((String) args[1]) ? (String) args[1] : "*/*");
                    openFileChooser(Intent.createChooser(intent, null));
                }
                return true;
            case 65798155:
                if (args.length > 0 && args[0] instanceof ValueCallback) {
                    uploadMessages = (ValueCallback<Uri[]>) args[0];
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    if (args.length > 1 && args[1] instanceof WebChromeClient.FileChooserParams) {
                        try {
                            intent = ((WebChromeClient.FileChooserParams) args[1]).createIntent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    openFileChooser(intent);
                    return true;
                }
                return false;
            case 65798149:
                if (args.length > 2 && args[0] instanceof View) {
                    showCustomView((View) args[0], args[1] instanceof Integer ? (Integer) args[1] : savedOrientation,
                            (WebChromeClient.CustomViewCallback) args[2]);
                }
                return null;
            case 65798150:
            case 65798152:
                hideCustomView();
                return null;
            case 65798151:
                if (args.length > 1 && args[1] instanceof GeolocationPermissions.Callback) {
                    showGeolocationPrompt((String) args[0], (GeolocationPermissions.Callback) args[1]);
                }
                return null;
            case 65732611:
                if (args.length > 3) {
                    AsyncJobHandler.getInstance().saveRecord(this, (String) args[3], (String) args[1], (String) args[2],
                            args.length > 4 ? (String) args[4] : null, args.length > 5 ? (String) args[5] : null,
                            args.length > 6 ? (String) args[6] : null, args.length > 7 && args[7] instanceof Boolean && (Boolean) args[7], null);
                }
                return null;
            case 65732612:
                return args.length > 1 && args[1] instanceof String && handleSpecialUrl((String) args[1]);
            case 65732615:
                if (ContextMenuController.menuPopup != null) {
                    ContextMenuController.menuPopup.dismiss();
                    ContextMenuController.menuPopup = null;
                }
                return null;
            case 65732618:
                if (args.length > 7 && args[0] instanceof HttpAuthHandler) {
                    showHttpAuthDialog((HttpAuthHandler) args[0], (String) args[1], (String) args[2], (IWebView) args[7]);
                }
                return null;
            case 65732627:
                if (tab != null) {
                    if (tab.canGoBack()) {
                        tab.navigate(-1);
                    } else {
                        closeTab(tab, true, true, true);
                    }
                }
                return null;
            case 67305474:
                if (tab != null && tab.getActivePage() != null) {
                    android.graphics.Point point = tab.getTouchPoint();
                    new ContextMenuController(tab.getActivePage(), this).showContextMenu(point == null ? 0 : point.x, point == null ? 0 : point.y);
                }
                return null;
            case 67305475:
                goBackIfPossible();
                return null;

            // page up / down buttons
            case 65994753:
            case 65994754:
                if (tab != null && tab.getActivePage() != null && !homeShowing) {
                    return code == 65994753 ? tab.getActivePage().pageDown(false) : tab.getActivePage().pageUp(false);
                }
                return false;

            // settings were reset
            case 65994755:
            case 65994756:
                if (tab != null && !homeShowing) {
                    tab.refreshPage();
                }
                return null;

            // tab switcher
            case 66060289:
                // a card was swiped away: close its tab
                if (args.length > 0 && args[0] instanceof Integer) {
                    WebViewTab closed = tabManager.findById((Integer) args[0]);
                    if (closed != null) {
                        // closing the very last tab leaves a fresh home tab
                        closeTab(closed, false, false, tabManager.getTabCount() <= 1);
                    }
                }
                return null;
            case 66060292: {
                // "add" in the tab switcher: a new home tab (the switcher then closes with 66060297)
                boolean incognito = args.length > 1 && args[1] instanceof Boolean && (Boolean) args[1];
                createTab(-1, incognito, true, true, incognito || !BrowserSettings.getInstance().isEnableTracing());
                return null;
            }
            case 66060295: {
                boolean incognito = args.length > 0 && args[0] instanceof Boolean && (Boolean) args[0];
                for (WebViewTab t : tabManager.getTabs(incognito)) {
                    closeTab(t, false, false, false);
                }
                if (tabManager.getCurrentTab() == null) {
                    createTab(-1, false, true, true, !BrowserSettings.getInstance().isEnableTracing());
                }
                // the switcher has already closed itself (66060297) before asking for this
                return null;
            }
            case 66060297: {
                // the switcher put the chosen card's content into the frame; close the switcher
                WebViewTab current = tabManager.getCurrentTab();
                View content = browserView == null ? null : browserView.getContent();
                homeShowing = current == null || content == null || content != current.getView();
                if (urlBar != null) {
                    urlBar.setVisibility(homeShowing ? View.GONE : View.VISIBLE);
                }
                boolean incognito = args.length > 1 && args[1] instanceof Boolean && (Boolean) args[1];
                // leaving the switcher on a no-record tab is no-record mode (the switcher opens on that stack next time)
                BrowserSettings.getInstance().setEnableTracing(!incognito);
                hideTabManager(incognito);
                return null;
            }
            case 65601574:
            case 65601575:
                if (browserView != null) {
                    browserView.setHeaderVisibility(!homeShowing);
                }
                return null;

            // plugin / reload settings changed
            case 66387972:
                BrowserSettings.getInstance().setPluginSupported(args.length > 0 && Boolean.TRUE.equals(args[0]));
                if (args.length > 0 && Boolean.TRUE.equals(args[0]) && tab != null && !homeShowing) {
                    tab.refreshPage();
                }
                return null;
            case 66387970:
                return !animating && !tabManagerShowing;
            default:
                return null;
        }
    }
}
