package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hs.feed.model.entity.BCNews;
import com.hs.feed.ui.FeedPageView;
import com.hs.feed.ui.activity.WebViewDetailActivity;
import com.hs.feed.utils.MemUtils;
import com.hs.uikit.refreshlayout.BGARefreshLayout;
import com.lornelio.browser.navigation.NavigationView;
import com.lornelio.browser.activity.MainSettingActivity;

import app.bookmarks.BrowserContract;
import app.events.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The home page from the app's start: top sites from the server, the search box, Home, the news area. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private Screen main;
    private BCBrowserActivity activity;
    private NavigationView home;

    @Before
    public void startApp() throws Exception {
        // a fresh process: AppGlobals keeps the first application it saw (each test has its own), and the feed's
        // pull-refresh animation switch starts on
        AppGlobals.appContext = null;
        MemUtils.mRefreshAnimationSwtich = true;
        main = Screen.browser();
        activity = (BCBrowserActivity) main.activity;
        home = activity.navigationView;
        waitFor(() -> home.recyclerView.getAdapter().getItemCount() > 0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    private String loadedUrl() {
        WebView webView = (WebView) activity.getCurrentTab().getActivePage().getView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** the Home button of the bottom bar that shows (on the home page, the home page's own bar) */
    private void pressHome() {
        activity.menuBarFlipper.getCurrentView().findViewWithTag(65536006).performClick();
        Screen.idle();
    }

    @Test
    public void homeShowsServedSitesAndTwoTapsOpenTheirUrls() throws Exception {
        String shown = String.join("|", main.texts());
        assertTrue(shown, shown.contains("Wikipedia") && shown.contains("GitHub"));

        main.tap("Wikipedia");
        assertEquals("https://www.wikipedia.org/", loadedUrl());

        pressHome();
        main.tap("GitHub");
        assertEquals("https://github.com/", loadedUrl());
    }

    @Test
    public void homeOnTheHomePageRefreshesTheNews() throws Exception {
        FeedPageView page = find(home.feedListView, FeedPageView.class);
        java.util.List<String> refreshes = new java.util.concurrent.CopyOnWriteArrayList<>();
        page.mRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout, String trigger) {
                refreshes.add(trigger);
                page.onBGARefreshLayoutBeginRefreshing(layout, trigger);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
                return page.onBGARefreshLayoutBeginLoadingMore(layout);
            }
        });
        pressHome();
        assertTrue(activity.isHomeShowing());
        waitFor(() -> !refreshes.isEmpty());
        assertEquals(java.util.Collections.singletonList("click_cur_chanel"), refreshes);
    }

    @Test
    public void swipeUpCollapsesTheTopSitesAndHomeBringsThemBackAndRefreshes() {
        float y = home.getHeight() * 0.8f, up = y - 150 * home.getResources().getDisplayMetrics().density;
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, up, 0));
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100, up, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(home.topsiteContainer.getTranslationY() < 0);

        pressHome();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0f, home.topsiteContainer.getTranslationY(), 0f);
        assertTrue(main.texts().contains("Wikipedia"));
        assertTrue("the Home button spins while the news refresh", activity.menuBarFlipper.isRefreshing());
    }

    @Test
    public void theHomeBarsMenuItemOpensTheMenuAndFromItTheSettings() throws Exception {
        main.tap("Home");
        Screen.next().tap("Settings");
        assertEquals(MainSettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchBoxOpensTheSearchPage() {
        home.homeSearchView.searchBox.performClick();
        Screen.idle();
        assertNotNull(activity.suggestionView);
        assertTrue(activity.suggestionView.isShown());
    }

    @Test
    public void newsClickSavesItToHistoryAndOpensTheArticle() throws Exception {
        BCNews news = clickNews();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(news.article_url, opened.getStringExtra("url"));
        waitFor(() -> historyTitle(news.article_url) != null);
        assertEquals(news.title, historyTitle(news.article_url));
    }

    /** the first news row of the feed's first channel, as the feed server's stand-in lists it, and a tap on it */
    private BCNews clickNews() throws InterruptedException {
        FeedPageView page = find(home.feedListView, FeedPageView.class);
        waitFor(() -> !page.mNewsList.isEmpty());
        Screen.settle();
        BCNews news = page.mNewsList.get(0);
        page.mRvNews.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.mRvNews.layout(0, 0, 720, 1280);
        page.mRvNews.findViewHolderForAdapterPosition(0).itemView.performClick();
        return news;
    }

    @Test
    public void rotatingHotWordOpensItsPageOrSearchesIt() throws Exception {
        showHotWord("android 15");
        home.homeSearchView.hotWordView.performClick();
        Screen.idle();
        assertEquals("https://www.android.com/", loadedUrl());

        pressHome();
        showHotWord("world cup");
        home.homeSearchView.hotWordView.performClick();
        Screen.idle();
        assertTrue(loadedUrl(), loadedUrl().endsWith("=world+cup"));
    }

    /** lets the search box rotate until it shows the hot word */
    private void showHotWord(String word) {
        for (int i = 0; i < 10 && !word.equals(shownHotWord()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        }
        assertEquals(word, shownHotWord());
    }

    private String shownHotWord() {
        return home.homeSearchView.currentHotWord == null ? null : home.homeSearchView.currentHotWord.keyWords;
    }

    @Test
    public void withHistoryOffNewsClickOpensTheArticleWithoutSavingIt() throws Exception {
        activity.onAction(66125833); // the menu's history switch
        try {
            BCNews news = clickNews();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(news.article_url, opened.getStringExtra("url"));
            Thread.sleep(500);
            Screen.idle();
            assertEquals(null, historyTitle(news.article_url));
        } finally {
            activity.onAction(66125833); // the app's settings outlive the test
        }
    }

    private String historyTitle(String url) {
        try (Cursor c = activity.getContentResolver().query(BrowserContract.HistoryTable.contentUri, null, "url = ?",
                new String[]{url}, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("title")) : null;
        }
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
