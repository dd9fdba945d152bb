/*
 * Declares the callbacks an IWebView implementation reports to the listener set through
 * setWebViewClient. They cover navigation decisions, page start, commit, finish and load result,
 * errors, HTTP authentication and SSL prompts, key handling, downloads, resource interception and
 * a generic event channel. Most callbacks receive the source IWebView, so one listener can serve
 * several views and tell them apart.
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

public abstract interface WebViewEvents {
    /**
     * These codes carry the same values as the ERROR_ constants of android.webkit.WebViewClient,
     * so a platform error code can be passed to onReceivedError unchanged.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_HOST_LOOKUP = -2;
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
    public static final int ERROR_AUTHENTICATION = -4;
    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_IO = -7;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_REDIRECT_LOOP = -9;
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    public static final int ERROR_BAD_URL = -12;
    public static final int ERROR_FILE = -13;
    public static final int ERROR_FILE_NOT_FOUND = -14;
    public static final int ERROR_TOO_MANY_REQUESTS = -15;

    public static final int FLAG_CUSTOM = 0x10000000;

    public abstract boolean shouldOverrideUrlLoading(IWebView webview, String url);

    public abstract boolean forwardUrl(IWebView webview, String url);

    public abstract void doUpdateVisitedHistory(IWebView webview, String url, boolean isReload);

    public abstract void onTooManyRedirects(IWebView webview, Message cancelMsg, Message continueMsg);

    public abstract void onStateChanged(int state);

    public abstract void onPageCommitVisible(IWebView webview, String url);

    public abstract boolean onShouldLoad(IWebView webview, String url);

    public abstract void onLoadUpdated(IWebView webview, String url);

    @Deprecated
    public abstract void onFormResubmit(IWebView webview, Message dontResend,
                                        Message resend);

    public abstract void onNavigate(IWebView webview, PageInfo page);

    public abstract void onUnhandledUrl(String url);

    public abstract void onDetached();

    public abstract void onAttached(IWebView webview);

    public abstract void onPageFinished(IWebView webview, String url);

    public abstract void onPageLoadResult(IWebView webview, String url,
                                          boolean success);

    public abstract void onPageStarted(IWebView webview, String url, Bitmap favicon);

    public abstract void onUnhandledKeyEvent(IWebView webview, KeyEvent event);

    public abstract boolean shouldHandleKeyEvent(IWebView webview, KeyEvent event);

    public abstract void onDownloadStart(IWebView webview, String url);

    public abstract void onProgressChanged(int progress);

    public abstract void onPageCreated(IWebView webview);

    public abstract void onReceivedError(IWebView webview, int code, String description,
                                         String failingUrl);

    public abstract void onCreateWindow(IWebView webview, Message dontResend, Message resend);

    /**
     * Android's HttpAuthHandler and SslErrorHandler are answered by calling proceed or cancel on
     * them; the request waits until one of them is called.
     */
    public abstract void onReceivedHttpAuthRequest(IWebView webview, HttpAuthHandler handler,
                                                   String host, String realm);

    public abstract void onReceivedSslError(IWebView webview, SslErrorHandler handler, SslError error);

    public abstract void onReady();

    public abstract void onLoadResource(String url);

    public abstract void onScaleChanged(IWebView webview, float oldScale, float newScale);

    /**
     * evtId selects the event, while arg and param carry its data; their meaning is fixed by
     * whoever sends the event.
     */
    public abstract void onReceiveEvent(int evtId, int arg, Object param);


    public abstract WebResourceResponse shouldInterceptRequest(IWebView webview, WebResourceRequest request);

    public abstract boolean shouldHandleKeyCode(IWebView webview, int keyCode);
}
