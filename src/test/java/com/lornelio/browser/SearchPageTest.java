package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.lornelio.browser.view.SuggestionView;

import app.browser.ui.WebViewTab;
import app.resources4.AppComponents;
import browser.settings.BrowserSettings;

import java.util.Arrays;
import java.util.List;

import lib.app.browser.ui.SearchEngineDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

/** The search page (SuggestionView): opened from the home search box; suggestions, hot words, engines, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    private static final String BAIDU = "https://m.baidu.com/s?word=";
    private Screen main;
    private BCBrowserActivity activity;

    @Before
    public void start() throws Exception {
        Screen splash = Screen.launcher();
        if (splash.texts().contains("Agree")) splash.tap("Agree"); // the app's settings object outlives a test
        main = Screen.next();
        activity = (BCBrowserActivity) main.activity;
        Screen.settle();
        // the settings and the input history are app-wide singletons kept from earlier tests
        BrowserSettings.getInstance().setSearchEngineType(0);
        AppComponents.getDatabaseHelper().deleteAll();
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private SuggestionView page() {
        return activity.suggestionView;
    }

    private boolean pageShown() {
        return page() != null && page().getParent() != null && page().isShown();
    }

    private List<String> pageTexts() {
        return Screen.textsIn(page());
    }

    private String loadedUrl() {
        WebViewTab tab = activity.getCurrentTab();
        return tab == null ? null : shadowOf((WebView) tab.getActivePage().getView()).getLastLoadedUrl();
    }

    /** taps the home page's search box */
    private void openFromHome() throws InterruptedException {
        activity.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.settle();
    }

    /** back to the home page with the toolbar's Home button, and its search box again */
    private void reopen() throws InterruptedException {
        activity.findViewById(R.id.vd).performClick();
        Screen.settle();
        openFromHome();
    }

    private void type(String text) throws InterruptedException {
        page().editText.setText(text);
        Screen.settle();
    }

    private void submit(String text) throws InterruptedException {
        type(text);
        page().editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
    }

    private void tapOnPage(String text) throws InterruptedException {
        Screen.tapIn(page(), text);
        Screen.settle();
    }

    @Test
    public void earlierInputsAreListedAndTypingShowsServerSuggestionsAndPickingOneLoadsIt() throws Exception {
        openFromHome();
        submit("weather today");
        assertEquals(BAIDU + "weather+today", loadedUrl());

        reopen();
        type("");
        assertTrue(pageTexts().toString(), pageTexts().contains("Search history"));
        assertTrue(pageTexts().toString(), pageTexts().contains("weather today"));

        type("wea");
        assertTrue(pageTexts().toString(), pageTexts().contains("weather tomorrow"));
        assertTrue(pageTexts().toString(), pageTexts().contains("Search"));
        tapOnPage("weather tomorrow");
        assertEquals(BAIDU + "weather+tomorrow", loadedUrl());
        assertFalse(pageShown());
    }

    @Test
    public void hotWordChipSearchesItsWordOrOpensItsPage() throws Exception {
        openFromHome();
        assertTrue(pageTexts().toString(), pageTexts().contains("Hot searches"));
        tapOnPage("world cup");
        assertEquals(BAIDU + "world+cup", loadedUrl());

        reopen();
        tapOnPage("android 15");
        assertEquals("https://www.android.com/", loadedUrl());
    }

    @Test
    public void changingTheEngineInSettingsChangesTheNextSearchUrl() throws Exception {
        activity.onAction(66125830); // the menu's Settings item
        Screen settings = Screen.next();
        settings.tap("Search engine");
        SearchEngineDialog dialog = (SearchEngineDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int bing = Arrays.asList(dialog.engines).indexOf("Bing");
        dialog.listView.performItemClick(dialog.listView.getChildAt(bing), bing, bing); // a tap on the row
        Screen.idle();
        assertFalse(dialog.isShowing());

        openFromHome();
        submit("news");
        assertEquals("https://cn.bing.com/search?q=news", loadedUrl());
    }

    @Test
    public void anEmptySubmissionDoesNothing() throws Exception {
        openFromHome();
        submit("example.com");
        int tabs = activity.tabManager.getTabCount();

        reopen();
        submit("   ");
        assertEquals("http://example.com", loadedUrl());
        assertEquals(tabs, activity.tabManager.getTabCount());

        reopen();
        type("");
        tapOnPage("Cancel");
        assertFalse(pageShown());
        assertEquals("http://example.com", loadedUrl());
    }

    @Test
    public void clearingHistoryEmptiesTheList() throws Exception {
        openFromHome();
        submit("java tutorial");
        reopen();
        type("");
        assertTrue(pageTexts().contains("java tutorial"));

        tapOnPage("Clear history");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screen.textsIn(dialog.getWindow().getDecorView()).toString(),
                Screen.textsIn(dialog.getWindow().getDecorView()).contains("Delete all of your search history?"));
        Screen.tapIn(dialog.getWindow().getDecorView(), "OK");
        Screen.settle();
        assertFalse(pageTexts().toString(), pageTexts().contains("java tutorial"));
    }

    @Test
    public void aHistoryRowSearchesItsWordAgainOrOpensItsAddress() throws Exception {
        openFromHome();
        submit("java tutorial");
        reopen();
        submit("example.com");

        reopen();
        type("");
        tapOnPage("java tutorial");
        assertEquals(BAIDU + "java+tutorial", loadedUrl());

        reopen();
        type("");
        tapOnPage("http://example.com");
        assertEquals("http://example.com", loadedUrl());
    }
}
