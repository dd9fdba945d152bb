package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.loader.BcFeed;
import com.hs.feed.ui.FeedListActivity;
import com.hs.feed.ui.FeedListView;
import com.hs.feed.ui.FeedPageView;
import com.hs.feed.ui.activity.ImageViewPagerActivity;
import com.hs.feed.utils.MemUtils;

import app.events.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

/** The home page's news feed from the app's start: channels and news from the feed servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private Screen main;
    private FeedListView feed;

    @Before
    public void startApp() throws Exception {
        AppGlobals.appContext = null;
        // a fresh process: the feed's flags, its database and the reports' memory of what was seen start empty
        MemUtils.clear();
        com.hs.feed.utils.BCNewsReportHelper.getInstance().clearMemoryCache();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hs.feed.db.FeedDbHelper.class, "instance", null);
        main = Screen.browser();
        feed = ((BCBrowserActivity) main.activity).navigationView.feedListView;
        waitFor(() -> main.texts().contains("Sports") && main.texts().contains("City opens a new riverside park"));
    }

    @After
    public void delayedWorkRuns() throws InterruptedException {
        // a page's delayed keyboard check (BrowserView) and the feed's last reports run while this test's application is
        // there, not in the next test's setup or after its server started
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        look(1200);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    /** the news page of the tab shown */
    private FeedPageView shownPage() {
        String code = feed.getCurrentChannelCode();
        for (int i = 0; i < feed.mVpContent.getChildCount(); i++) {
            View v = feed.mVpContent.getChildAt(i);
            if (v instanceof FeedPageView && code.equals(((FeedPageView) v).mChannelCode)) return (FeedPageView) v;
        }
        throw new AssertionError("no page for " + code);
    }

    private static List<String> titles(FeedPageView page) {
        List<String> out = new ArrayList<>();
        for (BCNews news : page.mNewsList) out.add(news.title);
        return out;
    }

    @Test
    public void homeShowsTheServedChannelsAsTabsAndEachTabsNews() throws Exception {
        List<String> shown = main.texts();
        int all = shown.indexOf("For You");
        assertEquals(shown.toString(), List.of("For You", "World", "Tech", "Sports"), shown.subList(all, all + 4));
        assertEquals(6, shownPage().mNewsList.size());
        assertTrue("the source under the first item", shown.contains("Daily Post"));

        swipeUpOnTheNews();
        main.tap("Tech");
        waitFor(() -> main.texts().contains("Battery lasts a week on one charge"));
        assertEquals("tech", feed.getCurrentChannelCode());
        assertEquals(List.of("Phone makers agree on one charger", "Open source browser engine reaches 1.0",
                "Battery lasts a week on one charge"), titles(shownPage()));
    }

    /** a person's swipe up over the news list (the feed counts the reader active from then on) */
    private void swipeUpOnTheNews() throws InterruptedException {
        View list = feed.mVpContent;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor(() -> MemUtils.activePv);
    }

    @Test
    public void withTheServerUnreachableTheNextStartShowsTheCachedNews() throws Exception {
        List<String> served = titles(shownPage());
        ServerStandIn.stop();
        main.activity.finish();
        Screen again = Screen.browser();
        FeedListView offline = ((BCBrowserActivity) again.activity).navigationView.feedListView;
        waitFor(() -> again.texts().contains("City opens a new riverside park"));
        Screen.settle();
        FeedPageView page = null;
        for (int i = 0; i < offline.mVpContent.getChildCount(); i++) {
            View v = offline.mVpContent.getChildAt(i);
            if (v instanceof FeedPageView && "all".equals(((FeedPageView) v).mChannelCode)) page = (FeedPageView) v;
        }
        assertEquals(served, titles(page));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        FeedPageView page = shownPage();
        page.mRvNews.scrollBy(0, 100000);
        Screen.idle();
        waitFor(() -> page.mNewsList.size() > 6);
        assertEquals(List.of("Library lends tools as well as books", "Night market returns to the old harbour",
                "Volunteers plant a thousand trees"), titles(page).subList(6, 9));
        assertEquals(9, page.mNewsList.size());
    }

    @Test
    public void withTheServerDownARefreshAndTheNextPageSayTheNewsCouldNotBeLoaded() throws Exception {
        FeedPageView page = shownPage();
        ServerStandIn.stop();
        drag(page.mRefreshLayout, 100, 700); // the person pulls the news down
        String error = main.activity.getString(R.string.net_get_data_error);
        waitFor(() -> main.texts().contains(error));
        assertTrue(main.texts().toString(), main.texts().contains(error));
        assertFalse(main.texts().contains(main.activity.getString(R.string.no_news_now)));

        page.mRvNews.scrollBy(0, 100000);
        String failed = main.activity.getString(R.string.brvah_load_failed);
        waitFor(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(6, page.mNewsList.size());
    }

    @Test
    public void tappingANewsItemOpensItsArticle() throws Exception {
        main.tap("Rain expected across the region this weekend");
        Screen article = Screen.next();
        assertEquals("com.hs.feed.ui.activity.WebViewDetailActivity", article.activity.getClass().getName());
        WebView web = find(article.activity.getWindow().getDecorView(), WebView.class);
        assertEquals("https://news.example.com/a2", shadowOf(web).getLastLoadedUrl());
        waitFor(() -> event("1", "a2") != null);
        assertEquals("all", event("1", "a2").getString("channel"));

        article.activity.findViewById(R.id.iv_share).performClick();
        android.content.Intent chooser = shadowOf(article.activity).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("Rain expected across the region this weekend\nhttps://news.example.com/a2", send.getStringExtra(android.content.Intent.EXTRA_TEXT));

        // the page loads (the engine reports its progress), the reader stays a while, then Back
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Thread.sleep(300);
        article.activity.findViewById(R.id.iv_back).performClick();
        Screen.idle();
        assertTrue(article.activity.isFinishing());
        waitFor(() -> event("8", "a2") != null);
        assertEquals("all", event("8", "a2").getString("channel"));
        // the system pauses the finished page: the read time is reported
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, article.activity, "performPause");
        waitFor(() -> event("3", "a2") != null);
        assertEquals("all", event("3", "a2").getString("channel"));
        assertTrue(event("3", "a2").toString(), event("3", "a2").getLongValue("durationTime") >= 300);
    }

    @Test
    public void tappingAnImageOfTheArticleOpensTheImageViewerOnIt() throws Exception {
        main.tap("Rain expected across the region this weekend");
        Screen article = Screen.next();
        WebView web = find(article.activity.getWindow().getDecorView(), WebView.class);
        // the article page hands its images to the app's bridge, then the reader taps the second one
        Object bridge = shadowOf(web).getJavascriptInterface("JsInterface");
        java.lang.reflect.Method images = bridge.getClass().getMethod("getImgArray", String.class);
        images.setAccessible(true);
        images.invoke(bridge, "https://news.example.com/a2/1.jpg;https://news.example.com/a2/2.jpg;https://news.example.com/a2/3.jpg");
        java.lang.reflect.Method open = bridge.getClass().getMethod("openImg", String.class);
        open.setAccessible(true);
        open.invoke(bridge, "https://news.example.com/a2/2.jpg");
        Screen viewer = Screen.next();
        assertEquals(ImageViewPagerActivity.class, viewer.activity.getClass());
        assertTrue(viewer.texts().toString(), viewer.texts().contains("2/3"));
        android.support.v4.view.ViewPager pager = find(viewer.activity.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        pager.setCurrentItem(2);
        Screen.idle();
        assertTrue(viewer.texts().toString(), viewer.texts().contains("3/3"));
        // a tap on the image closes the viewer
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertTrue(viewer.activity.isFinishing());
    }

    @Test
    public void theArticlesOwnPageStartsADownloadThroughTheBridge() throws Exception {
        main.tap("Rain expected across the region this weekend");
        Screen article = Screen.next();
        WebView web = find(article.activity.getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("JsInterface");
        java.lang.reflect.Method download = bridge.getClass().getMethod("jsStartDownload", String.class, String.class, String.class);
        download.setAccessible(true);
        String app = "{\"downUrl\":\"https://news.example.com/apps/reader.apk\"}";
        String asked = main.activity.getString(R.string.write_storage_permission_deny);
        // the article's page asks for its app: the app takes it up (first it wants storage access)
        download.invoke(bridge, "c1", app, "1");
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(asked));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(asked));
    }

    @Test
    public void inNightModeTheArticlePageIsDark() throws Exception {
        main.activity.findViewById(R.id.v_).performClick();
        Screen.next().tap("Night mode");
        Screen.idle();
        main.tap("Rain expected across the region this weekend");
        Screen article = Screen.next();
        WebView web = find(article.activity.getWindow().getDecorView(), WebView.class);
        assertEquals(0xff000000, shadowOf(web).getBackgroundColor());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:")
                && shadowOf(web).getLastLoadedUrl().contains("browser_night_mode_style"));
    }

    /** the system shows the activity's window (the host leaves it hidden, so nothing in it would count as seen) */
    private static void showWindow(android.app.Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Screen.idle();
    }

    /** a finger dragged slowly over a view (coordinates in the view), lifted without a fling; then the person looks */
    private static void drag(View v, float fromY, float toY) throws InterruptedException {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, 100 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 100, toY, 0));
        look(1200);
    }

    /** a person looks at the screen a while: the clock, the screen's delayed work and the app's threads move on */
    private static void look(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private static List<String> shownEvents(String event) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : reports("enRe")) if (event.equals(r.getString("event"))) out.add(r.getString("item_id"));
        return out;
    }

    @Test
    public void theNewsAPersonScrollsTheFeedUpToAreReportedSeenOnce() throws Exception {
        showWindow(main.activity);
        look(1200);
        assertEquals("the feed's tabs alone show: no news counts as seen", List.of(), shownEvents("0"));
        assertEquals(List.of(), shownEvents("7"));

        View home = ((BCBrowserActivity) main.activity).navigationView;
        drag(home, home.getHeight() * 0.8f, home.getHeight() * 0.8f - 150 * home.getResources().getDisplayMetrics().density);
        FeedPageView page = shownPage();
        drag(page.mRvNews, 200, 150);
        List<String> seen = shownEvents("0");
        assertEquals("each once: " + seen, new java.util.HashSet<>(seen).size(), seen.size());
        java.util.Set<String> inView = inView(page);
        assertTrue("the news on screen " + inView + ": " + seen, !inView.isEmpty() && seen.containsAll(inView) && !seen.contains("a6"));
        for (JSONObject r : reports("enRe")) if ("0".equals(r.getString("event"))) assertEquals("all", r.getString("channel"));

        // down and up again: what comes into view is reported; what was seen is not reported again
        drag(page.mRvNews, 150, 300);
        inView.addAll(inView(page));
        drag(page.mRvNews, 300, 150);
        inView.addAll(inView(page));
        List<String> again = shownEvents("0");
        assertEquals("each once: " + again, new java.util.HashSet<>(again).size(), again.size());
        assertTrue("the news on screen " + inView + ": " + again, again.containsAll(inView));
    }

    /** the news of which more than half shows on the screen */
    private static java.util.Set<String> inView(FeedPageView page) {
        java.util.Set<String> out = new java.util.TreeSet<>();
        for (int i = 0; i < page.mRvNews.getChildCount(); i++) {
            View item = page.mRvNews.getChildAt(i);
            android.graphics.Rect shown = new android.graphics.Rect();
            if (item.getGlobalVisibleRect(shown) && shown.height() * 2 > item.getHeight()) {
                out.add(page.mNewsList.get(page.mRvNews.getChildAdapterPosition(item)).item_id);
            }
        }
        return out;
    }

    /** the exposure/click/read-time report (enRe) of an event about an item */
    private static JSONObject event(String event, String item) {
        for (JSONObject r : reports("enRe")) if (event.equals(r.getString("event")) && item.equals(r.getString("item_id"))) return r;
        return null;
    }

    @Test
    public void notInterestedRemovesTheItemAndReportsIt() throws Exception {
        FeedPageView page = shownPage();
        page.mRvNews.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_remove).performClick();
        Screen dislike = Screen.next();
        Dialog dialog = ((DialogFragment) ((AppCompatActivity) dislike.activity).getSupportFragmentManager().getFragments().get(0)).getDialog();
        Screen.tapIn(dialog.getWindow().getDecorView(), "Not interested");
        waitFor(() -> !titles(page).contains("Rain expected across the region this weekend"));
        assertFalse(titles(page).contains("Rain expected across the region this weekend"));
        assertEquals(5, page.mNewsList.size());
        waitFor(() -> reports("enRd").size() > 0);
        assertEquals("a2", reports("enRd").get(0).getString("item_id"));
        assertEquals("all", reports("enRd").get(0).getString("channel"));
    }

    @Test
    public void notInterestedInOneOfItsWordsReportsThatWord() throws Exception {
        FeedPageView page = shownPage();
        page.mRvNews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();
        Screen dislike = Screen.next();
        Dialog dialog = ((DialogFragment) ((AppCompatActivity) dislike.activity).getSupportFragmentManager().getFragments().get(0)).getDialog();
        android.widget.ListView words = ((android.support.v7.app.AlertDialog) dialog).getListView();
        assertEquals("parks", words.getAdapter().getItem(0));
        words.performItemClick(null, 0, 0);
        Screen.idle();
        waitFor(() -> reports("enRd").size() > 0);
        assertEquals("a1", reports("enRd").get(0).getString("item_id"));
        assertEquals("2", reports("enRd").get(0).getString("dislike_type"));
        assertEquals("parks", reports("enRd").get(0).getString("filter_word"));
        assertFalse(titles(page).contains("City opens a new riverside park"));
    }

    private static List<JSONObject> reports(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : ServerStandIn.feedReports()) if (name.equals(r.getString("report"))) out.add(r);
        return out;
    }

    @Test
    public void removingAChannelInChannelManagementThenBackRemovesItsTab() throws Exception {
        feed.ivAddChannel.performClick();
        Screen channels = Screen.next();
        assertTrue(channels.texts().toString(), channels.texts().contains("World"));
        channels.tap("World");
        channels.activity.onBackPressed();
        Screen.idle();
        waitFor(() -> !main.texts().contains("World"));
        List<String> shown = main.texts();
        int all = shown.indexOf("For You");
        assertEquals(List.of("For You", "Tech", "Sports"), shown.subList(all, all + 3));

        main.activity.finish();
        Screen again = Screen.browser();
        FeedListView kept = ((BCBrowserActivity) again.activity).navigationView.feedListView;
        waitFor(() -> kept.mSelectedChannels.size() == 3 && ServerStandIn.requests().stream().filter(r -> r.startsWith("/is/api/v1/qconf")).count() == 2);
        Screen.settle();
        List<String> tabs = new ArrayList<>();
        for (com.bms.utils.Channel c : kept.mSelectedChannels) tabs.add(c.title);
        assertEquals("the choice outlives the app", List.of("For You", "Tech", "Sports"), tabs);
    }

    @Test
    public void theStandaloneFeedScreenShowsTheNewsAndOpensArticlesInItself() throws Exception {
        try {
            BcFeed.getFeedApi().startFeedListActivity(main.activity, -1, true);
            Screen screen = Screen.next();
            FeedListActivity activity = (FeedListActivity) screen.activity;
            // the system's permission prompt: the person declines
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied(asked.requestedPermissions.length));
            waitFor(() -> screen.texts().contains("Sports") && screen.texts().contains("Local bakery wins national bread award"));
            screen.tap("Local bakery wins national bread award");
            waitFor(() -> activity.mWebViewDetailFragment != null && activity.mWebViewDetailFragment.isVisible());
            WebView web = find(activity.mWebViewDetailFragment.getView(), WebView.class);
            assertEquals("https://news.example.com/a3", shadowOf(web).getLastLoadedUrl());

            activity.onBackPressed();
            Screen.idle();
            assertFalse(activity.mWebViewDetailFragment.isVisible());
            assertTrue(screen.texts().contains("Local bakery wins national bread award"));
        } finally {
            MemUtils.setIsOnlyActivty(false);
        }
    }

    private static int[] denied(int n) {
        int[] results = new int[n];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        return results;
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
