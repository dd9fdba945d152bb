package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bookmarks.BrowserContract;
import browser.settings.BrowserSettings;
import stubs.server.ServerStandIn;

/** The settings screen and the screens it opens, from the app's start through the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BCBrowserActivity browser;

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    /** a fresh start of the app (the settings store, the theme's watch on it and the named preference stores of an
     *  earlier start's process are gone), with a page open */
    private void startWithAPage() throws Exception {
        Screen.freshProcess();
        java.lang.reflect.Field themeWatch = app.browser.core.theme.ThemeManager.class.getDeclaredField("prefsListener");
        themeWatch.setAccessible(true);
        themeWatch.set(null, null);
        for (Class<?> store : new Class<?>[]{app.shared.util.prefs.Prefs.class, com.blankj.utilcode.util.SPUtils.class}) {
            java.lang.reflect.Field instances = store.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((java.util.Map<?, ?>) instances.get(null)).clear();
        }
        browser = (BCBrowserActivity) Screen.browser().activity;
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")));
        Screen.idle();
    }

    private WebView page() {
        return (WebView) browser.getCurrentTab().getActivePage();
    }

    private Screen settings() throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        Screen.next().tap("Settings");
        return Screen.next();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fontSizeUserAgentAndNightModeReachTheTabAndStayAfterARestart() throws Exception {
        startWithAPage();
        Screen settings = settings();
        assertTrue(settings.texts().contains("100%(standard)"));
        settings.tap("Font size");
        Dialog font = dialog();
        SeekBar bar = find(font.getWindow().getDecorView(), SeekBar.class);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("the sample follows the bar", 130, find(font.getWindow().getDecorView(), WebView.class).getSettings().getTextZoom());
        Screen.tapIn(font.getWindow().getDecorView(), "OK");
        assertEquals(130, page().getSettings().getTextZoom());

        settings.tap("User agent");
        Dialog ua = dialog();
        android.widget.ListView list = find(ua.getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Screen.tapIn(ua.getWindow().getDecorView(), "OK");
        assertEquals(BrowserSettings.DESKTOP_USER_AGENT, page().getSettings().getUserAgentString());

        settings.tap("Night mode");
        Dialog night = dialog();
        Screen.tapIn(night.getWindow().getDecorView(), "Night mode");
        Screen.tapIn(night.getWindow().getDecorView(), "OK");
        settings.activity.finish();
        Screen.idle();
        assertTrue(shadowOf(page()).getLastLoadedUrl().contains("browser_night_mode_style"));
        assertTrue(browser.browserView.findViewById(R.id.w4) != null);

        // the next start of the app
        startWithAPage();
        assertEquals(130, page().getSettings().getTextZoom());
        assertEquals(BrowserSettings.DESKTOP_USER_AGENT, page().getSettings().getUserAgentString());
        assertTrue(browser.browserView.findViewById(R.id.w4) != null);
        List<String> rows = settings().texts();
        assertTrue(rows.toString(), rows.contains("130%") && rows.contains("Desktop"));
    }

    private static int rows(Uri table) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** searches from the home page's box and lets the result page load (search history and browsing history) */
    private void searchAndLoad(String words) throws Exception {
        browser.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.idle();
        browser.suggestionView.editText.setText(words);
        browser.suggestionView.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
        WebView page = page();
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Screen.settle();
    }

    @Test
    public void clearingOnlyTheBrowsingHistoryEmptiesItAndKeepsTheSearches() throws Exception {
        startWithAPage();
        searchAndLoad("kittens");
        int searches = rows(BrowserContract.UserInputHistoryTable.contentUri);
        assertTrue(rows(BrowserContract.HistoryTable.contentUri) > 0);
        assertTrue(searches > 0);

        settings().tap("Clear browsing data");
        Screen clear = Screen.next();
        clear.tap("Cache");
        clear.tap("Clear");
        Screen.tapIn(dialog().getWindow().getDecorView(), "Clear");
        Screen.settle();
        assertEquals(0, rows(BrowserContract.HistoryTable.contentUri));
        assertEquals(searches, rows(BrowserContract.UserInputHistoryTable.contentUri));
    }

    @Test
    public void theCookiesRowClearsTheCookiesAndKeepsItsTick() throws Exception {
        startWithAPage();
        android.webkit.CookieManager.getInstance().setCookie("http://example.com/", "visit=1");
        settings().tap("Clear browsing data");
        Screen clear = Screen.next();
        clear.tap("Cookies and site data");
        clear.tap("Clear");
        Screen.tapIn(dialog().getWindow().getDecorView(), "Clear");
        Screen.settle();
        assertEquals(null, android.webkit.CookieManager.getInstance().getCookie("http://example.com/"));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("privacy_clear_cookies", false));
    }

    @Test
    public void aReusedRowOfTheUserAgentListShowsItsOwnChoice() throws Exception {
        startWithAPage();
        settings().tap("User agent");
        android.widget.ListView list = find(dialog().getWindow().getDecorView(), android.widget.ListView.class);
        View mobile = list.getChildAt(0);
        assertTrue(Screen.textsIn(mobile).contains("Mobile"));
        assertTrue(Screen.textsIn(list.getAdapter().getView(1, mobile, list)).contains("Desktop"));
    }

    /** draws the dots (1..9, row by row) on the lock screen's 3x3 grid with one finger */
    private static void draw(Screen lock, int... dots) {
        View grid = lock.activity.findViewById(R.id.u5);
        float cell = grid.getWidth() / 3f;
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * cell, y = ((dots[i] - 1) / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, dots.length * 20, MotionEvent.ACTION_UP, 0, 0, 0));
        Screen.idle();
    }

    /** the switch row (the screen's title shows the same words) */
    private static void privacySwitch(Screen privacy) {
        privacy.activity.findViewById(R.id.fh).findViewById(R.id.a2e).performClick();
        Screen.idle();
    }

    @Test
    public void aPatternSetTwiceRefusesAWrongOneAndOpensWithTheRightOne() throws Exception {
        startWithAPage();
        settings().tap("Privacy protection");
        Screen privacy = Screen.next();
        privacySwitch(privacy);
        Intent setIntent = shadowOf(privacy.activity).peekNextStartedActivityForResult().intent;
        Screen lock = Screen.next();
        draw(lock, 1, 2, 3);
        assertTrue(lock.texts().contains("Connect at least 4 dots"));
        draw(lock, 1, 2, 3, 6, 9);
        assertTrue(lock.texts().contains("Draw the pattern again to confirm"));
        draw(lock, 1, 2, 3, 6, 8);
        assertTrue(lock.texts().contains("Wrong pattern, try again"));
        draw(lock, 1, 2, 3, 6, 9);
        Screen.tapIn(dialog().getWindow().getDecorView(), "OK");
        assertTrue(lock.activity.isFinishing());
        shadowOf(privacy.activity).receiveResult(setIntent, shadowOf(lock.activity).getResultCode(), null);
        assertTrue(privacy.texts().contains("Change pattern"));
        assertTrue(lockOn());

        // turning it off asks for the pattern: a wrong one is refused, the right one opens
        privacySwitch(privacy);
        Intent offIntent = shadowOf(privacy.activity).peekNextStartedActivityForResult().intent;
        lock = Screen.next();
        draw(lock, 1, 2, 3, 6, 8);
        assertTrue(lock.texts().contains("Wrong pattern, try again"));
        assertFalse(lock.activity.isFinishing());
        draw(lock, 1, 2, 3, 6, 9);
        assertTrue(lock.activity.isFinishing());
        shadowOf(privacy.activity).receiveResult(offIntent, shadowOf(lock.activity).getResultCode(), null);
        assertFalse(lockOn());
        assertFalse(privacy.texts().contains("Change pattern"));
    }

    /** sets a pattern from the privacy screen (switch on, the pattern drawn twice) and returns that screen */
    private Screen privacyWithPattern(int... dots) throws Exception {
        settings().tap("Privacy protection");
        Screen privacy = Screen.next();
        privacySwitch(privacy);
        Intent set = shadowOf(privacy.activity).peekNextStartedActivityForResult().intent;
        Screen lock = Screen.next();
        draw(lock, dots);
        draw(lock, dots);
        Screen.tapIn(dialog().getWindow().getDecorView(), "OK");
        shadowOf(privacy.activity).receiveResult(set, shadowOf(lock.activity).getResultCode(), null);
        return privacy;
    }

    /** a person leaves the app from the browser (the one screen shown) and comes back to it */
    private void leaveAndReturn() throws Exception {
        java.lang.reflect.Field shown = app.context.ForegroundTracker.class.getDeclaredField("foregroundCount");
        shown.setAccessible(true);
        shown.setInt(app.context.ForegroundTracker.getInstance(), 1);
        android.app.Instrumentation host = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        host.callActivityOnStop(browser);
        host.callActivityOnStart(browser);
    }

    @Test
    public void aChangedPatternIsAskedForOnReturnToTheAppWhileNoTraceIsKept() throws Exception {
        startWithAPage();
        Screen privacy = privacyWithPattern(1, 2, 3, 6, 9);
        privacy.tap("Change pattern");
        Screen lock = Screen.next();
        assertTrue(lock.texts().contains("Draw your current pattern"));
        draw(lock, 1, 4, 7, 8);
        assertTrue(lock.texts().contains("Wrong pattern, try again"));
        draw(lock, 1, 2, 3, 6, 9);
        draw(lock, 7, 5, 3, 6);
        draw(lock, 7, 5, 3, 6);
        Screen.tapIn(dialog().getWindow().getDecorView(), "OK");
        assertTrue(lock.activity.isFinishing());

        // back in the app the lock asks for the pattern only while no trace is kept
        leaveAndReturn();
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
        browser.toolbar.findViewById(R.id.v_).performClick();
        Screen.next().tap("No trace");
        assertTrue(BrowserSettings.getInstance().isNoRecord());
        leaveAndReturn();
        lock = Screen.next();
        assertTrue(lock.activity instanceof com.lornelio.browser.pattern.PatternActivity);
        assertTrue(lock.texts().contains("Draw your pattern"));
        assertTrue(lock.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        draw(lock, 1, 2, 3, 6, 9);
        assertTrue(lock.texts().contains("Wrong pattern, try again"));
        assertFalse(lock.activity.isFinishing());
        draw(lock, 7, 5, 3, 6);
        assertTrue(lock.activity.isFinishing());
    }

    @Test
    public void theDownloadFolderChosenFromItsRowIsTheDefaultAndShowsInTheRow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        startWithAPage();
        Screen settings = settings();
        settings.tap("Download folder");
        Intent asked = shadowOf(settings.activity).peekNextStartedActivityForResult().intent;
        Screen picker = Screen.next();
        DownloadsTest.newFolder(picker, "Mine");
        String chosen = ((com.lornelio.browser.download.ui.DownloadPathSelectorActivity) picker.activity).pathState.path;
        assertTrue(chosen.endsWith("/Mine"));
        picker.tap("Use this folder");
        shadowOf(settings.activity).receiveResult(asked, shadowOf(picker.activity).getResultCode(), shadowOf(picker.activity).getResultIntent());
        Screen.idle();
        assertEquals(chosen, BrowserSettings.getInstance().getDefaultDownloadDir());
        assertTrue(settings.texts().contains(chosen));
    }

    @Test
    public void aThemeColourChosenStaysAcrossARestart() throws Exception {
        startWithAPage();
        settings().tap("Theme");
        Dialog theme = dialog();
        android.widget.GridView grid = find(theme.getWindow().getDecorView(), android.widget.GridView.class);
        assertEquals("Green", ((android.widget.TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.a5f)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Screen.tapIn(theme.getWindow().getDecorView(), "OK");
        assertFalse(theme.isShowing());

        startWithAPage();
        assertEquals("#66bb6a", BrowserSettings.getInstance().getThemeModeId());
        settings().tap("Theme");
        grid = find(dialog().getWindow().getDecorView(), android.widget.GridView.class);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.a1x).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.a1x).getVisibility());
    }

    private static boolean lockOn() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).getBoolean("sp_key_lock_state", false);
    }

    @Test
    public void resetBringsBackTheDefaultsOnTheScreenAndInTheTab() throws Exception {
        startWithAPage();
        BrowserSettings settings = BrowserSettings.getInstance();
        String phoneAgent = page().getSettings().getUserAgentString();
        settings.setStringPref("browser_ua", "pc");
        settings.setStringPref("text_size", "150");
        settings.setNightMode(true);
        settings.setSlidingSwipe(false);
        Screen screen = settings();
        assertTrue(screen.texts().contains("150%"));
        assertEquals(150, page().getSettings().getTextZoom());

        screen.tap("Reset to defaults");
        Dialog confirm = dialog();
        assertTrue(Screen.textsIn(confirm.getWindow().getDecorView()).contains("All settings will go back to their defaults. Continue?"));
        Screen.tapIn(confirm.getWindow().getDecorView(), "Reset");
        assertTrue(screen.texts().contains("100%(standard)"));
        assertTrue(screen.texts().contains("Mobile"));
        assertEquals(100, page().getSettings().getTextZoom());
        assertEquals(phoneAgent, page().getSettings().getUserAgentString());
        assertFalse(settings.isNightMode());
        assertTrue(settings.isSlidingSwipeEnabled());
        assertTrue(browser.browserView.findViewById(R.id.w4) == null);
    }

    @Test
    public void theDefaultBrowserRowSaysSoOrOpensTheSetDefaultPage() throws Exception {
        startWithAPage();
        Screen settings = settings();
        settings.tap("Set as default browser");
        assertEquals("This browser is already your default browser", ShadowToast.getTextOfLatestToast());

        android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "org.other.browser";
        other.activityInfo.name = "org.other.browser.Main";
        shadowOf(settings.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), other);
        settings.tap("Set as default browser");
        assertTrue(Screen.next().activity instanceof com.lornelio.browser.activity.SetDefaultActivity);
    }

    @Test
    public void aboutShowsTheAppsVersionAndOpensThePolicy() throws Exception {
        startWithAPage();
        settings().tap("About");
        Screen about = Screen.next();
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(about.texts().contains("Version " + version));
        about.tap("Privacy policy");
        WebView policy = find(dialog().getWindow().getDecorView(), WebView.class);
        assertEquals(com.lornelio.browser.activity.AboutActivity.PRIVACY_URL, shadowOf(policy).getLastLoadedUrl());
        about.tap("User agreement");
        assertEquals(com.lornelio.browser.activity.AboutActivity.TERMS_URL, shadowOf(policy).getLastLoadedUrl());
    }

    private static boolean on(Screen settings, int row) {
        return ((com.lornelio.browser.settings.CheckBoxPreference) settings.activity.findViewById(row)).isSelected();
    }

    @Test
    public void enablePluginsAsksBeforeTurningOnAndTurnsOffWithoutAsking() throws Exception {
        startWithAPage();
        Screen settings = settings();
        settings.tap("Enable plugins");
        Dialog ask = dialog();
        assertTrue(Screen.textsIn(ask.getWindow().getDecorView()).contains("Plugins such as Flash can make pages slower and less safe. Turn them on?"));
        Screen.tapIn(ask.getWindow().getDecorView(), "Turn on");
        assertTrue(on(settings, R.id.wq) && BrowserSettings.getInstance().isPluginSupported());

        startWithAPage();
        settings = settings();
        assertTrue(on(settings, R.id.wq));
        int asked = ShadowDialog.getShownDialogs().size();
        settings.tap("Enable plugins");
        assertEquals(asked, ShadowDialog.getShownDialogs().size());
        assertFalse(on(settings, R.id.wq) || BrowserSettings.getInstance().isPluginSupported());
    }

    @Test
    public void theSwitchesKeepTheirStateAcrossARestart() throws Exception {
        startWithAPage();
        Screen settings = settings();
        assertTrue(on(settings, R.id.yb) && !on(settings, R.id.wq) && on(settings, R.id.a4d));
        settings.tap("Swipe sideways to go back or forward");
        settings.tap("Enable plugins");
        Screen.tapIn(dialog().getWindow().getDecorView(), "Turn on");
        settings.tap("Restore tabs on start");
        BrowserSettings stored = BrowserSettings.getInstance();
        assertFalse(stored.isSlidingSwipeEnabled());
        assertTrue(stored.isPluginSupported());
        assertFalse(stored.isRecoverEnabled());

        startWithAPage();
        settings = settings();
        assertTrue(!on(settings, R.id.yb) && on(settings, R.id.wq) && !on(settings, R.id.a4d));
        // without notification access the cleaner's switch first asks for it
        settings.tap("Notification cleaner");
        assertEquals(com.lornelio.browser.activity.CleanNotificationGuideActivity.class, Screen.next().activity.getClass());
    }
}
