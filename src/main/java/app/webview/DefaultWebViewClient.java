/*
 * Gives WebViewEvents a do-nothing base: event reports are empty and queries return fixed answers,
 * so subclasses override only what they need. The redirect, HTTP auth, SSL error and form-resubmit
 * callbacks hand over a handler or a pair of Messages. Each of these takes the declining or
 * stopping choice. The deprecated window callback instead sends resultMsg.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class DefaultWebViewClient implements WebViewEvents {
    @Override
    public void onReady() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onReceiveEvent(int type, int arg, Object data) {

    }

    @Override
    public void onPageCreated(IWebView view) {

    }

    @Override
    public void onPageStarted(IWebView view, String url, Bitmap favicon){

    }

    @Override
    public void onPageCommitVisible(IWebView view, String url) {

    }

    @Override
    public void onPageFinished(IWebView view, String url){

    }

    @Override
    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return false;
    }

    @Override
    public boolean forwardUrl(IWebView view, String url) {
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(IWebView view, String url, boolean isReload) {

    }

    @Override
    public void onTooManyRedirects(IWebView view, Message cancelMsg, Message continueMsg) {
        // sendToTarget delivers the cancel message to its own handler and stops the redirect
        // chain; continueMsg is never sent.
        cancelMsg.sendToTarget();
    }

    @Override
    public void onLoadUpdated(IWebView view, String url) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public boolean onShouldLoad(IWebView view, String url){
        return false;
    }

    @Override
    public void onLoadResource( String url){

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView view, WebResourceRequest request) {
        // Supplies no response of its own for any request.
        return null;
    }

    @Override
    public boolean shouldHandleKeyEvent(IWebView view, KeyEvent event){
        return false;
    }

    /**
     * Unlike shouldHandleKeyEvent, which answers false, this answers true for every key code.
     */
    @Override
    public boolean shouldHandleKeyCode(IWebView view, int keyCode){
        return true;
    }

    @Override
    public void onUnhandledKeyEvent(IWebView view, KeyEvent event) {
    }

    @Override
    public void onScaleChanged(IWebView view, float oldScale, float newScale) {

    }

    @Override
    public void onReceivedHttpAuthRequest(IWebView view, HttpAuthHandler handler, String host, String realm) {
        // Every HTTP authentication request is refused without asking for credentials.
        handler.cancel();
    }

    @Override
    public void onReceivedSslError(IWebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding.
        handler.cancel();
    }

    @Override
    public void onFormResubmit(IWebView view, Message dontResend, Message resend) {
        // Sends dontResend, so form data is not posted a second time.
        dontResend.sendToTarget();
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onAttached(IWebView view) {

    }

    @Override
    public void onUnhandledUrl(String url) {

    }

    @Override
    public void onDownloadStart(IWebView view, String url) {

    }

    @Override
    public void onNavigate(IWebView view, PageInfo page){

    }

    @Override
    public void onPageLoadResult(IWebView view, String url, boolean onSuccess) {
    }

    @Override
    @Deprecated
    public void onCreateWindow(IWebView view, Message resultMsg, Message windowCloseMsg) {
        // Sends resultMsg as given; windowCloseMsg is left unsent.
        resultMsg.sendToTarget();
    }

}
