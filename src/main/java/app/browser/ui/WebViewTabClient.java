/*
 * Routes a tab's WebView callbacks into WebViewTab state and tab-listener events.
 * shouldOverrideUrlLoading tries a chain of handlers in order and lets the page load only when
 * none claims the URL. onPageStarted, onPageFinished and onReceivedError update the page's
 * WebPageInfo flags and the progress, and notify the listener for the current page. SSL errors
 * show a warning dialog from which a certificate dialog can be opened; sslDialogShowing keeps one
 * warning at a time and cancels other errors meanwhile. pageStartTime is set on start and read on
 * finish to log load duration.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.model.WebPageInfo;

import app.async.AppConfig;
import app.async.ErrorFormatter;
import app.async.ThreadHelper;
import app.async.UrlUtils;
import app.browser.popup.CustomDialog;
import app.browser.util.WtaiScheme;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.webview.DefaultWebViewClient;
import app.webview.IWebView;

import app.base.lib.core.util.Logger;
import web.handler.ConsoleHandler;

import java.util.Date;

public class WebViewTabClient extends DefaultWebViewClient
{
    /**
     * Tab whose pages this client serves; the callbacks read and change its state through
     * WebViewTab helpers.
     */
    public final WebViewTab tab;
    /**
     * Kept on the client rather than per page, so a later logged start overwrites it.
     */
    public long pageStartTime = 0L; // request start time, for log
    /**
     * True while an SSL warning dialog is up; set in onReceivedSslError and cleared by
     * ResetFlagOnDismiss.
     */
    public boolean sslDialogShowing = false;

    public WebViewTabClient(WebViewTab tab)
    {
        this.tab = tab;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use it in one expression.
     */
    public static boolean setSslDialogShowing(WebViewTabClient client, boolean showing)
    {
        client.sslDialogShowing = showing;
        return showing;
    }


    @Override
    public boolean shouldOverrideUrlLoading(IWebView view, String url)
    {
        // Returning true claims the URL so the WebView does not load it; an exception is logged
        // and the method falls through to false, letting the load go on.
        try {


            if (AppConfig.debug) Logger.debug(WebViewTab.TAG, "shouldOverrideUrlLoading on call url =" + url);
            // A WTAI make-call URL becomes TEL_SCHEME followed by the text after the prefix,
            // opened as an ACTION_VIEW intent.
            if (url.startsWith(WtaiScheme.WTAI_MC)) {
                WebViewTab.getContextOf(tab).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IWebView.TEL_SCHEME + url.substring(WtaiScheme.WTAI_MC.length()))));
                return true;
            }
            // The other two WTAI prefixes are claimed with no action.
            if (url.startsWith(WtaiScheme.WTAI_SD) || url.startsWith(WtaiScheme.WTAI_AP))
                return true;

            // Checks run in this order and the first true ends the method; reordering them changes
            // which handler gets a URL that several would accept.
            if(WebViewTab.handleIntentUrl(tab, url))
                return true;

            if(WebViewTab.checkPageUrlOf(tab,view,url))
                return true;

            if(WebViewTab.handleDownloadPageOf(tab, view, url))
                return true;

            // The listener result is unboxed from Boolean; a null result throws, is caught, and
            // the method returns false.
            if(WebViewTab.getTabListenerOf(tab)!=null && (Boolean)WebViewTab.getTabListenerOf(tab).invoke(65732612,tab,url))
                return true;

            if(UrlUtils.isIgnoredUrl(url))
                return true;

            // The static flag is reset before each check, so only a load started by the swap
            // branch leaves it true for onPageStarted to read.
            AppConfig.pendingSwapLoad = false;
            if(WebViewTab.handlePendingSwapOf(tab,view,url))
            {
                AppConfig.pendingSwapLoad = true;
                WebViewTab.loadPageInTab(tab,url, view,0);
                return true;
            }

            // Reached only when nothing claimed the URL; it is stored as the page's latestUrl
            // before the WebView loads it.
            WebPageInfo pageInfo = WebViewTab.getPageInfo(view);
            if (pageInfo != null)
            {
                pageInfo.latestUrl = url;
            }

        } catch (Exception e) {
            Logger.error(WebViewTab.TAG, "webviewtab.shouldOverrideUrlLoading have error", e);
        }

        return false;
    }

    @Override
    public void doUpdateVisitedHistory(IWebView view, String url, boolean isReload)
    {
        try
        {
            // Updates the tab's initial URL even when the view has no page info.
            tab.updateInitUrl(view, url);

            WebPageInfo pageInfo = WebViewTab.getPageInfo(view);
            if (pageInfo == null) return;

            if (!"about:blank".equals(url))
            {
                pageInfo.title = tab.getPageTitle();
                // The DOMContentLoaded script is injected only while historyUpdated is false; its
                // console marker is the same one onPageFinished passes to ConsoleHandler.
                if (!pageInfo.historyUpdated)
                {
                    // reports DOMContentLoaded through the console
                    view.loadUrl("javascript: (function() { document.addEventListener('DOMContentLoaded',function(event){console.log('$dom_loaded:597adab68f30dfaa16590');});})();");
                }

                // The night-mode script is reapplied on each history update of a non-blank page.
                if(ThemeManager.instance.isNightMode())
                {
                    WebViewTab.loadNightJsOf(tab, view);
                }
            }

            // Runs for about:blank too; checkUrlVerify skips only URLs that isInternalUrl accepts.
            checkUrlVerify(url);
            // The ad-block script goes in on every history update, and again in onPageFinished.
            view.loadUrl("javascript:" + IWebView.WebViewHelper.getVideoAdBlockScript());
        }
        catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.doUpdateVisitedHistory have error", e);
        }
    }

    @Override
    public boolean forwardUrl(IWebView view, String url)
    {
        // hands the url over to the tab listener when there is one
        boolean empty = TextUtils.isEmpty(url);
        boolean handled = true;
        // Returns false for an empty URL or with no listener; otherwise hands the formatted and
        // raw URL to the listener and returns true, whatever the listener does.
        if (empty || WebViewTab.getTabListenerOf(tab) == null)
        {
            handled = false;
        }
        else
        {
            String formattedUrl = UrlUtils.formatUrl(url);
            WebViewTab.getTabListenerOf(tab).invoke(65601539, formattedUrl, url);
        }
        return handled;
    }

    @Override
    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
        // Called before the try block, so an exception from checkUrlVerify leaves this callback
        // unlogged.
        checkUrlVerify(url);

        try
        {
            if (AppConfig.debug)Logger.debug(WebViewTab.TAG, "onPageStarted on call: url = " + url);

            IWebView.WebViewHelper.updateGeolocationHack((WebView) view, url, true);

            // In night mode the page is not shown at once; a CollapseTask is posted 900 ms later
            // instead of calling showCurrentPageOf.
            if(ThemeManager.instance.isNightMode())
            {
                ThreadHelper.postDelayed(new CollapseTask(this), 900L);
            }
            else
            {
                WebViewTab.showCurrentPageOf(tab);
            }

            // Every started load marks the tab as needing reload, before the page-info check.
            WebViewTab.setNeedsReload(tab, true);
            tab.updateInitUrl(view,url);

            WebPageInfo pageInfo = WebViewTab.getPageInfo(view);
            // Without page info the rest, including the URL filter, is skipped.
            if (pageInfo == null) return;

            pageInfo.shouldLoadAdJs = true;
            pageInfo.shouldVerifyUrl = true;
            // isLoading stays true until onPageFinished clears it.
            pageInfo.isLoading = true;

            // Listener events, progress and timing apply only when this view is the tab's current
            // page; other pages just get their flags set.
            if (view == WebViewTab.peekCurrentPage(tab))
            {
                WebViewTab.setSwapPending(tab,false);
                if(WebViewTab.getTabListenerOf(tab)!=null)
                {
                    // True only when the last shouldOverrideUrlLoading call took the swap branch;
                    // the flag is static and shared by all tabs.
                    if(AppConfig.pendingSwapLoad)
                        WebViewTab.getTabListenerOf(tab).invoke(65798153,tab);

                    WebViewTab.getTabListenerOf(tab).invoke(65732609,tab,url,view);
                    // Progress 1 shows a started bar for a non-blank page that is not yet visible.
                    if(!"about:blank".equals(url) && !view.isPageVisible())
                    {
                        tab.updateProgress(1);
                    }

                    // Pages with hasError, set in onReceivedError, skip the timing log and the
                    // night-mode setup.
                    if (!"about:blank".equals(url) && !pageInfo.hasError)
                    {
                        pageStartTime = System.currentTimeMillis();
                        ErrorFormatter.log(WebViewTab.TAG,"onPageStarted: " + url + ", time: " + pageStartTime);

                        // In night mode the script waits for onPageFinished via shouldLoadNightJS;
                        // otherwise the view's night mode is turned off.
                        if(ThemeManager.instance.isNightMode())
                        {
                            pageInfo.shouldLoadNightJS = true;
                        }
                        else
                        {
                            view.setNightMode(false);
                        }

                        String redirectUrl = WebViewTab.trimTrailingSlashOf(tab, pageInfo.redirect);
                        String latestUrl = WebViewTab.trimTrailingSlashOf(tab, pageInfo.latestUrl);
                        if(!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(latestUrl))
                        {
                            redirectUrl.equals(latestUrl);
                        }

                        WebViewTab.getTabListenerOf(tab).invoke(66322436,tab,url);
                    }
                }
                // For any page but the home page, releaseSelf is called once the current page
                // starts.
                if(!tab.isHomePage())
                    WebViewTab.releaseSelf(tab);
            }

            // Every started URL, current page or not, passes through the tab's URL filter.
            WebViewTab.getUrlFilter(tab).filter(url);
        }
        catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onPageStarted have error", e);
        }
    }

    @Override
    public void onPageFinished(IWebView view, String url)
    {
        try
        {
            if (AppConfig.debug)Logger.debug(WebViewTab.TAG, "onPageFinished on call -->url =" + url);
            // A URL that checkPageUrlOf claims ends handling here before any state changes, as it
            // does in shouldOverrideUrlLoading.
            if (WebViewTab.checkPageUrlOf(tab,view,url))return;

            IWebView.WebViewHelper.updateGeolocationHack((WebView) view, url, false);

            tab.updateInitUrl(view, url);

            WebPageInfo pageInfo = WebViewTab.getPageInfo(view);
            if (pageInfo == null)return;

            // Sends the DOMContentLoaded marker to the console handler directly, the same path the
            // injected script's console message takes.
            ConsoleHandler.onConsoleMessage(tab, WebViewTab.getTabListenerOf(tab),"$dom_loaded:597adab68f30dfaa16590", 1,"onPageFinished");

            // Applies the night script that onPageStarted put off, once, then clears the flag.
            if (pageInfo.shouldLoadNightJS)
            {
                WebViewTab.loadNightJsOf(tab, view);
                pageInfo.shouldLoadNightJS = false;
            }

            pageInfo.isLoading = false;
            if (view == WebViewTab.peekCurrentPage(tab))
            {
                // Internal URLs get no finish event and no forced progress.
                if (WebViewTab.getTabListenerOf(tab) != null && !(UrlUtils.isInternalUrl(url)))
                {
                    Logger.debug("progress", "onPageFinished=" + url);
                    WebViewTab.getTabListenerOf(tab).invoke(65732610,tab,view,url);
                    // Forces progress to 100 when the tab's progress has not reached it.
                    if(WebViewTab.getProgressOf(tab) != 100)
                        tab.updateProgress(100);
                }

                if (!"about:blank".equals(url))
                {
                    long currentTime = System.currentTimeMillis();
                    // Duration is now minus pageStartTime, e.g. start 1000 and finish 3500 log
                    // 2500; if this page's start was not logged, it counts from an earlier start
                    // or from 0.
                    ErrorFormatter.log(WebViewTab.TAG, "onPageFinished: " + url
                            + ", time: " + System.currentTimeMillis()
                            + ", duration: " + (currentTime - pageStartTime));// log
                }
            }

            // URLs stored as view tags under two resource keys are loaded after each finish when
            // present.
            if (view.getView().getTag(R.integer.ae) != null)
            {
                view.loadUrl((String) view.getView().getTag(R.integer.ae));
            }

            if (view.getView().getTag(R.integer.af) != null)
            {
                view.loadUrl((String) view.getView().getTag(R.integer.af));
            }

            // Clears the page-loading setting, then shows the page and resets preload.
            view.getSettingsQ().setPageLoading(false);
            tab.postShowCurrentPage(); // prevent the dark screen
            WebViewTab.reinitPreload(tab);

            // For URLs with this one prefix, a script removes three elements by id when they
            // exist.
            if(url.startsWith("http://m.tt27.tv"))
                view.loadUrl("javascript:var node1 = document.getElementById(\"hmdownpd\");if(node1 != null) {node1.parentNode.removeChild(node1);}var node2 = document.getElementById(\"closedownimg1\");if(node2 != null) {node2.parentNode.removeChild(node2);}var node3 = document.getElementById(\"closedownimg\");if(node3 != null) {node3.parentNode.removeChild(node3);}");

            // Second ad-block injection for the page, after the one in doUpdateVisitedHistory.
            view.loadUrl("javascript:" + IWebView.WebViewHelper.getVideoAdBlockScript());

        }
        catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onPageFinished have error", e);
        }
    }

    @Override
    public void onReceivedError(IWebView webview, int errorCode, String description, String failingUrl) {

        try{
            if (AppConfig.debug)Logger.debug(WebViewTab.TAG, "errorCode = " + errorCode + " ,description = " + description + " ,failingUrl = " + failingUrl);

            final String webUrl=webview.getUrl();
            // For external pages, an error whose failing URL differs from the page URL, e.g. a
            // subresource, is ignored; both must be non-empty for the check to apply.
            if(!UrlUtils.isInternalUrl(webUrl))
            {
                if (!TextUtils.isEmpty(failingUrl) && !TextUtils.isEmpty(webUrl) && !failingUrl.equals(webUrl)){
                    Logger.debug(WebViewTab.TAG, "url = " + webUrl);
                    return;
                }
            }

            // Only these eight codes mark the page as failed; other codes fall through with no
            // effect.
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_UNKNOWN:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                case WebViewClient.ERROR_IO:
                case WebViewClient.ERROR_BAD_URL:
                    tab.updateInitUrl(webview, failingUrl);
                    WebPageInfo pageInfo = WebViewTab.getPageInfo(webview);
                    // Without page info no error page is shown.
                    if (pageInfo == null) return;
                    // hasError makes onPageStarted skip its timing and night-mode setup for this
                    // page.
                    pageInfo.hasError = true;
                    pageInfo.errorCode = errorCode;
                    pageInfo.errorMsg = description;

                    WebViewTab.setTitleInvalid(tab,true);
                    WebViewTab.showErrorPageOf(tab, webview);

                    if(WebViewTab.getTabListenerOf(tab)!=null)
                        WebViewTab.getTabListenerOf(tab).invoke(65732617,tab);

                    // Only the current page is brought to front, with progress forced to 100.
                    if(webview == WebViewTab.peekCurrentPage(tab))
                    {
                        WebViewTab.showCurrentPageOf(tab);
                        tab.updateProgress(100);
                    }
            }
        }catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onReceivedError have error", e);
        }
    }


    @Override
    public boolean shouldHandleKeyCode(IWebView view, int keyCode)
    {
        WebViewTab.postUpdateOf(tab);
        // Posts a tab update, then returns true only for the tab's last page, e.g. index 2 of 3
        // pages.
        return WebViewTab.getPageIndex(view) == WebViewTab.getPageInfos(tab).size() - 1;
    }

    /**
     * Shows the certificate of the error in an alert dialog, with one line per SSL problem flag;
     * reached from the warning dialog through handleSslError.
     */
    @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi", "NewApi", "NewApi"})
    public void showSslErrorDialog(IWebView webView, SslErrorHandler handler, SslError error) {

        try{
            View certView = this.createCertificateView(error.getCertificate());

            // With no certificate, returns without showing anything.
            if (certView == null) return;

            LayoutInflater inflater = LayoutInflater.from(WebViewTab.getContextOf(tab));
            LinearLayout mainLayout = (LinearLayout) certView.findViewById(R.id.xz);

            // The four checks are independent, so an error with several flags gets several lines
            // in this fixed order.
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, mainLayout, false);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7f);
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, mainLayout, false);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7d);
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_EXPIRED)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, mainLayout, false);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7c);
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, mainLayout, false);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7e);
                mainLayout.addView(errorLayout);
            }

            // The positive button gets the same webView, handler and error, so the flow can
            // continue from the certificate view.
            new AlertDialog.Builder(WebViewTab.getContextOf(tab))
                    .setTitle(R.string.a7a)
                    .setIcon(R.drawable.p8)
                    .setView(certView)
                    .setPositiveButton(R.string.y4, new SslErrorProceedListener(this, webView, handler, error))
                    .setOnCancelListener(new DialogCancelListener(this))
                    .show();

        }catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", e);
        }
    }


    @Override
    public void onScaleChanged(IWebView view, float oldScale, float newScale) {
        // Saves the page scale only when the tab has a handler.
        if(WebViewTab.getHandlerOf(tab)!=null)
        {
            Logger.debug("info", "----current scale:" + newScale + " old scale:" + oldScale);
            WebViewTab.savePageScaleOf(tab, view);
        }
    }

    @Override
    public void onFormResubmit(IWebView view, Message msg, Message msg1) {

        try{
            // msg1 goes to the resend button's listener, msg to the cancel button and the cancel
            // listener.
            BrowserSettings.sync();
            new AlertDialog.Builder(WebViewTab.getContextOf(tab))
                    .setMessage(R.string.form_resubmit_message)
                    .setPositiveButton(R.string.form_resubmit_resend, new MessageSendClickListener(this, msg1))
                    .setNegativeButton(android.R.string.cancel, new MessageClickListener(this, msg))
                    .setOnCancelListener(new MessageCancelListener(this, msg))
                    .show();
        }catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onFormResubmission have error", e);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(IWebView view, HttpAuthHandler handler, String host, String realm)
    {
        String username = null;
        String password = null;

        // Stored credentials are used only when the handler allows reuse and the view is present,
        // and only a two-element array counts.
        boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

        if (reuseHttpAuthUsernamePassword && view != null)
        {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null && credentials.length == 2)
            {
                username = credentials[0];
                password = credentials[1];
            }
        }

        // Falls back in order: stored credentials, then the listener for a foreground tab, then
        // cancel, so every request is answered or handed on.
        if (username != null && password != null)
        {
            handler.proceed(username, password);
        }
        else if(!WebViewTab.isInBackgroundOf(tab) && WebViewTab.getTabListenerOf(tab)!=null)
        {
            // The listener takes over the handler, with blank extra fields, 0 and the view.
            WebViewTab.getTabListenerOf(tab).invoke(65732618, handler, host, realm, null, null, null, 0, view);
        }
        else
        {
            handler.cancel();
        }
    }

    @Override
    public void onReceivedSslError(IWebView webView, SslErrorHandler handler, SslError error) {
        try {

            // Background tabs cancel the request with no dialog.
            if(WebViewTab.isInBackgroundOf(tab))
            {
                handler.cancel();
                return;
            }

            // While a warning is up, any further SSL error is cancelled rather than stacking a
            // second dialog.
            if (sslDialogShowing)
            {
                handler.cancel();
                return;
            }

            sslDialogShowing = true;

            LayoutInflater inflater = LayoutInflater.from(WebViewTab.getContextOf(tab));
            LinearLayout container = (LinearLayout) inflater.inflate(R.layout.jh, null);
            LinearLayout mainLayout = (LinearLayout) container.findViewById(R.id.xz);

            // When several flags are set the last match wins, e.g. untrusted plus expired shows
            // the expired text.
            int errorMessageId = 0;

            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, null);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7f);
                errorMessageId = R.string.a7f;
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, null);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7d);
                errorMessageId = R.string.a7d;
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_EXPIRED)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, null);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7c);
                errorMessageId = R.string.a7c;
                mainLayout.addView(errorLayout);
            }

            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.jg, null);
                TextView errorMsg = (TextView) errorLayout.findViewById(R.id.acb);
                errorMsg.setText(R.string.a7e);
                errorMessageId = R.string.a7e;
                mainLayout.addView(errorLayout);
            }

            String message = "";
            // With no matched flag the message stays empty.
            if (errorMessageId != 0) {
                message = WebViewTab.getContextOf(tab).getResources().getString(errorMessageId);
            }

            CustomDialog dialog = new CustomDialog(WebViewTab.getContextOf(tab));
            dialog.setTitle(R.string.a43);
            dialog.setContentLayout(R.layout.bq);
            TextView textContainer = (TextView) dialog.findViewById(R.id.gr);
            textContainer.setText(message);

            // Proceed, show the certificate (neutral) or cancel; the back key also cancels, and
            // any dismissal clears sslDialogShowing.
            dialog.setPositiveButton(R.string.a7b, new SslProceedClickListener(this, handler));
            dialog.setNeutralButton(R.string.abm, new SslProceedDialogListener(this, webView, handler, error));
            dialog.setNegativeButtonRes(R.string.h6, new SslCancelClickListener(this, handler));
            dialog.setOnCancelListener(new SslCancelDialogListener(this, handler));
            dialog.setOnDismissListener(new ResetFlagOnDismiss(this));
            dialog.show();

        }catch (Exception e)
        {
            Logger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", e);
        }
    }

    // from the warning dialog (still showing) it opens the certificate; from the certificate dialog it goes back to the warning
    public void handleSslError(IWebView webView, SslErrorHandler handler, SslError error) {
        // True means the warning is up, so the certificate dialog opens; false re-enters
        // onReceivedSslError, which sets the flag and shows the warning again.
        if (sslDialogShowing) {
            showSslErrorDialog(webView, handler, error);
        } else {
            onReceivedSslError(webView, handler, error);
        }
    }

    /**
     * Inflates the certificate layout and fills the issued-to and issued-by names and the validity
     * dates; a null certificate gives null so the caller shows nothing.
     */
    @SuppressLint({"NewApi", "NewApi"})
    private View createCertificateView(SslCertificate sslCert)
    {
        if (sslCert == null) return null;

        LayoutInflater inflater = LayoutInflater.from(WebViewTab.getContextOf(tab));
        View certificateview = inflater.inflate(R.layout.jf, null);

        SslCertificate.DName issuedTo = sslCert.getIssuedTo();
        // Either name group may be absent; its fields then keep the layout's defaults.
        if (issuedTo != null)
        {
            ((TextView) certificateview.findViewById(R.id.a69)).setText(issuedTo.getCName());
            ((TextView) certificateview.findViewById(R.id.a6_)).setText(issuedTo.getOName());
            ((TextView) certificateview.findViewById(R.id.a6a)).setText(issuedTo.getUName());
        }
        SslCertificate.DName issuedBy = sslCert.getIssuedBy();
        if (issuedBy != null)
        {
            ((TextView) certificateview.findViewById(R.id.ex)).setText(issuedBy.getCName());
            ((TextView) certificateview.findViewById(R.id.ey)).setText(issuedBy.getOName());
            ((TextView) certificateview.findViewById(R.id.ez)).setText(issuedBy.getUName());
        }


        String issuedOn = formatDate(sslCert.getValidNotBeforeDate());
        ((TextView) certificateview.findViewById(R.id.pk)).setText(issuedOn);
        String expiresOn = formatDate(sslCert.getValidNotAfterDate());
        ((TextView) certificateview.findViewById(R.id.kp)).setText(expiresOn);
        return certificateview;
    }

    /**
     * Formats in the user's date format from the tab context; a null date or result gives an empty
     * string.
     */
    private String formatDate(Date date)
    {
        if (date == null) return "";
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(WebViewTab.getContextOf(tab));
        String formattedDate = dateFormat.format(date);
        if (formattedDate == null) return "";
        return formattedDate;
    }

    /**
     * Returning null lets the WebView fetch every resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView webView, WebResourceRequest request)
    {
        return null;
    }

    /**
     * For non-internal URLs, stores 65601576 as the current page's verify result, sends the same
     * code to the listener, and adds the URL to the history manager.
     */
    private void checkUrlVerify(String url)
    {
        if(!UrlUtils.isInternalUrl(url))
        {
            // Uses the tab's current page, not the view that fired the callback.
            WebPageInfo pageInfo = WebViewTab.getPageInfo(WebViewTab.peekCurrentPage(tab));
            if (pageInfo != null) pageInfo.urlVerifyResult = 65601576;
            // 检测网址是不是符合规则的网址
            if (WebViewTab.getTabListenerOf(tab) != null) WebViewTab.getTabListenerOf(tab).invoke(65601576);
            WebViewTab.getHistoryManager(tab).addUrl(url); // 存储url到内存里面
        }
    }
}
