/*
 * Gives ChromeClientCallbacks an implementation that shows JavaScript dialogs as app dialogs and
 * answers most other callbacks with nothing or a fixed value. Alert and confirm requests become a
 * Message carrying the JsResult, page text and URL. That Message goes to a JsDialogHandler, whose
 * listeners later resolve the result. Prompts skip the handler and go to DialogUtil. The context
 * field is shared with the handler through getContext, and setContext can replace it after
 * construction.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.lornelio.browser.R;

import app.browser.popup.DialogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class DefaultChromeClient implements ChromeClientCallbacks {
    public Context context;

    /**
     * Distinct what-codes that JsDialogHandler switches on to choose the dialog type; they only
     * need to differ from one another.
     */
    public static final int MSG_JS_ALERT = 0x70;
    public static final int MSG_JS_CONFIRM = 0x71;
    public static final int MSG_JS_PROMPT = 0x72;

    public Handler handler;

    /**
     * The handler binds to the constructing thread's Looper, so that thread must have one, and
     * alert and confirm dialogs are later built on it.
     */
    public DefaultChromeClient(Context context){
        this.context = context;
        //创建handler
        handler = new JsDialogHandler(this);
    }

    public static Context getContext(DefaultChromeClient client) {
        return client.context;
    }

    @Override
    public boolean onJsConfirm(IWebView view, String url, String message, JsResult result) {
        // The JsResult travels as msg.obj and the text as bundle extras under the keys message and
        // url, the same keys JsDialogHandler reads back.
        Message dlgDo = handler.obtainMessage(MSG_JS_CONFIRM, result);
        dlgDo.getData().putString("message", message);
        dlgDo.getData().putString("url", url);
        handler.sendMessage(dlgDo);
        // True reports the alert as handled even though the dialog appears later; the page keeps
        // waiting until a listener confirms or cancels the result.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(IWebView view, String url, String message, final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(IWebView view, String url, String message, final String defaultValue, final JsPromptResult result) {
        // Prompts are shown here directly rather than through MSG_JS_PROMPT, so DialogUtil must
        // resolve the JsPromptResult.
        DialogUtil.showPromptInputDialog(this.context,view,url,message,defaultValue,result);
        return true;
    }

    @Override
    public boolean onJsAlert(IWebView webView,String source, String message,final JsResult result) {
        Message dlgDo = handler.obtainMessage(MSG_JS_ALERT, result);
        dlgDo.getData().putString("message", message);
        dlgDo.getData().putString("url", source);
        handler.sendMessage(dlgDo);
        return true;
    }

    @Override
    public boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onCloseWindow(IWebView window) {
    }

    @Override
    public void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed) {

    }

    public String getTitleFromUrl(String url) {
        if (URLUtil.isDataUrl(url)) {
            url = context.getString(R.string.u5);
        } else {
            try {
                URL uri = new URL(url);
                url = context.getString(R.string.u4, uri.getProtocol() + "://" + uri.getHost());
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }

    public void setContext(Context acivity) {
        this.context = acivity;
    }


    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota,  WebStorage.QuotaUpdater quotaUpdater) {
        // Handing currentQuota back leaves the database quota where it is, so the requested growth
        // is not granted.
        quotaUpdater.updateQuota(currentQuota);
    }

    @Override
    public void onReachedMaxAppCacheSize(
            long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(0);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // Passes null straight back so the pending file request completes with no file chosen.
        uploadFile.onReceiveValue(null);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public boolean isFullscreenSupported() {
        return true;
    }

    @Override
    public View getVideoLoadingView() {
        return null;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onExitFullscreen() {

    }

    @Override
    public void onRequestFocus(IWebView view) {

    }

    @Override
    public void onGetVisitedHistory(ValueCallback<String[]> callback) {

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {

    }

    @Override
    public boolean onJsTimeout() {
        return true;
    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    public void onWebViewAttached(IWebView eview) {

    }

    @Override
    public void onWebViewDestroyed(IWebView eview) {
    }

    @Override
    public void onProgressChanged(IWebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(IWebView view, String title) {

    }

    @Override
    public void onReceivedIcon(IWebView view, Bitmap icon) {

    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Forwards to the three-argument overload so a subclass overriding only that one still
        // receives console output.
        onConsoleMessage(consoleMessage.message(),  consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }
}
