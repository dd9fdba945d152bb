package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Map;

import app.bookmarks.BookmarkManager;
import app.bookmarks.BrowserContract;
import app.browser.ui.WebViewTab;
import browser.settings.BrowserSettings;
import com.lornelio.browser.view.PageSwitcher;
import stubs.server.ServerStandIn;

/** Gestures and buttons on a loaded page: swipe back/forward, page up/down, pinch zoom saved per site, favicons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageGesturesTest.EngineWebView.class)
public class PageGesturesTest {
    /**
     * The host's WebView, with what the real engine does that these jobs rest on: the page takes the touches and
     * fills the size it is given, it has a zoom scale, a page three screens tall that pageUp/pageDown scroll by half
     * a screen (false at the end), and a width the page may scroll sideways in. javascript: URLs run in the page.
     */
    @Implements(WebView.class)
    public static class EngineWebView extends ShadowWebView {
        float scale = 1f;
        int contentWidth;

        @Implementation
        protected void loadUrl(String url) {
            loadUrl(url, null);
        }

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url != null && url.startsWith("javascript:")) evaluateJavascript(url.substring(11), null);
            else super.loadUrl(url, headers);
        }

        @Implementation(methodName = "onTouchEvent")
        protected boolean takeTouch(MotionEvent ev) {
            return true;
        }

        @Implementation(methodName = "onMeasure")
        protected void fill(int widthSpec, int heightSpec) {
            ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return ((WebView) realView).new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Implementation
        protected float getScale() {
            return scale;
        }

        @Implementation
        protected boolean pageDown(boolean bottom) {
            return scrollPage(bottom ? Integer.MAX_VALUE : realView.getHeight() / 2);
        }

        @Implementation
        protected boolean pageUp(boolean top) {
            return scrollPage(top ? Integer.MIN_VALUE : -realView.getHeight() / 2);
        }

        private boolean scrollPage(int dy) {
            int y = (int) Math.max(0, Math.min(2L * realView.getHeight(), (long) realView.getScrollY() + dy));
            boolean moved = y != realView.getScrollY();
            realView.scrollTo(realView.getScrollX(), y);
            return moved;
        }

        @Implementation
        protected int computeHorizontalScrollRange() {
            return Math.max(contentWidth, realView.getWidth());
        }

        @Implementation
        protected int computeHorizontalScrollExtent() {
            return realView.getWidth();
        }

        @Implementation
        protected int computeHorizontalScrollOffset() {
            return realView.getScrollX();
        }
    }

    static final String PAGE = "http://127.0.0.1:9/page.html";
    static final String PAGE2 = "http://127.0.0.1:9/two.html";
    @Rule
    public TestName test = new TestName();
    BCBrowserActivity activity;
    Screen main;
    WebViewTab tab;
    WebView web;

    /** From the app's start: page one typed on the home page, then page two typed in the URL bar (a new page of the tab). */
    @Before
    public void loadTwoPages() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the page buttons' setting ("fast page turning") has no row on the settings screen: its preference key
        if (test.getMethodName().startsWith("pageButtons")) {
            BrowserSettings.getInstance().getPreferences().edit().putBoolean("fast_page", true).commit();
        }
        main = Screen.browser();
        activity = (BCBrowserActivity) main.activity;
        View box = PageJobsTest.find(activity.getWindow().getDecorView(), com.lornelio.browser.view.HomeSearchView.class);
        while (!box.isClickable() && box instanceof ViewGroup) box = ((ViewGroup) box).getChildAt(0);
        box.performClick();
        Screen.idle();
        web = type(PAGE);
        tab = activity.getCurrentTab();
        main.tap(PAGE);
        WebView second = type(PAGE2);
        assertTrue(second != web);
    }

    WebView type(String url) {
        EditText edit = (EditText) PageJobsTest.find(activity.getWindow().getDecorView(), EditText.class);
        edit.setText(url);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
        WebView page = (WebView) activity.getCurrentTab().getActivePage();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Screen.idle();
        return page;
    }

    @After
    public void settingsBack() {
        BrowserSettings.getInstance().setSlidingSwipe(true);
        BrowserSettings.getInstance().getPreferences().edit().putBoolean("fast_page", false).commit();
        ServerStandIn.stop();
    }

    WebView page() {
        return (WebView) tab.getActivePage();
    }

    /** A finger dragged sideways across the page (window coordinates), fast enough to fling. */
    void swipe(int fromX, int toX, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4f, fromY + (toY - fromY) * i / 4f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        Screen.idle();
    }

    void swipe(int fromX, int toX) {
        swipe(fromX, toX, 150, 150);
    }

    /** Two fingers on the page; the engine zooms to {@code to} while they move apart; the second finger lifts. */
    void pinch(float to) {
        WebView page = page();
        EngineWebView engine = (EngineWebView) shadowOf(page);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        activity.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN, 0));
        float from = engine.scale;
        engine.scale = to;
        shadowOf(page).getWebViewClient().onScaleChanged(page, from, to);
        activity.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 40));
        activity.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP, 40));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 200, 0));
        Screen.idle();
    }

    static MotionEvent twoFingers(long t, int action, int spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 150;
            coords[i].y = i == 0 ? 200 - spread : 260 + spread;
        }
        if (action != MotionEvent.ACTION_MOVE) action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        return MotionEvent.obtain(t, t + 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The zoom saved for a site (the provider's scale table, keyed by the site), or null; waits for the background save. */
    Float savedScale(String site) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            try (Cursor c = activity.getContentResolver().query(BrowserContract.ScaleTable.contentUri,
                    BrowserContract.ScaleTable.projection, "url=?", new String[]{site}, null)) {
                if (c.moveToFirst()) return c.getFloat(2);
            }
            Thread.sleep(50);
        }
        return null;
    }

    int scaleRows() {
        try (Cursor c = activity.getContentResolver().query(BrowserContract.ScaleTable.contentUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    PageSwitcher pageButtons() {
        return (PageSwitcher) PageJobsTest.find(activity.getWindow().getDecorView(), PageSwitcher.class);
    }

    @Test
    public void swipeRightGoesBackAndSwipeLeftGoesForward() {
        WebView second = page();
        swipe(40, 280);
        assertSame(web, page());
        assertEquals(PAGE, shadowOf(page()).getLastLoadedUrl());
        assertTrue(main.texts().toString(), main.texts().contains(PAGE));
        swipe(280, 40);
        assertSame(second, page());
        assertTrue(main.texts().toString(), main.texts().contains(PAGE2));
    }

    @Test
    public void pageButtonsScrollThePageDownAndUp() {
        PageSwitcher buttons = pageButtons();
        assertNotNull(buttons);
        buttons.findViewById(PageSwitcher.ID_BOTTOM_BUTTON).performClick();
        int half = page().getHeight() / 2;
        assertTrue(half > 0);
        assertEquals(half, page().getScrollY());
        buttons.findViewById(PageSwitcher.ID_BOTTOM_BUTTON).performClick();
        assertEquals(2 * half, page().getScrollY());
        buttons.findViewById(PageSwitcher.ID_TOP_BUTTON).performClick();
        assertEquals(half, page().getScrollY());
    }

    @Test
    public void pinchZoomIsSavedForTheSite() throws Exception {
        assertTrue(page().getSettings().supportZoom() && page().getSettings().getBuiltInZoomControls()); // fingers may zoom
        pinch(1.5f);
        assertEquals(Float.valueOf(1.5f), savedScale("127.0.0.1:9"));
    }

    @Test
    public void receivedIconIsSavedWithThePageAndShownOnItsTabCard() throws Exception {
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        shadowOf(page()).setFavicon(icon); // the engine keeps the page's icon and reports it
        shadowOf(page()).getWebChromeClient().onReceivedIcon(page(), icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Bitmap saved = null;
        for (int i = 0; i < 200 && saved == null; i++) {
            saved = BookmarkManager.getFavicon(activity.getContentResolver(), PAGE2);
            if (saved == null) SystemClock.sleep(50);
        }
        assertNotNull(saved);
        assertEquals(16, saved.getWidth());
        assertNull(BookmarkManager.getFavicon(activity.getContentResolver(), PAGE));

        activity.toolbar.tabCountContainer.performClick();
        Screen.idle();
        ImageView card = activity.tabSwitcher.normalOverview.getCardAt(0).contentView.findViewById(R.id.nw);
        assertSame(icon, ((BitmapDrawable) card.getDrawable()).getBitmap());
    }

    @Test
    public void swipeTurnedOffOnTheSettingsScreenLeavesThePage() throws Exception {
        PageJobsTest.click(activity.findViewById(R.id.v_));
        Screen.next().tap("Settings");
        Screen settings = Screen.next();
        settings.tap("Swipe sideways to go back or forward");
        assertFalse(BrowserSettings.getInstance().isTouchSwipeEnabled());
        WebView second = page();
        swipe(40, 280);
        assertSame(second, page());
    }

    @Test
    public void swipesThePageTakesForItselfDoNotTurnPages() {
        WebView second = page();
        // a vertical fling scrolls the page
        swipe(150, 160, 60, 300);
        assertSame(second, page());
        // a page wider than the screen, scrolled away from its left edge, scrolls back instead of going back ...
        ((EngineWebView) shadowOf(second)).contentWidth = 3 * second.getWidth();
        second.scrollTo(100, 0);
        swipe(40, 280);
        assertSame(second, page());
        // ... until it is at that edge
        second.scrollTo(0, 0);
        swipe(40, 280);
        assertSame(web, page());
    }

    @Test
    public void pageButtonsHeldDownKeepScrollingUntilLiftedOrAtTheEnd() {
        View down = pageButtons().findViewById(PageSwitcher.ID_BOTTOM_BUTTON);
        View up = pageButtons().findViewById(PageSwitcher.ID_TOP_BUTTON);
        int half = page().getHeight() / 2;
        down.performLongClick();
        Screen.idle();
        assertEquals(half, page().getScrollY()); // one step at a time, at the pace of a held key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4 * half, page().getScrollY()); // the bottom of the page: three screens tall
        up.performLongClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3 * half, page().getScrollY());
        long t = SystemClock.uptimeMillis();
        pageButtons().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0)); // the finger lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2 * half, page().getScrollY()); // the page already asked for goes on, no more after it
    }

    @Test
    public void pinchZoomKeepsOneScalePerSiteAndAPinchThatChangesNothingSavesNothing() throws Exception {
        pinch(1f);
        Thread.sleep(300);
        assertEquals(0, scaleRows());
        pinch(1.5f);
        assertEquals(Float.valueOf(1.5f), savedScale("127.0.0.1:9"));
        swipe(40, 280); // back to the first page of the same site
        assertSame(web, page());
        pinch(2f);
        for (int i = 0; i < 40 && !Float.valueOf(2f).equals(savedScale("127.0.0.1:9")); i++) Thread.sleep(50);
        assertEquals(Float.valueOf(2f), savedScale("127.0.0.1:9"));
        assertEquals(1, scaleRows());
    }
}
