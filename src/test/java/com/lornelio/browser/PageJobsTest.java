package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.browser.menu.ContextMenuController;
import app.browser.popup.PageInfoDialog;
import browser.settings.BrowserSettings;
import stubs.server.ServerStandIn;

/** What a loaded page can do: JS dialogs, error and network state pages, form resending, wtai links, context menu,
 * page info, night mode, SSL errors, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJobsTest.PageWebView.class)
public class PageJobsTest {
    /** The host's WebView, with what a real one does that the page jobs rest on: a javascript: URL runs in the
     * page without navigating, the title is the document's, and requestFocusNodeHref answers with the link under the finger. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            loadUrl(url, null);
        }

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url != null && url.startsWith("javascript:")) evaluateJavascript(url.substring(11), null);
            else super.loadUrl(url, headers);
        }

        /** the title that the page's document gave */
        String title;

        @Implementation
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            WebView.HitTestResult hit = getHitTestResult();
            if (msg == null || hit == null) return;
            msg.getData().putString("url", hit.getExtra());
            msg.getData().putString("title", "");
            msg.sendToTarget();
        }
    }


    static final String PAGE = "http://127.0.0.1:9/page.html";
    BCBrowserActivity activity;
    Screen main;
    WebView web;
    String server;

    @Before
    public void loadPage() throws Exception {
        server = ServerStandIn.baseUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screen start = Screen.launcher();
        if (!start.activity.isFinishing()) start.tap("Agree");
        main = Screen.next();
        activity = (BCBrowserActivity) main.activity;
        View box = find(activity.getWindow().getDecorView(), com.lornelio.browser.view.HomeSearchView.class);
        while (!box.isClickable() && box instanceof ViewGroup) box = ((ViewGroup) box).getChildAt(0);
        box.performClick();
        Screen.idle();
        EditText edit = (EditText) find(activity.getWindow().getDecorView(), EditText.class);
        edit.setText(PAGE);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.idle();
        web = (WebView) activity.getCurrentTab().getActivePage();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        Screen.idle();
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static void tapIn(Dialog d, String text) {
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(d));
        click(v);
    }

    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screen.idle();
    }

    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void jsAlertShowsItsTextAndOkDismissesIt() {
        boolean[] answered = {false};
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> answered[0] = true));
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "Hello from the page", result));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Hello from the page|"));
        assertTrue(texts(d), texts(d).contains("The page at http://127.0.0.1 says:"));
        tapIn(d, "OK");
        assertTrue(answered[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void jsConfirmCancelAnswersFalse() {
        JsResult result = ShadowJsPromptResult.newInstance();
        assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "Leave this page?", result));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Leave this page?"));
        tapIn(d, "Cancel");
        assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
        assertFalse(d.isShowing());
    }

    @Test
    public void jsPromptCancelAnswersThePage() {
        JsPromptResult result = ShadowJsPromptResult.newInstance();
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "Your name?", "Ann", result));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("JavaScript prompt|") && texts(d).contains("Your name?|"));
        tapIn(d, "Cancel");
        assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
        assertFalse(d.isShowing());
    }

    @Test
    public void failingLoadShowsErrorPageAndRetryReloads() {
        // a part of the page (an image, a script) that fails leaves the page as it is
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:9/logo.png");
        Screen.idle();
        assertFalse(main.texts().contains("This page can't be opened"));
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        Screen.idle();
        assertTrue(main.texts().toString(), main.texts().contains("This page can't be opened"));
        main.tap("Retry");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(main.texts().contains("Retry"));
    }

    @Test
    public void errorViewOpensTheNetworkStatePageAndBackLeavesTheErrorView() throws Exception {
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        Screen.idle();
        main.tap("Network status");
        for (int i = 0; i < 100 && !main.texts().contains("IP addresses found：1"); i++) Screen.settle();
        List<String> shown = main.texts();
        assertTrue(shown.toString(), shown.contains("Current network state") && shown.contains(PAGE)
                && shown.contains("IP address：127.0.0.1") && shown.contains("IP addresses found：1")
                && shown.contains("Error：net::ERR_NAME_NOT_RESOLVED (错误码:-2)"));
        main.tap("Settings");
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity.findViewById(R.id.net_state_page).findViewById(R.id.x2)); // the state page's retry button
        assertEquals(1, shadowOf(web).getReloadInvocations());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle();
        assertFalse(main.texts().contains("Current network state"));
        main.tap("Retry");
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void formResubmissionAsksAndSendsTheChosenMessage() {
        List<String> sent = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper(), m -> sent.add(m.what == 1 ? "resend" : "dont"));
        shadowOf(web).getWebViewClient().onFormResubmission(web, h.obtainMessage(0), h.obtainMessage(1));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Send it again?"));
        tapIn(d, "Resend");
        shadowOf(web).getWebViewClient().onFormResubmission(web, h.obtainMessage(0), h.obtainMessage(1));
        Screen.idle();
        ShadowDialog.getLatestDialog().cancel(); // Back
        Screen.idle();
        assertEquals(Arrays.asList("resend", "dont"), sent);
    }

    @Test
    public void wtaiLinksDialOrAreTakenWithoutLoading() {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wtai://wp/mc;5550123"));
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("tel:5550123", dial.getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wtai://wp/sd;5550123"));
        Screen.idle();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(main.texts().contains("This page can't be opened"));
    }

    @Test
    public void pageInfoShowsTitleAndAddress() {
        ((PageWebView) Shadow.extract(web)).title = "Test page";
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Test page");
        // a long press on a link whose address the engine can't give offers the page's own items
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        web.showContextMenu();
        Screen.idle();
        click(findText(ContextMenuController.menuPopup.getContentView(), "Page info"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PageInfoDialog);
        assertTrue(texts(d), texts(d).contains("Page info|") && texts(d).contains("Test page|")
                && texts(d).contains(PAGE + "|"));
        tapIn(d, "OK");
        assertFalse(d.isShowing());
    }

    @Test
    public void longPressOnLinkOffersMenuAndOpenInNewTabAddsTab() {
        String link = "http://127.0.0.1:9/other.html";
        int tabs = activity.tabManager.getTabCount();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        web.showContextMenu(); // the engine's long press on a link
        Screen.idle();
        View menu = ContextMenuController.menuPopup.getContentView();
        assertNotNull(findText(menu, "Open"));
        click(findText(menu, "Open in new tab"));
        assertEquals(tabs + 1, activity.tabManager.getTabCount());
        assertEquals(link, shadowOf((WebView) activity.getCurrentTab().getActivePage()).getLastLoadedUrl());
    }

    @Test
    public void nightModeOnAndOffChangesThePage() throws Exception {
        int night = activity.getResources().getColor(R.color.night_page_bg);
        toggleNightModeFromMenu();
        assertTrue(BrowserSettings.getInstance().isNightMode());
        assertEquals(night, shadowOf(web).getBackgroundColor());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("browser_night_mode_style"));

        toggleNightModeFromMenu();
        assertFalse(BrowserSettings.getInstance().isNightMode());
        assertTrue(night != shadowOf(web).getBackgroundColor());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("day_mode_style"));
    }

    private void toggleNightModeFromMenu() throws Exception {
        click(activity.findViewById(R.id.v_));
        Screen menu = Screen.next();
        menu.tap("Night mode");
    }

    @Test
    public void downloadRequestReachesDownloadControllerDialog() throws Exception {
        String file = server + "files/clip.mp4";
        shadowOf(web).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=clip.mp4", "video/mp4", 2048);
        Dialog d = null;
        for (int i = 0; i < 100 && d == null; i++) {
            Thread.sleep(50);
            Screen.idle();
            d = ShadowDialog.getLatestDialog();
        }
        assertNotNull(d);
        String shown = "|" + texts(d);
        assertTrue(shown, shown.contains("|Play or download this media file?|") && shown.contains("|Play|") && shown.contains("|Download|"));
    }

    @Test
    public void sslErrorCancelStopsTheLoad() {
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PAGE);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Security warning|") && texts(d).contains("This certificate is not from a trusted authority."));
        tapIn(d, "Cancel");
        ShadowSslErrorHandler answered = Shadow.extract(handler);
        assertTrue(answered.wasCancelCalled());
        assertFalse(answered.wasProceedCalled());
        assertFalse(d.isShowing());
    }

    @Test
    public void httpAuthDialogHandsTheTypedLoginToThePage() {
        String[] login = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public boolean useHttpAuthUsernamePassword() {
                return false;
            }

            @Override
            public void proceed(String username, String password) {
                login[0] = username;
                login[1] = password;
            }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "Members");
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("127.0.0.1 Members|"));
        ((EditText) d.findViewById(R.id.abh)).setText("ann");
        ((EditText) d.findViewById(R.id.xj)).setText("secret");
        tapIn(d, "OK");
        assertEquals("ann", login[0]);
        assertEquals("secret", login[1]);
    }

    @Test
    public void locationPromptAllowsAndRemembersOrDeniesWithTheBoxUnticked() {
        List<Object> answer = new ArrayList<>();
        GeolocationPermissions.Callback page = (origin, allow, retain) -> answer.addAll(Arrays.asList(origin, allow, retain));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:9", page);
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Location request|127.0.0.1:9 wants to use your location|"));
        assertTrue(((CheckBox) d.findViewById(R.id.checkbox)).isChecked());
        tapIn(d, "Allow");
        assertEquals(Arrays.asList("http://127.0.0.1:9", true, true), answer);

        answer.clear();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:9", page);
        Screen.idle();
        d = ShadowDialog.getLatestDialog();
        tapIn(d, "Remember this choice");
        tapIn(d, "Deny");
        assertEquals(Arrays.asList("http://127.0.0.1:9", false, false), answer);
    }
}
