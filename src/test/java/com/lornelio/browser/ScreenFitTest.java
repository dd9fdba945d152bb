package com.lornelio.browser;

import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The screens within three touches of the start, on a phone of 360 by 740 dp: each control shows, on the screen, where a touch reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenFitTest {

    @After
    public void closeWindows() {
        // the screens go with this test's app, so their delayed work does not run in the next test's setup
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String root : windows.getViewRootNames()) windows.removeView(windows.getRootView(root), true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void eachScreenFromTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        Screen guide = Screen.launcher();
        assertFits(guide);
        guide.tap("Agree");
        Screen browser = Screen.next();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the feed's "new stories" tip goes
        assertFits(browser);

        for (String item : new String[]{"Settings", "Log in", "Favorites & history", "Downloads", "Notification cleaner"}) {
            browser.tap("Home"); // the main menu
            Screen menu = Screen.next();
            assertFits(menu);
            menu.tap(item);
            Screen opened = Screen.next();
            assertFits(opened);
            opened.activity.finish();
            menu.activity.finish();
            Screen.idle();
        }

        browser.tap("Jokes");
        View askData = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFits(askData, "video data dialog");
        Screen.tapIn(askData, "Not now");
        assertFits(browser);

        browser.tap("Tabs"); // the tab switcher, over the screen
        View switcher = ((BCBrowserActivity) browser.activity).tabManagerView;
        assertFits(switcher, "tab switcher");
    }

    /** a control: a clickable view, a text with words or an image that the code names */
    private static boolean control(View v) {
        if (v.isClickable()) return true;
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim().length() > 0;
        return v instanceof ImageView && v.getId() != View.NO_ID && ((ImageView) v).getDrawable() != null;
    }

    private static void assertFits(Screen screen) {
        assertFits(screen.activity.getWindow().getDecorView(), screen.activity.getClass().getSimpleName());
    }

    private static void assertFits(View part, String name) {
        List<String> faults = new ArrayList<>();
        check(part.getRootView(), part, faults);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, List<String> faults) {
        if (!v.isShown()) return;
        if (control(v)) {
            String fault = fault(root, v);
            if (fault != null) faults.add(fault + " " + name(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) check(root, g.getChildAt(i), faults);
        }
    }

    private static String fault(View root, View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) return "0 px:";
        Rect shown = new Rect();
        boolean visible = v.getGlobalVisibleRect(shown);
        if (scrolls(v)) {
            if (!visible) return null; // scrolled out of sight, a list's rows below the fold
        } else if (!visible || shown.width() < v.getWidth() || shown.height() < v.getHeight()) {
            return "off the screen:";
        }
        View hit = null;
        for (int i = 1; i < 6; i += 2) { // a touch reaches it somewhere: a 3 by 3 grid over what shows of it
            for (int j = 1; j < 6; j += 2) {
                hit = hit(root, shown.left + shown.width() * i / 6, shown.top + shown.height() * j / 6);
                if (hit == null || hit == v || within(hit, v) || within(v, hit)) return null;
                // a touch lands on what takes it: the control's own clickable or, for a label, the control itself
                if (target(v) != null && target(v) == target(hit)) return null;
            }
        }
        return "under " + name(hit) + ":";
    }

    private static View target(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v.isClickable() ? v : null;
    }

    /** inside a view that scrolls its content (a list, a pager, a page) */
    private static boolean scrolls(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String name = p.getClass().getName();
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof WebView
                    || name.contains("RecyclerView") || name.contains("ViewPager") || name.contains("NestedScroll")) return true;
        }
        return false;
    }

    private static boolean within(View inner, View outer) {
        for (ViewParent p = inner.getParent(); p instanceof View; p = p.getParent()) if (p == outer) return true;
        return false;
    }

    /** the view that a touch at (x, y) lands on or that hides what is there: the topmost shown view that is clickable or has an opaque background */
    private static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        return v.isClickable() || (v.getBackground() != null && v.getBackground().getOpacity() == PixelFormat.OPAQUE) ? v : null;
    }

    private static String name(View v) {
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + " " + id + text;
    }
}
