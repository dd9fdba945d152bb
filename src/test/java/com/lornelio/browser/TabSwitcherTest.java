package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import com.lornelio.browser.pattern.PatternActivity;
import com.lornelio.browser.view.MultiWindowManagerView;
import com.wirelesspienetwork.overview.views.Overview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bookmarks.BrowserContract;
import app.browser.ui.WebViewTab;
import app.shared.util.prefs.Prefs;
import browser.settings.BrowserSettings;

/** The tab switcher, opened from the toolbar's tab count, with three tabs open. */
@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {
    static final String[] PAGES = {"http://127.0.0.1:9/one", "http://127.0.0.1:9/two", "http://127.0.0.1:9/three"};
    BCBrowserActivity activity;

    @Before
    public void threeTabs() throws Exception {
        // the app's preference singletons outlive a test in this process: start each with protection off (recording on: @After)
        Prefs.getInstance("lock").put("sp_key_lock_state", false);
        Screen start = Screen.launcher();
        if (!start.activity.isFinishing()) start.tap("Agree"); // the guide shows once per process
        activity = (BCBrowserActivity) Screen.next().activity;
        for (int i = 0; i < PAGES.length; i++) {
            if (i > 0) {
                openSwitcher();
                click(activity.tabSwitcher.addButton);
            }
            activity.openUrl(PAGES[i], false);
        }
        Screen.idle();
    }

    @After
    public void recordingOn() {
        BrowserSettings.getInstance().setEnableTracing(true);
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
        // each card is titled with its page's title (the host's WebView has none, so the address stands for it)
        assertTrue(String.join("|", Screen.of(activity).texts()).contains(String.join("|", PAGES)));

        WebViewTab third = activity.getCurrentTab();
        click(shownStack().getCardAt(1).contentView.findViewById(R.id.oj));
        WebViewTab second = activity.tabManager.getTab(1, false);
        assertSame(second, activity.getCurrentTab());
        assertEquals(PAGES[1], url(second));
        assertSame(second.getView(), activity.browserView.getContent());
        assertTrue(!activity.tabManagerShowing);
        // the chosen page runs in the front; the one left goes to the background
        assertTrue(!second.isInBackground() && !second.getActivePage().isPaused());
        assertTrue(third.isInBackground() && third.getActivePage().isPaused());
    }

    @Test
    public void closingACardLeavesTwoAndTheCountFollowsAndCloseAllLeavesOneNewTab() {
        openSwitcher();
        WebViewTab first = activity.tabManager.getTab(0, false);
        click(shownStack().getCardAt(0).contentView.findViewById(R.id.dv));
        assertEquals(2, activity.tabManager.getCount(false));
        assertTrue(activity.tabManager.indexOf(first) < 0);
        assertEquals(2, shownStack().cards.size());
        assertEquals("2", activity.toolbar.tabCountView.getText());
        assertEquals("2", activity.homeBar.unreadCountView.getText().toString());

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

    @Test
    public void noRecordModeKeepsPrivateTabsApartAndRecordsNoHistory() throws Exception {
        finishLoading(activity.getCurrentTab());
        assertTrue(inHistory(PAGES[2]));

        openSwitcher();
        assertEquals("No-record", activity.tabSwitcher.incognitoText.getText().toString());
        click(activity.tabSwitcher.incognitoText);
        assertTrue(activity.tabManager.getCount(true) + " " + activity.tabSwitcher.incognito + " " + activity.browserView.getContent(), !activity.tabManagerShowing);
        assertEquals(3, activity.tabManager.getCount(false));
        assertEquals(1, activity.tabManager.getCount(true));
        WebViewTab secret = activity.getCurrentTab();
        assertTrue(activity.tabManager.isIncognito(secret));
        assertEquals("1", activity.toolbar.tabCountView.getText());
        assertTrue(!BrowserSettings.getInstance().isEnableTracing());

        activity.openUrl(SECRET, false);
        finishLoading(secret);
        assertTrue(!inHistory(SECRET));

        openSwitcher();
        assertTrue(activity.tabSwitcher.incognito);
        assertEquals(1, shownStack().cards.size());
        assertEquals(View.GONE, activity.tabSwitcher.normalOverview.getVisibility());
    }

    @Test
    public void enteringNoRecordModeWithPrivacyProtectionOnAsksForThePattern() {
        Prefs.getInstance("lock").put("sp_key_lock_state", true);
        openSwitcher();
        click(activity.tabSwitcher.incognitoText);
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, activity.tabManager.getCount(true));
        assertTrue(!activity.tabSwitcher.incognito);

        shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, null);
        Screen.idle();
        assertEquals(1, activity.tabManager.getCount(true));
        assertTrue(activity.tabManager.isIncognito(activity.getCurrentTab()));
    }

    @Test
    public void backLeavesTheSwitcherOnTheCurrentPageAndClosingTheLastCardLeavesANewTab() {
        WebViewTab third = activity.getCurrentTab();
        openSwitcher();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Screen.idle();
        assertTrue(!activity.tabManagerShowing);
        assertSame(third, activity.getCurrentTab());
        assertSame(third.getView(), activity.browserView.getContent());
        assertTrue(!third.isInBackground() && !third.getActivePage().isPaused());

        openSwitcher();
        for (int left = 3; left > 0; left--) {
            click(shownStack().getCardAt(0).contentView.findViewById(R.id.dv));
        }
        assertEquals(1, activity.tabManager.getCount(false));
        assertTrue(!activity.tabManagerShowing);
        assertTrue(activity.getCurrentTab().getActivePage() == null && activity.isHomeShowing());
        assertEquals("1", activity.toolbar.tabCountView.getText());
    }

    static final String SECRET = "http://127.0.0.1:9/secret";

    void finishLoading(WebViewTab tab) {
        WebView page = (WebView) tab.getActivePage();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Screen.idle();
    }

    /** whether the history holds url, once the background writer has had its time */
    boolean inHistory(String url) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Screen.idle();
            try (Cursor c = activity.getContentResolver().query(BrowserContract.HistoryTable.contentUri, null, "url = ?", new String[]{url}, null)) {
                if (c != null && c.getCount() > 0) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void theMenuLockRowSetsAPatternOnlyForNoRecordTabs() {
        openSwitcher();
        click(activity.tabSwitcher.menuButton);
        click(activity.tabSwitcher.menuPopup.getContentView().findViewById(R.id.dz));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.a05), "OK"), Screen.textsIn(dialog.getWindow().getDecorView()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(activity.tabSwitcher.incognitoText);
        openSwitcher();
        click(activity.tabSwitcher.menuButton);
        android.widget.TextView lockRow = activity.tabSwitcher.menuPopup.getContentView().findViewById(R.id.a75);
        assertEquals("Set pattern lock", lockRow.getText().toString());
        click(activity.tabSwitcher.menuPopup.getContentView().findViewById(R.id.dz));
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aThirteenthTabIsRefusedWithANote() {
        for (int n = 4; n <= 12; n++) {
            openSwitcher();
            click(activity.tabSwitcher.addButton);
            activity.openUrl(PAGES[0] + n, false);
        }
        assertEquals(12, activity.tabManager.getCount(false));
        openSwitcher();
        click(activity.tabSwitcher.addButton);
        assertEquals(12, activity.tabManager.getCount(false));
        assertEquals("You can open at most 12 tabs", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(12, shownStack().cards.size());
    }
}
