package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.lornelio.browser.view.UrlEditText;
import com.lornelio.browser.view.UrlEditView;

import app.browser.ui.WebViewTab;
import app.resources4.AppComponents;
import browser.settings.BrowserSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ServerStandIn;

/** The URL bar's edit panel (UrlEditView): opened by tapping the URL bar over a page. */
@RunWith(RobolectricTestRunner.class)
public class UrlEditTest {
    private static final String BAIDU = "https://m.baidu.com/s?word=";
    private BCBrowserActivity activity;

    /** the app from its start, with http://example.com open in the tab (typed into the home page's search box) */
    @Before
    public void start() throws Exception {
        Screen splash = Screen.launcher();
        if (splash.texts().contains("Agree")) splash.tap("Agree"); // the app's settings object outlives a test
        activity = (BCBrowserActivity) Screen.next().activity;
        Screen.settle();
        // the settings and the input history are app-wide singletons kept from earlier tests
        BrowserSettings.getInstance().setSearchEngineType(0);
        BrowserSettings.getInstance().setEnableTracing(true);
        AppComponents.getDatabaseHelper().deleteAll();
        activity.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.settle();
        activity.suggestionView.editText.setText("example.com");
        activity.suggestionView.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
        assertEquals("http://example.com", loadedUrl());
    }

    @After
    public void stop() throws InterruptedException {
        // the answers to this test's last input (suggestions) arrive while its application is there, and its window
        // then lays out no more: a late layout would run in the next test's setup, before that test's application
        Screen.settle();
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        ServerStandIn.stop();
    }

    private UrlEditView panel() {
        return activity.urlEditView;
    }

    private boolean panelShown() {
        return panel() != null && panel().getParent() != null && panel().isShown();
    }

    private List<String> panelTexts() {
        return Screen.textsIn(panel());
    }

    private WebView page() {
        WebViewTab tab = activity.getCurrentTab();
        return tab == null ? null : (WebView) tab.getActivePage().getView();
    }

    private String loadedUrl() {
        return page() == null ? null : shadowOf(page()).getLastLoadedUrl();
    }

    private void tapUrlBar() throws InterruptedException {
        activity.urlBar.urlText.performClick();
        Screen.settle();
        assertTrue(panelShown());
    }

    private void type(String text) throws InterruptedException {
        panel().urlEdit.setText(text);
        panel().urlEdit.setSelection(text.length()); // the cursor follows the typing
        Screen.settle();
    }

    private void submit(String text) throws InterruptedException {
        type(text);
        panel().urlEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
    }

    private void tapInPanel(String text) throws InterruptedException {
        Screen.tapIn(panel(), text);
        Screen.settle();
    }

    /** the field's long-press menu, as it shows after the press */
    private View longPressMenu() {
        panel().urlEdit.performLongClick();
        Screen.idle();
        assertTrue(UrlEditText.getPopupMenu(panel().urlEdit).isShowing());
        return UrlEditText.getPopupMenu(panel().urlEdit).getContentView();
    }

    @Test
    public void tappingTheUrlBarOpensTheEditPanelWithTheCurrentUrl() throws Exception {
        tapUrlBar();
        assertFalse(activity.suggestionView.isShown());
        assertEquals("http://example.com", panel().urlEdit.getText().toString());
        assertTrue(panelTexts().toString(), panelTexts().contains("Go"));
    }

    @Test
    public void earlierInputsAndServerSuggestionsAreListedAndPickingOneLoadsIt() throws Exception {
        tapUrlBar();
        submit("weather today");
        assertEquals(BAIDU + "weather+today", loadedUrl());
        assertFalse(panelShown());

        tapUrlBar();
        List<String> rows = Screen.textsIn(panel().suggestList);
        assertTrue(rows.toString(), rows.contains("weather today") && rows.contains("example.com"));

        type("wea");
        rows = Screen.textsIn(panel().suggestList);
        assertTrue(rows.toString(), rows.contains("weather tomorrow"));
        assertTrue(panelTexts().toString(), panelTexts().contains("Search"));
        tapInPanel("weather tomorrow");
        assertEquals(BAIDU + "weather+tomorrow", loadedUrl());
        assertFalse(panelShown());
    }

    @Test
    public void clearingTheSearchHistoryEmptiesTheHistoryPage() throws Exception {
        tapUrlBar();
        submit("java tutorial");
        tapUrlBar();
        type("");
        assertTrue(panelTexts().toString(), panelTexts().contains("java tutorial"));

        tapInPanel("Clear search history");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog.getWindow().getDecorView();
        assertTrue(Screen.textsIn(dialogView).toString(), Screen.textsIn(dialogView).contains("Delete all of your search history?"));
        Screen.tapIn(dialogView, "OK");
        Screen.settle();
        assertFalse(panelTexts().toString(), panelTexts().contains("java tutorial"));
        assertTrue(panelTexts().toString(), panelTexts().contains("No search history"));
    }

    @Test
    public void pasteAndGoLoadsTheAddressOnTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "example.org"));
        tapUrlBar();
        type("");
        Screen.tapIn(longPressMenu(), "Paste and go");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the field hands the pasted text on after 100 ms
        Screen.settle();
        assertEquals("http://example.org", loadedUrl());
        assertFalse(panelShown());
    }

    @Test
    public void aQuickInputKeyTypesItsTextAtTheCursor() throws Exception {
        tapUrlBar();
        type("example");
        Screen.tapIn(panel().urlHint, ".com"); // the key row above the keyboard
        assertEquals("example.com", panel().urlEdit.getText().toString());
        assertEquals("example.com".length(), panel().urlEdit.getSelectionStart());
    }

    @Test
    public void anEmptySubmissionDoesNothing() throws Exception {
        int tabs = activity.tabManager.getTabCount();
        tapUrlBar();
        submit("   ");
        assertEquals("http://example.com", loadedUrl());
        assertEquals(tabs, activity.tabManager.getTabCount());

        tapUrlBar();
        type("");
        tapInPanel("Cancel");
        assertFalse(panelShown());
        assertEquals("http://example.com", loadedUrl());
        assertEquals(tabs, activity.tabManager.getTabCount());
    }

    @Test
    public void submitTellsAddressesFromSearchWordsAndReloadsTheSameAddress() throws Exception {
        tapUrlBar();
        submit("example.org/news");
        assertEquals("http://example.org/news", loadedUrl());

        tapUrlBar();
        submit("kittens");
        assertEquals(BAIDU + "kittens", loadedUrl());

        // the Go/Search button searches with the chosen engine too
        BrowserSettings.getInstance().setSearchEngineType(3);
        tapUrlBar();
        type("puppies");
        tapInPanel("Search");
        assertEquals("https://cn.bing.com/search?q=puppies", loadedUrl());

        // the address the page already shows is reloaded, not loaded again
        String current = activity.getCurrentTab().getCurrentUrl();
        int reloads = shadowOf(page()).getReloadInvocations();
        tapUrlBar();
        panel().urlEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
        assertEquals(reloads + 1, shadowOf(page()).getReloadInvocations());
        assertEquals(current, activity.getCurrentTab().getCurrentUrl());
    }

    @Test
    public void inputsAreNotRememberedWhileHistoryIsOff() throws Exception {
        BrowserSettings.getInstance().setEnableTracing(false);
        tapUrlBar();
        submit("secret words");
        assertEquals(BAIDU + "secret+words", loadedUrl());
        BrowserSettings.getInstance().setEnableTracing(true);

        tapUrlBar();
        assertFalse(panelTexts().toString(), panelTexts().contains("secret words"));
        type("");
        assertFalse(panelTexts().toString(), panelTexts().contains("secret words"));
    }

    @Test
    public void backClosesThePanelAndLoadsNothing() throws Exception {
        tapUrlBar();
        type("example.org");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle();
        assertFalse(panelShown());
        assertEquals("http://example.com", loadedUrl());
        assertNull(activity.suggestionView.getParent());
    }
}
