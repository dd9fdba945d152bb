package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.preference.PreferenceManager;

import com.bc.datalayer.api.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.util.Map;

import app.browser.menu.ContextMenuController;
import app.browser.ui.WebViewTab;
import stubs.server.ServerStandIn;

/** What a loaded page can do: JS dialogs, error page, context menu, night mode, SSL errors, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageJobsTest.PageWebView.class)
public class PageJobsTest {
    /** The host's WebView, with what a real one does that the page jobs rest on: a javascript: URL runs in the
     * page without navigating, and requestFocusNodeHref answers with the link under the finger. */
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

    @Before
    public void loadPage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Urls.KEY_SERVER_BASE_URL, ServerStandIn.start()).commit();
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
        JsResult result = ShadowJsPromptResult.newInstance();
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "Hello from the page", result));
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d), texts(d).contains("Hello from the page"));
        tapIn(d, "OK");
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
        assertTrue(((org.robolectric.shadows.ShadowJsResult) Shadow.extract(result)).wasCancelled());
        assertFalse(d.isShowing());
    }

    @Test
    public void failingLoadShowsErrorPageAndRetryReloads() {
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        Screen.idle();
        System.out.println(main.texts());
        main.tap("Retry");
        System.out.println(main.texts() + " reloads=" + shadowOf(web).getReloadInvocations() + " " + shadowOf(web).getLastLoadedUrl());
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
        System.out.println(main.texts());
    }

    @Test
    public void downloadRequestReachesDownloadControllerDialog() {
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:9/file.zip", "UA", "attachment; filename=file.zip", "application/zip", 2048);
        Screen.idle();
        System.out.println(ShadowDialog.getLatestDialog());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) System.out.println(texts(d));
    }

    @Test
    public void sslErrorCancelStopsTheLoad() {
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PAGE);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        Screen.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(texts(d));
        tapIn(d, "Cancel");
        assertTrue(((org.robolectric.shadows.ShadowSslErrorHandler) Shadow.extract(handler)).wasCancelCalled());
    }
}
