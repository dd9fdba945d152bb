/*
 * Handles web view callbacks for a single WebViewTab. It updates the tab's page info and load
 * progress, saves favicons and injects scripts. It passes most UI requests to the tab listener as
 * numeric event codes: custom views, full screen, file choosers, new windows and geolocation. Most
 * forwarding is skipped when the tab has no listener. Progress mainly comes from
 * onProgressChanged. A console message "dom_loaded" carrying a valid signature can mark the page
 * as loaded and set progress to 100.
 */
package app.browser.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.lornelio.browser.R;
import com.lornelio.browser.model.WebPageInfo;

import app.browser.base.util.SignUtils;
import app.resources4.AppComponents;
import app.browser.core.common.FeatureFlags;
import app.async.AppConfig;
import web.handler.ConsoleHandler;
import web.handler.PromptHandler;
import app.browser.popup.DialogUtil;
import app.webview.DefaultChromeClient;
import app.webview.IWebView;
import app.base.lib.core.util.Logger;

public class TabChromeClient extends DefaultChromeClient {

    /**
     * The tab whose listener, context, pages and progress every callback here reads or updates.
     */
    public final WebViewTab webTab;

    public TabChromeClient(WebViewTab webTab, Context context) {
        super(context);

        this.webTab = webTab;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the size the page asked for. For example, an estimate of 5 MB gives a 10 MB
        // quota.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onHideCustomView() {
        if(WebViewTab.getTabListener(webTab)!=null){
            WebViewTab.getTabListener(webTab).onTabEvent(65798152);
        }
    }

    @Override
    public View getVideoLoadingView() {
        // Inflated with no parent, so the caller is responsible for attaching the view.
        LayoutInflater li = LayoutInflater.from(WebViewTab.getContextOf(webTab));
        return li.inflate(R.layout.ke, null);
    }

    @Override
    public void onExitFullscreen() { // exit full screen
        if(WebViewTab.getTabListener(webTab)!=null){
            WebViewTab.getTabListener(webTab).onTabEvent(65798150);
        }
        // Leaving full screen locks the main activity to portrait. onShowCustomView switches it to
        // sensor orientation on entry.
        AppComponents.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onProgressChanged(IWebView webView, int newProgress) {
        // Only the tab's current page counts, and never while the tab shows its home page.
        if (webView == WebViewTab.peekCurrentPage(webTab) && !webTab.isHomePage()) {
            WebPageInfo pageInfo = WebViewTab.getPageInfo(webView);
            if(WebViewTab.getTabListener(webTab) != null) {
                if (pageInfo != null) {
                    if(pageInfo.isLoading){
                        // When skipProgress is set, this one callback's progress is dropped and
                        // the flag is cleared below. Later callbacks then update as usual.
                        if (!AppConfig.skipProgress) {
                            // A progress of 0 is raised to 1, so a page that is loading never
                            // stores or shows zero progress.
                            if(newProgress == 0){
                                Logger.e("progress","newProgress =0 ");
                                newProgress = 1;
                            }
                            WebViewTab.setProgressValue(webTab, newProgress);

                            // 暂停状态网页加载进度，不更新
                            if (!webView.isPaused()) {
                                webTab.updateProgress(newProgress);
                            }
                            Logger.e("progress", "newProgress = " + newProgress + "; is in paused=" + webView.isPaused());
                        }

                        if (AppConfig.skipProgress) {
                            AppConfig.skipProgress = false;
                        }
                    }
                }
            }

            // Past 80 percent, a page that needs URL verification is pushed to updateProgress when
            // the recover feature is on. This happens even if it is paused or no longer loading.
            if (newProgress > 80 && pageInfo != null) {
                if (pageInfo.shouldVerifyUrl) {
                    Logger.debug(WebViewTab.class.getName(), "verify newProgress=" + newProgress);
                    if (FeatureFlags.isRecoverEnabled()) {
                        webTab.updateProgress(newProgress);
                    }
                }
            }
        }
    }

    @Override
    public boolean onJsPrompt(IWebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // PromptHandler handles the prompt first. Returning true tells the web view the prompt has
        // been dealt with.
        PromptHandler.onJsPrompt(WebViewTab.getTabListener(webTab), webTab, view, url, message, defaultValue, result);
        super.onJsPrompt(view, url, message, defaultValue, result);
        return true;
    }


    @Override
    public void onReceivedTitle(IWebView view, String title) {
        try{
            // The title is stored on the page info of the view that reported it, even when that
            // view is not the current page.
            WebPageInfo webPageInfo = WebViewTab.getPageInfo(view);
            if(webPageInfo != null)
            {
                webPageInfo.titleReceived = true;
                webPageInfo.title = title;
            }
            if (view == WebViewTab.peekCurrentPage(webTab)) {
                // An empty title is sent when the view has no page info.
                if(WebViewTab.getTabListener(webTab) != null) WebViewTab.getTabListener(webTab).onTabEvent(65798146,webTab, webPageInfo==null?"":webPageInfo.title);
                // The night script is injected once per page, and the flag is cleared after
                // injection.
                if(webPageInfo.shouldLoadNightJS){
                    WebViewTab.applyNightJs(webTab,view);
                    webPageInfo.shouldLoadNightJS = false;
                }
            }
            if(webPageInfo != null && webPageInfo.shouldLoadAddWidJS)
            {
                // The wid value is injected once per page, and its flag is cleared after the load.
                view.loadUrl("javascript:window.wid='" + AppConfig.getWid() + "';void(0);");
                webPageInfo.shouldLoadAddWidJS = false;
            }
            // The video ad script is injected on every title callback, whether or not this is the
            // current page.
            view.loadUrl("javascript:" + IWebView.WebViewHelper.getVideoAdBlockScript());
        }
        catch (Exception e){
            e.printStackTrace();
            Logger.error(WebViewTab.TAG, "Webviewtab.DefaultWebChromeClient have error", e);
        }
    }

    @Override
    public boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        try{
            if(AppConfig.debugLogging) Logger.debug(WebViewTab.TAG,"onCreateWindow on call-->resultMsg ="+resultMsg.toString());
            // a window opened without a user gesture: let the user choose
            if (view.getType() == 1 && !isUserGesture && WebViewTab.getTabListener(webTab) != null) {
                // A dialog lets the user choose whether to allow the window. The listener's answer
                // to the event is returned.
                DialogUtil.showMessageChoiceDialog(WebViewTab.getTabListener(webTab),WebViewTab.getContextOf(webTab), webTab, resultMsg, isDialog);
                return  (Boolean) WebViewTab.getTabListener(webTab).onTabEvent(65798154,webTab);
            }
            // For every other case the listener decides. With no listener, or after an exception,
            // false is returned, and no window is created.
            if(WebViewTab.getTabListener(webTab) != null) return (Boolean) WebViewTab.getTabListener(webTab).onTabEvent(65798147,webTab, isDialog, isUserGesture,resultMsg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Logger.error(WebViewTab.TAG, "webviewtab>onCreateWindow have error:", e);
        }
        return false;
    }
    @Override
    public void onReceivedIcon(IWebView view, Bitmap icon) {
        // A null icon is ignored. The favicon is saved under both the current and the original
        // URL, but only the current page notifies the listener.
        if ( icon != null ) {
            try{
                WebViewTab.saveFaviconOf(webTab, icon, view.getUrl(), view.getOriginalUrl());
                if ( view == WebViewTab.peekCurrentPage(webTab) ) {
                    if(WebViewTab.getTabListener(webTab) != null) WebViewTab.getTabListener(webTab).onTabEvent(65732616,webTab, icon);
                }
            }
            catch (Exception e){
                Logger.error(WebViewTab.TAG, "Webviewtab.onReceivedIcon have error", e);
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType) {
        if(WebViewTab.getTabListener(webTab)!=null){
            // The callback is passed to the listener. With no listener it is never invoked.
            WebViewTab.getTabListener(webTab).onTabEvent(65798148,uploadMsg,acceptType);
        }
    }

    @Override
    public boolean onShowFileChooser(
            ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams)
    {
        if(WebViewTab.getTabListener(webTab)!=null){
            // With no listener, false is returned, telling the web view the callback will not be
            // used.
            return  (Boolean) WebViewTab.getTabListener(webTab).onTabEvent(65798155,uploadFile,fileChooserParams);
        }
        return false;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,WebChromeClient.CustomViewCallback callback) {
        // Sensor orientation is set before forwarding so the custom view, such as full-screen
        // video, can rotate.
        AppComponents.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if(WebViewTab.getTabListener(webTab)!=null){
            WebViewTab.getTabListener(webTab).onTabEvent(65798149,view,requestedOrientation,callback);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        if(WebViewTab.getTabListener(webTab)!=null){
            // Without a listener, the permission callback is never answered.
            WebViewTab.getTabListener(webTab).onTabEvent(65798151,origin,callback);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if(AppConfig.debugLogging) Logger.debug(WebViewTab.TAG, "onConsoleMessage: " + message + ", " + lineNumber + ", " + sourceID);
        // ConsoleHandler sees every message before the dom_loaded check below.
        ConsoleHandler.onConsoleMessage(webTab,WebViewTab.getTabListener(webTab), message, lineNumber, sourceID);
        // "dom_loaded:<session>:<sign>" marks the page as loaded when the sign matches
        if (!TextUtils.isEmpty(message) && message.startsWith("dom_loaded:")) {
            // "dom_loaded:s1:x" splits into three parts. A session id that contains ':' gives more
            // parts and is ignored.
            String[] messages = message.split(":");
            if (null != messages && messages.length == 3) {
                if ("dom_loaded".equals(messages[0])) {
                    String sessionID = messages[1];
                    String sign = messages[2];
                    // The sign must equal SignUtils.sign applied to the session id followed by the
                    // wid.
                    if (!TextUtils.isEmpty(sign) && sign.equals(SignUtils.sign(sessionID + AppConfig.getWid()))) {
                        // The flag is cleared on the page returned by getOrCreatePage(1), which is
                        // not necessarily the view that logged the message. That page is then set
                        // to 100 and shown.
                        WebPageInfo pageInfo = WebViewTab.getPageInfo(webTab.getOrCreatePage(1));
                        if (pageInfo != null) {
                            pageInfo.isLoading = false;
                            webTab.updateProgress(100);
                            webTab.postShowCurrentPage();
                        }
                    }
                }
            }
        }
    }
}
