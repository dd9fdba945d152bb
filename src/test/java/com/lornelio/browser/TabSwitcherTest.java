package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lornelio.browser.view.MultiWindowManagerView;
import com.wirelesspienetwork.overview.views.Overview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browser.ui.WebViewTab;

/** The tab switcher, opened from the toolbar's tab count, with three tabs open. */
@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {
    static final String[] PAGES = {"http://127.0.0.1:9/one", "http://127.0.0.1:9/two", "http://127.0.0.1:9/three"};
    BCBrowserActivity activity;

    @Before
    public void threeTabs() throws Exception {
        Screen start = Screen.launcher();
        if (!start.activity.isFinishing()) start.tap("Agree"); // the guide shows once per process
        activity = (BCBrowserActivity) Screen.next().activity;
        activity.openUrl(PAGES[0], false);
        for (int i = 1; i < PAGES.length; i++) {
            openSwitcher();
            click(activity.tabSwitcher.addButton);
            activity.openUrl(PAGES[i], false);
        }
        Screen.idle();
    }

    void openSwitcher() {
        activity.toolbar.tabCountContainer.performClick();
        Screen.idle();
    }

    void click(View v) {
        v.performClick();
        Screen.idle();
    }

    Overview shownStack() {
        MultiWindowManagerView s = activity.tabSwitcher;
        return s.incognito ? s.incognitoOverview : s.normalOverview;
    }

    String url(WebViewTab tab) {
        return shadowOf((WebView) tab.getActivePage()).getLastLoadedUrl();
    }

    @Test
    public void switcherShowsThreeCardsAndTappingTheSecondShowsItsPage() {
        assertEquals("3", activity.toolbar.tabCountView.getText());
        openSwitcher();
        assertTrue(activity.tabManagerShowing);
        assertEquals(3, shownStack().cards.size());

        click(shownStack().b(1).f_4.findViewById(R.id.oj));
        WebViewTab second = activity.tabManager.getTab(1, false);
        assertSame(second, activity.getCurrentTab());
        assertEquals(PAGES[1], url(second));
        assertSame(second.getView(), activity.browserView.getContent());
        assertTrue(!activity.tabManagerShowing);
    }

    @Test
    public void closingACardLeavesTwoAndTheCountFollowsAndCloseAllLeavesOneNewTab() {
        openSwitcher();
        WebViewTab first = activity.tabManager.getTab(0, false);
        click(shownStack().b(0).f_4.findViewById(R.id.dv));
        assertEquals(2, activity.tabManager.getCount(false));
        assertTrue(activity.tabManager.indexOf(first) < 0);
        assertEquals(2, shownStack().cards.size());
        assertEquals("2", activity.toolbar.tabCountView.getText());

        java.util.List<WebViewTab> kept = new java.util.ArrayList<>(activity.tabManager.getTabs(false));
        click(activity.tabSwitcher.menuButton);
        click(activity.tabSwitcher.menuPopup.getContentView().findViewById(R.id.du));
        assertEquals(1, activity.tabManager.getCount(false));
        WebViewTab fresh = activity.getCurrentTab();
        assertSame(fresh, activity.tabManager.getTab(0, false));
        assertTrue(fresh.getActivePage() == null && !kept.contains(fresh));
        assertTrue(activity.isHomeShowing());
        assertEquals("1", activity.toolbar.tabCountView.getText());
        assertTrue(!activity.tabManagerShowing);
    }
}
