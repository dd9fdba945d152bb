package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.lornelio.browser.activity.FavoritesHistoryActivity;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.view.UrlProgressBar;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bookmarks.BrowserContract;
import app.resources4.AppComponents;
import browser.settings.BrowserSettings;
import com.lornelio.browser.activity.BarcodeActivity;
import stubs.server.ServerStandIn;

/** The main browser screen from the app's start: URL bar, pages, toolbar, tabs, intents and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
    private static final String SEARCH_KITTENS = "https://m.baidu.com/s?word=kittens";

    private BCBrowserActivity browser;
    private Screen screen;

    @Before
    public void agreeAndOpenTheBrowser() throws Exception {
        // each test is a fresh start of the app: the settings store of an earlier test's process is gone
        Screen.freshProcess();
        Screen.launcher().tap("Agree");
        screen = Screen.next();
        browser = (BCBrowserActivity) screen.activity;
    }

    @After
    public void stopServer() {
        // the screens go with this test's app (every browser it started, the exit test starts three): their windows
        // lay out no more, and a page's delayed keyboard check (BrowserView) runs while this test's application is
        // still there, not in the next test's setup
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String root : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(root), true);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ServerStandIn.stop();
    }

    /** opens the input panel as a person does (home search box: the search page; the URL bar over a page: its edit
     *  panel), types and presses Go */
    private void submit(String text) {
        EditText field;
        if (browser.isHomeShowing()) {
            browser.navigationView.getHomeSearchView().searchBox.performClick();
            Screen.idle();
            assertTrue(browser.suggestionView.isShown());
            field = browser.suggestionView.editText;
        } else {
            browser.urlBar.findViewById(R.id.abe).performClick();
            Screen.idle();
            assertTrue(browser.urlEditView.isShown());
            field = browser.urlEditView.urlEdit;
        }
        field.setText(text);
        Screen.idle();
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
    }

    private WebView page() {
        return (WebView) browser.getCurrentTab().getActivePage();
    }

    /** the page loads as the WebView reports it: started, progress 100, finished */
    private String pageLoads() {
        WebView page = page();
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // the host's WebView takes the scripts run into the page for its address; a device's keeps the page's
        shadowOf(page).pushEntryToHistory(url);
        Screen.idle();
        return url;
    }

    private void open(String text) {
        submit(text);
        pageLoads();
    }

    private String urlBarText() {
        return browser.urlBar.urlText.getText().toString();
    }

    private void toolbar(int id) {
        browser.toolbar.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void backKey() {
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String tabCount() {
        return browser.toolbar.tabCountView.getText();
    }

    private Screen menu() throws Exception {
        toolbar(R.id.v_);
        return Screen.next();
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void twoTypedUrlsAndASearchWordEachLoadInTheTab() {
        submit("example.com");
        assertEquals("http://example.com", shadowOf(page()).getLastLoadedUrl());
        pageLoads();
        assertEquals("http://example.com", urlBarText());

        submit("https://www.wikipedia.org/");
        assertEquals("https://www.wikipedia.org/", shadowOf(page()).getLastLoadedUrl());
        pageLoads();

        submit("kittens");
        assertEquals(SEARCH_KITTENS, shadowOf(page()).getLastLoadedUrl());
        pageLoads();
        assertEquals(SEARCH_KITTENS, urlBarText());
        assertEquals(1, browser.tabManager.getTabCount());
        assertEquals("1", tabCount());
    }

    @Test
    public void theProgressLineIsDrawnInsideItsBarWhileAPageLoads() {
        submit("example.com");
        shadowOf(page()).getWebViewClient().onPageStarted(page(), "http://example.com", null);
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 50);
        UrlProgressBar bar = browser.urlBar.progressBar;
        RectF[] line = new RectF[1];
        bar.draw(new Canvas(Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                line[0] = new RectF(left, top, right, bottom);
            }
        });
        assertTrue(String.valueOf(line[0]), line[0].top >= 0 && line[0].top < line[0].bottom && line[0].bottom <= bar.getHeight());
    }

    @Test
    public void backAndForwardMoveBetweenThePagesAndBackLeavesForTheHomePage() {
        open("example.com");
        open("https://www.wikipedia.org/");
        open("kittens");

        toolbar(R.id.v7);
        assertEquals("https://www.wikipedia.org/", urlBarText());
        assertEquals("https://www.wikipedia.org/", page().getUrl());
        backKey();
        assertEquals("http://example.com", urlBarText());
        toolbar(R.id.v9);
        assertEquals("https://www.wikipedia.org/", urlBarText());
        toolbar(R.id.v9);
        assertEquals(SEARCH_KITTENS, page().getUrl());
        assertFalse(browser.toolbar.forwardButton.isEnabled());

        backKey();
        backKey();
        assertFalse(browser.isHomeShowing());
        backKey();
        assertTrue(browser.isHomeShowing());
        assertTrue(browser.navigationView.isShown());
        assertFalse(browser.urlBar.isShown());
    }

    @Test
    public void aSecondTabOpensAndClosingItBringsTheCountBack() {
        open("example.com");
        assertEquals("1", tabCount());

        toolbar(R.id.vc);
        browser.tabManagerView.findViewById(R.id.dr).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, browser.tabManager.getTabCount());
        assertEquals("2", tabCount());
        assertTrue(browser.isHomeShowing());
        open("https://www.wikipedia.org/");
        assertEquals("2", tabCount());

        toolbar(R.id.vc);
        List<View> closeButtons = new java.util.ArrayList<>();
        collect(browser.tabManagerView, R.id.dv, closeButtons);
        assertEquals(2, closeButtons.size());
        closeButtons.get(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        backKey();
        assertEquals(1, browser.tabManager.getTabCount());
        assertEquals("1", tabCount());
        assertEquals("http://example.com", urlBarText());
    }

    @Test
    public void submittingAnEmptyUrlBarLoadsNothing() {
        submit("");
        assertNull(browser.getCurrentTab().getActivePage());
        assertTrue(browser.isHomeShowing());
        assertFalse(browser.suggestionView.isShown());

        open("example.com");
        WebView shown = page();
        String lastLoad = shadowOf(shown).getLastLoadedUrl();
        submit("   ");
        assertSame(shown, page());
        assertEquals(lastLoad, shadowOf(shown).getLastLoadedUrl());
        assertEquals("http://example.com", urlBarText());
    }

    @Test
    public void aViewIntentOpensItsUrlOnStartAndWhileRunning() throws Exception {
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news")));
        Screen.idle();
        assertEquals("https://example.org/news", shadowOf(page()).getLastLoadedUrl());
        assertFalse(browser.isHomeShowing());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.net/start"))
                .setClass(RuntimeEnvironment.getApplication(), BCBrowserActivity.class);
        browser = (BCBrowserActivity) Screen.start(view).activity;
        assertEquals("http://example.net/start", shadowOf(page()).getLastLoadedUrl());
        assertEquals("http://example.net/start", urlBarText());
    }

    @Test
    public void theShortcutIntentOpensItsUrlInANewTabWhenAsked() {
        open("example.com");
        Intent shortcut = new Intent(BCBrowserActivity.ACTION_SHORTCUT, Uri.parse("http://example.net/scan"))
                .putExtra("create_new_tab", true).putExtra("link_from", 4);
        browser.onNewIntent(shortcut);
        Screen.idle();
        assertEquals("http://example.net/scan", shadowOf(page()).getLastLoadedUrl());
        assertEquals(2, browser.tabManager.getTabCount());
        assertEquals("2", tabCount());

        browser.onNewIntent(new Intent(BCBrowserActivity.ACTION_SHORTCUT, Uri.parse("http://example.org/fav")).putExtra("link_from", 1));
        Screen.idle();
        assertEquals("http://example.org/fav", shadowOf(page()).getLastLoadedUrl());
        assertEquals(2, browser.tabManager.getTabCount());
    }

    @Test
    public void mainMenuRefreshAddFavoriteAndNightModeActOnThePage() throws Exception {
        open("example.com");
        int reloads = shadowOf(page()).getReloadInvocations();
        menu().tap("Refresh");
        assertEquals(reloads + 1, shadowOf(page()).getReloadInvocations());

        Screen menu = menu();
        menu.tap("Add favorite");
        assertTrue(menu.activity.isFinishing());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        menu().tap("Night mode");
        assertTrue(BrowserSettings.getInstance().isNightMode());
        assertTrue(shadowOf(page()).getLastLoadedUrl().contains("browser_night_mode_style"));
    }

    @Test
    public void mainMenuOnTheHomePageGreysOutRefreshAndAddFavorite() throws Exception {
        Screen menu = menu();
        menu.tap("Add favorite");
        menu.tap("Refresh");
        assertFalse(menu.activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainMenuOpensSettingsAndFavorites() throws Exception {
        menu().tap("Settings");
        assertEquals(MainSettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        menu().tap("Favorites & history");
        assertEquals(FavoritesHistoryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** the menu's exit button: the menu closes, and the exit dialog shows unless "Don't ask again" was ticked */
    private View exitFromMenu() throws Exception {
        Screen menu = menu();
        menu.activity.findViewById(R.id.kj).performClick();
        Screen.idle();
        assertTrue(menu.activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** the history list's rows, and the search page's searches */
    private int rows(boolean searches) {
        try (Cursor c = searches ? AppComponents.getDatabaseHelper().getCursorByType(1)
                : browser.getContentResolver().query(BrowserContract.HistoryTable.contentUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void mainMenuExitAsksWhetherToClearHistoryUnlessToldNotToAsk() throws Exception {
        open("kittens");
        Screen.settle();
        assertTrue(rows(false) > 0);
        assertTrue(rows(true) > 0);
        View exit = exitFromMenu();
        assertTrue(Screen.textsIn(exit).containsAll(Arrays.asList("Exit Browser", "Clear history", "Don't ask again")));
        Screen.tapIn(exit, "Cancel");
        assertFalse(browser.isFinishing());

        exit = exitFromMenu();
        Screen.tapIn(exit, "Clear history");
        Screen.tapIn(exit, "OK");
        assertTrue(browser.isFinishing());
        assertEquals(0, rows(false));
        assertEquals(0, rows(true));

        browser = (BCBrowserActivity) Screen.start(new Intent(RuntimeEnvironment.getApplication(), BCBrowserActivity.class)).activity;
        exit = exitFromMenu();
        Screen.tapIn(exit, "Don't ask again");
        Screen.tapIn(exit, "OK");
        browser = (BCBrowserActivity) Screen.start(new Intent(RuntimeEnvironment.getApplication(), BCBrowserActivity.class)).activity;
        assertNull(exitFromMenu());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void tabsSavedOnLeavingComeBackOnTheNextStartWhenRestoreIsOn() throws Exception {
        BrowserSettings.getInstance().setRecoverEnabled(true);
        open("http://example.com/saved");
        browser.onPause();
        Intent main = new Intent(RuntimeEnvironment.getApplication(), BCBrowserActivity.class);
        browser = (BCBrowserActivity) Screen.start(main).activity;
        assertEquals("http://example.com/saved", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void theLauncherShortcutsOpenTheScannerAndTheHistory() throws Exception {
        browser.onNewIntent(new Intent(BCBrowserActivity.ACTION_SHORTCUT_SCAN));
        assertEquals(BarcodeActivity.class.getName(), nextStarted());
        browser.onNewIntent(new Intent(BCBrowserActivity.ACTION_SHORTCUT_HISTORY));
        assertEquals(FavoritesHistoryActivity.class.getName(), nextStarted());
    }

    private static String nextStarted() {
        Screen.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theScreenShowsRealTexts() {
        List<String> home = screen.texts();
        assertTrue(String.valueOf(home), home.contains("Tap to get the weather"));
        browser.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.idle();
        assertTrue(screen.texts().contains("Cancel"));
        browser.suggestionView.editText.setText("example.com");
        Screen.idle();
        assertTrue(screen.texts().contains("Go"));
        browser.suggestionView.editText.setText("kittens");
        Screen.idle();
        assertTrue(screen.texts().contains("Search"));
        for (String placeholder : new String[]{"rz", "h6", "a3y", "a3u", "t", "refresh pull down text", "no news now"}) {
            assertFalse(placeholder, screen.texts().contains(placeholder));
        }
    }
}
