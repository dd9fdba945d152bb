package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.lornelio.browser.view.HomeSearchView;
import com.lornelio.browser.view.NewUrlBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.browser.menu.ContextMenuController;
import app.browser.ui.WebViewTab;
import stubs.server.ServerStandIn;

/** More of what a loaded page can do: safe-browsing badge, fullscreen video, uploads, links to other apps, the rest of the
 * long-press menu, the page's console messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJobsTest.PageWebView.class)
public class PageExtrasTest {
    static final String PAGE = "http://127.0.0.1:9/page.html";
    BCBrowserActivity activity;
    WebView web;

    @Before
    public void loadPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = (BCBrowserActivity) Screen.browser().activity;
        web = open(PAGE);
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    /** types an address into the URL bar as a person would; the page starts and finishes loading */
    WebView open(String url) {
        return open(activity, url);
    }

    /** the URL typed into the browser's box and loaded in its tab, as DownloadsTest opens its pages too */
    static WebView open(BCBrowserActivity activity, String url) {
        View box = PageJobsTest.find(activity.getWindow().getDecorView(), HomeSearchView.class);
        if (box == null) box = activity.urlBar.urlText;
        while (!box.isClickable() && box instanceof ViewGroup) box = ((ViewGroup) box).getChildAt(0);
        box.performClick();
        Screen.idle();
        EditText edit = (EditText) PageJobsTest.find(activity.getWindow().getDecorView(), EditText.class);
        edit.setText(url);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
        WebView w = (WebView) activity.getCurrentTab().getActivePage();
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        Screen.idle();
        return w;
    }

    /** waits for the badge (the check runs on its own thread against the servers' stand-in) */
    int badgeAfterCheck() throws Exception {
        for (int i = 0; i < 100 && activity.urlBar.currentVerifyType == NewUrlBar.TYPE_LOADING; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        return activity.urlBar.currentVerifyType;
    }

    /** long-presses the shown page where the engine finds {@code type}/{@code extra} under the finger; returns the menu */
    View longPress(int type, String extra) {
        WebView page = (WebView) activity.getCurrentTab().getActivePage();
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        page.showContextMenu();
        Screen.idle();
        return ContextMenuController.menuPopup.getContentView();
    }

    /** an app on the phone that opens {@code scheme}: links from pages */
    static ComponentName installApp(String pkg, String scheme) {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        return app;
    }

    static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle();
    }

    static boolean fullscreen(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** what the engine hands the app when a page's <input type=file accept=image/*> is tapped */
    static WebChromeClient.FileChooserParams imagePicker() {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }
        };
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void safeBrowsingBadgeSpinsWhileCheckingThenShowsTheVerdictAndTapShowsIt() throws Exception {
        // the page follows a link: the new address is checked
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/next.html", null);
        assertEquals(NewUrlBar.TYPE_LOADING, activity.urlBar.currentVerifyType);
        assertTrue(activity.urlBar.verifyProgress.isRotating());
        assertEquals(NewUrlBar.TYPE_NORMAL, badgeAfterCheck());
        assertFalse(activity.urlBar.verifyProgress.isRotating());
        assertTrue(ServerStandIn.requests().toString(), ServerStandIn.requests().contains("/v4/threatMatches:find"));
        activity.urlBar.verifyProgress.performClick();
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(PageJobsTest.texts(d), PageJobsTest.texts(d).contains("127.0.0.1|No known threats were found on this site.|"));
    }

    @Test
    public void fullscreenVideoCoversTheScreenAndBackLeavesIt() {
        View video = new View(activity);
        boolean[] hidden = {false};
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        Screen.idle();
        assertTrue(video.isShown());
        assertEquals(activity.getWindow().getDecorView(), video.getParent());
        assertTrue(fullscreen(activity));
        pressBack(activity);
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertFalse(fullscreen(activity));
        assertEquals(PAGE, shadowOf((WebView) activity.getCurrentTab().getActivePage()).getLastLoadedUrl());
    }

    @Test
    public void fileChooserPicksAFileForThePage() {
        Uri[][] picked = {null};
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, imagePicker()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked[0].length);
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void linkToAnotherAppAsksThenOpensThatApp() {
        ComponentName scanner = installApp("com.google.zxing.client.android", "zxing");
        String link = "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(PageJobsTest.texts(d), PageJobsTest.texts(d).contains("This link opens in another app. Leave the browser and open it?|"));
        PageJobsTest.tapIn(d, "Open");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("zxing://scan/"), started.getData());
        assertEquals(scanner.getPackageName(), started.getPackage());
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressOnLinkCopiesItsAddress() {
        String link = "http://127.0.0.1:9/other.html";
        View menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        PageJobsTest.click(PageJobsTest.findText(menu, "Copy"));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("Copied to clipboard", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressOnImageViewsItInANewTab() {
        String image = "http://127.0.0.1:9/photo.jpg";
        int tabs = activity.tabManager.getTabCount();
        View menu = longPress(WebView.HitTestResult.IMAGE_TYPE, image);
        assertEquals("[View image, Save image, Share image]", Screen.textsIn(menu).toString());
        PageJobsTest.click(PageJobsTest.findText(menu, "View image"));
        assertEquals(tabs + 1, activity.tabManager.getTabCount());
        // the image is shown alone on a page of its own
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) activity.getCurrentTab().getActivePage()).getLastLoadDataWithBaseURL();
        assertEquals(image, shown.historyUrl);
        assertTrue(shown.data, shown.data.contains("<img ") && shown.data.contains("src=\"" + image + "\""));
    }

    @Test
    public void longPressOnImageSaveHandsItToTheDownloads() {
        View menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:9/photo.jpg");
        PageJobsTest.click(PageJobsTest.findText(menu, "Save image"));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().stream() // the permanent notification shows too
                .filter(posted -> shadowOf(posted).getContentTitle() != null).findFirst().get();
        assertEquals("photo.jpg", shadowOf(n).getContentTitle().toString());
    }

    @Test
    public void pageAskingToCloseThroughTheConsoleClosesItsTab() {
        WebViewTab first = activity.getCurrentTab();
        PageJobsTest.click(PageJobsTest.findText(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/popup.html"), "Open in new tab"));
        WebViewTab popup = activity.getCurrentTab();
        WebView page = (WebView) popup.getActivePage();
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage("$close_current_page:true", "", 1, ConsoleMessage.MessageLevel.LOG));
        Screen.idle();
        assertEquals(-1, activity.tabManager.indexOf(popup));
        assertEquals(first, activity.getCurrentTab());
    }

    // ------------------------------------------------------------------ branches and error paths

    @Test
    public void safeBrowsingWarnsOfAnUnsafeSiteAndGivesNoVerdictWithoutTheServer() throws Exception {
        open("http://127.0.0.1:9/malware/setup.html");
        assertEquals(NewUrlBar.TYPE_REFRESH, badgeAfterCheck());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(PageJobsTest.texts(warning), PageJobsTest.texts(warning).contains("Warning: this site is reported as unsafe."));

        ServerStandIn.stop();
        open("http://127.0.0.1:9/news.html");
        assertEquals(NewUrlBar.TYPE_UNKNOWN, badgeAfterCheck());
        assertFalse(activity.urlBar.verifyProgress.hasOnClickListeners());
        open("http://127.0.0.1:9/news.html"); // a check that failed is asked again, not left waiting
        assertEquals(NewUrlBar.TYPE_UNKNOWN, badgeAfterCheck());
    }

    @Test
    public void safeBrowsingBadgeFollowsTheTabShown() throws Exception {
        WebViewTab first = activity.getCurrentTab();
        assertEquals(NewUrlBar.TYPE_NORMAL, badgeAfterCheck());
        PageJobsTest.click(PageJobsTest.findText(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/phishing/login.html"), "Open in new tab"));
        WebView phishing = (WebView) activity.getCurrentTab().getActivePage();
        shadowOf(phishing).getWebViewClient().onPageStarted(phishing, "http://127.0.0.1:9/phishing/login.html", null);
        assertEquals(NewUrlBar.TYPE_REFRESH, badgeAfterCheck());
        ShadowDialog.getLatestDialog().dismiss();

        activity.toolbar.tabCountContainer.performClick(); // the tab switcher: back to the first tab's card
        Screen.idle();
        PageJobsTest.click(activity.tabSwitcher.normalOverview.getCardAt(0).contentView.findViewById(R.id.oj));
        assertEquals(first, activity.getCurrentTab());
        assertEquals(NewUrlBar.TYPE_NORMAL, activity.urlBar.currentVerifyType);
    }

    @Test
    public void fullscreenVideoEndedByThePageAndASecondOneRefused() {
        View first = new View(activity), second = new View(activity);
        boolean[] hidden = {false, false};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowCustomView(first, () -> hidden[0] = true);
        chrome.onShowCustomView(second, () -> hidden[1] = true);
        Screen.idle();
        assertTrue(first.isShown());
        assertNull(second.getParent());
        assertTrue(hidden[1]);
        chrome.onHideCustomView(); // the video ended
        Screen.idle();
        assertNull(first.getParent());
        assertFalse(fullscreen(activity));
    }

    @Test
    public void fileChooserCancelledOrWithoutAnAppAnswersThePageEmpty() {
        Uri[][] picked = {new Uri[0]};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowFileChooser(web, v -> picked[0] = v, imagePicker());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);

        // no app can pick files: the page is answered at once, so it can ask again later
        picked[0] = new Uri[0];
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chrome.onShowFileChooser(web, v -> picked[0] = v, imagePicker());
        assertNull(picked[0]);
    }

    @Test
    public void linksToOtherAppsDeclinedNotInstalledOrUnknown() {
        installApp("com.google.zxing.client.android", "zxing");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        PageJobsTest.tapIn(d, "Cancel");
        assertFalse(d.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the app is not installed: its page in the app store opens
        installApp("com.android.vending", "market");
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://pay/#Intent;scheme=wallet;package=com.example.wallet;end"));
        Screen.idle();
        assertEquals(Uri.parse("market://search?q=pname:com.example.wallet"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // a scheme no app opens: the page stays where it is
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Screen.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(d, ShadowDialog.getLatestDialog());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // a web link is the page's own to load
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next.html"));
    }

    @Test
    public void longPressOnLinkOpenLoadsItInTheSameTab() {
        String link = "http://127.0.0.1:9/other.html";
        int tabs = activity.tabManager.getTabCount();
        View menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link);
        assertEquals("[Open in new tab, Open, Copy]", Screen.textsIn(menu).toString());
        PageJobsTest.click(PageJobsTest.findText(menu, "Open"));
        assertEquals(tabs, activity.tabManager.getTabCount());
        assertEquals(link, shadowOf((WebView) activity.getCurrentTab().getActivePage()).getLastLoadedUrl());
    }

    @Test
    public void imageSaveAndShareWithoutStorageSaySo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String image = "http://127.0.0.1:9/photo.jpg";
        PageJobsTest.click(PageJobsTest.findText(longPress(WebView.HitTestResult.IMAGE_TYPE, image), "Save image"));
        assertEquals("No storage is available for downloads.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        PageJobsTest.click(PageJobsTest.findText(longPress(WebView.HitTestResult.IMAGE_TYPE, image), "Share image"));
        assertEquals("No storage is available to save the image for sharing.", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageAskingToCloseGoesBackFirstWhenItCan() {
        WebView second = open("http://127.0.0.1:9/second.html");
        WebViewTab tab = activity.getCurrentTab();
        shadowOf(second).getWebChromeClient().onConsoleMessage(new ConsoleMessage("$close_current_page:true", "", 1, ConsoleMessage.MessageLevel.LOG));
        Screen.idle();
        assertTrue(activity.tabManager.indexOf(tab) >= 0);
        assertEquals(PAGE, activity.getCurrentTab().getCurrentUrl());
    }
}

