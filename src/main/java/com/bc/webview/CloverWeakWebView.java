/*
 * Wraps a WebView so that each page load is tracked as a session by a pluggable WebViewDelegate,
 * which reports session start, session end with success or failure, errors, progress, title and
 * scroll to its abstract callbacks. The view resets the delegate's SessionState before every
 * non-script load or reload, and setDelegate installs the delegate's WebViewClient,
 * WebChromeClient and DownloadListener on the view. Those clients route WebView callbacks through
 * the delegate, which opens a session when navigation is overridden or a page starts, marks errors
 * only for the session's URL, and closes it when that same URL finishes. Non-web links are opened
 * as activity intents, and load milestones are sent as numbered actions to an optional
 * IWebViewListener. The touch and night-mode flags are static, so all instances share them.
 */
package com.bc.webview;

import base.common.annotation.WebCallback;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.apkinstall.ApkInstaller;
import com.bc.aidl.IWebViewListener;
import com.bc.util.LogMasker;
import com.bc.util.LogUtils;

import app.events.DisplayUtils;
import app.text.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloverWeakWebView extends WebView {
    /**
     * Shared by every instance: the first touch on any of these views sets it, and it stays true
     * until setTouched(false); its value is sent as isTouch with actions 33, 37 and 40.
     */
    public static boolean touched = false;
    /**
     * Static flag read by WebViewDelegate.onProgress; while it is true, each progress update
     * injects the night_mode.js asset into the page.
     */
    public static boolean night = false;

    public Context context;
    public WebViewDelegate delegate;

    public CloverWeakWebView(Context context) {
        super(context);
        // Assigned here and again in init; the other two constructors rely on init alone.
        this.context = context;
        init(context);
    }

    public static boolean isTouched() {
        return touched;
    }

    public static boolean isNight() {
        return night;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setTouched(boolean touched) {
        CloverWeakWebView.touched = touched;
        return CloverWeakWebView.touched;
    }

    /**
     * 加载数据之前先重置状态，其实是调用了 {@link WebViewDelegate#resetSession()} 来重置
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // resetSession clears pageUrl and inSession, so the page start that follows can open a
        // fresh session even without an override.
        if (delegate != null) {
            delegate.resetSession();
        }
        super.loadData(data, mimeType, encoding);
    }

    /**
     * 加载数据之前先重置状态，其实是调用了 {@link WebViewDelegate#resetSession()} 来重置
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (delegate != null) {
            delegate.resetSession();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * 加载 url之前先重置状态，其实是调用了 {@link WebViewDelegate#resetSession()} 来重置
     */
    @Override
    public void loadUrl(String url) {
        // Script URLs skip the reset, so the javascript: loads that onProgress uses for night mode
        // do not drop the session of the page being loaded; the test is on the prefix "javascript"
        // without a colon.
        if (url != null && url.startsWith("javascript")) {
            super.loadUrl(url);
        } else {
            if (delegate != null) {
                delegate.resetSession();
            }
            super.loadUrl(url);
        }
    }


    /**
     * 加载 url之前先重置状态，其实是调用了 {@link WebViewDelegate#resetSession()} 来重置
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Unlike the single-argument overload, this one resets even for javascript URLs.
        if (delegate != null) {
            delegate.resetSession();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * 改WebView的 onScrolled回调，调用 {@link WebViewDelegate#onScroll(int, int, int, int)} 来通知
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The delegate is told before the superclass handles the scroll.
        if(delegate != null) {
            delegate.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 重载方法，改Webview的 reload() 方法，加强对会话变化的检测
     */
    @Override
    public void reload() {
        if (delegate != null) {
            delegate.resetSession();
        }
        super.reload();
    }

    private void init(final Context context) {
        this.context = context;
        // Returns false so the touch still reaches the WebView; the listener only records that a
        // touch happened.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, final MotionEvent arg1) {
                if (!touched) {
                    touched = true;
                }
                return false;
            }
        });
    }

    public CloverWeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloverWeakWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor turns on the vertical scrollbar.
        setVerticalScrollBarEnabled(true);
        init(context);
    }

    /**
     * 注入 {@link WebViewDelegate }
     */
    public CloverWeakWebView setDelegate(WebViewDelegate delegate) {
        // Teardown runs only when a delegate is replaced by null: the old session is reset and the
        // three client slots are cleared. Swapping one delegate for another skips this, and the
        // new delegate's clients simply overwrite the old ones below.
        if (this.delegate != null && delegate == null) {
            // 要把 delegate的引用去掉
            this.delegate.resetSession();
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
            this.setDownloadListener(null);
            this.delegate = null;
        }
        this.delegate = delegate;
        if (this.delegate != null) {
            // The delegate's clients are read at this moment, so a later
            // WebViewDelegate.setDownloadListener call reaches the view only after setDelegate
            // runs again.
            this.setWebViewClient(this.delegate.getViewClient());
            this.setWebChromeClient(this.delegate.getChromeClient());
            this.setDownloadListener(this.delegate.getDownloadListener());
        }
        return this;
    }

    /**
     * 夜间模式
     */
    public void setNight(boolean night) {
        // An instance method that writes the static flag, so it changes night mode for every
        // instance.
        CloverWeakWebView.night = night;
    }

    /**
     * Owns a SessionState and builds the WebViewClient, WebChromeClient and DownloadListener that
     * setDelegate installs; subclasses implement the abstract callbacks. The anonymous clients
     * call back through self and catch exceptions, so a throwing subclass callback does not
     * propagate into WebView.
     */
    public static abstract class WebViewDelegate {
        // 错误类型定义
        public static int errorCodeUnknown = -1;
        public static int errorCodeNet = -2;
        public static int errorCodeDefault = 0;

        /**
         * Set to this in the constructor; the anonymous clients dispatch every callback through
         * it.
         */
        public WebViewDelegate self;
        /**
         * Network URLs that handleUrl let WebView load and that have not finished yet; access is
         * synchronized on the list because handleUrl adds and onPageFinished removes.
         */
        public List<String> pendingUrls = new ArrayList<String>();
        public SessionState session;

        public Context context;
        /**
         * Optional; while it is null, no actions are reported and download requests are dropped.
         */
        public IWebViewListener webListener;
        /**
         * 由于WebView API level不同，导致WebViewClient注册的回调不同
         */
        public WebViewClient viewClient = new WebViewClient() {
            // These flags belong to the client instance and are never reset, so actions 38 and 39
            // fire at most once per delegate, for the first page started and the first page
            // finished.
            public boolean pageStarted = false;// 是否已经加载了首页
            public boolean pageFinished = false;// 是否完成了首页加载
            public long startTime = 0; //加载 url 的时间
            public String startUrl = null; // 加载的url

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    // Opens or restarts a session for url before deciding; any exception returns
                    // false, which lets WebView load the URL itself.
                    self.onOverrideUrl(webView, url);
                    return handleUrl(webView, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                try {
                    // Passes through unchanged; on an exception it returns null, which makes
                    // WebView perform the request normally.
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @SuppressLint("NewApi")
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    // API 21+ form of the overload above, with the same session start and the same
                    // fallback to false on an exception.
                    self.onRequestOverride(webView, request);
                    return handleUrl(webView, request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                try {
                    self.onLegacyError(webView, errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                try {
                    self.onReceivedError2(webView, request, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    self.onPageStart(view, url, favicon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first page start records startUrl and startTime and reports action 38
                // with no parameters.
                if (!pageStarted){
                    pageStarted = true;
                    startUrl = url;
                    startTime = System.currentTimeMillis();
                    try {
                        IWebViewListener iWebViewListener = webListener;
                        if (iWebViewListener != null) {
                            iWebViewListener.action(38, null);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    // Closes the session only if url equals the session's page URL.
                    self.onPageFinished2(webView, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!pageFinished){
                    pageFinished = true;
                    try {
                        IWebViewListener iWebViewListener = webListener;
                        if (iWebViewListener != null) {
                            Map<String, Object> params = new HashMap<>();
                            // costTime is milliseconds since the first onPageStarted; startTime
                            // stays 0 if no page start arrived first.
                            params.put("costTime", Math.abs(System.currentTimeMillis() - startTime));
                            iWebViewListener.action(39, params);
                        }
                    } catch (Exception e) {
                    }
                }
                boolean netword = false;
                // remove is true only if handleUrl queued this exact url. It drops one occurrence,
                // so a URL queued twice reports action 40 again on a later finish.
                synchronized (pendingUrls) {
                    netword = pendingUrls.remove(url);
                }
                try {
                    if(netword){
                        IWebViewListener iWebViewListener = webListener;
                        if(iWebViewListener != null){
                            Map<String, Object> params = new HashMap<>();
                            params.put("url", LogMasker.maskSensitiveInfo(url));
                            params.put("isTouch", touched);
                            iWebViewListener.action(40, params);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest req, WebResourceResponse errorResponse) {
                try {
                    // Gets the HTTP status code, so a 404 for the session URL leads to
                    // onError(errorCodeUnknown, url).
                    self.onReceivedHttpError2(webView, req, errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler h, SslError e) {
                // Every SSL error cancels the request; no subclass hook is consulted.
                h.cancel();
            }
        };
        /**
         * 下载监听
         */
        public DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.logWarning("CloverWeakWebView", "mimetype = " + mimetype + " , url = " + url);
                IWebViewListener listener = webListener;
                if (listener != null) {
                    try {
                        // The download is not started here: only the url is passed to webListener,
                        // and RemoteException from that call is logged.
                        listener.requestDownload(url);
                    } catch (RemoteException e) {
                        TextBuilder.logException("requestDownload RemoteException = ", e, "CloverWeakWebView");
                    }
                }
            }
        };
        public WebChromeClient chromeClient = new WebChromeClient() {
            @SuppressWarnings("unused")
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                try {
                    self.onProgress(webView, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                try {
                    self.onReceivedTitle2(webView, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        public WebViewDelegate(Context context) {
            this.context = context;
            self = this;
            // Field initializers above run before this line, but the clients read self only later,
            // inside callbacks.
            session = new SessionState();
        }

        /**
         * Calls onSessionEnd only when endSession accepts the URL; success is false if any error
         * matched the session URL after the session started.
         */
        private void finishSession(String url) {
            if (session.endSession(url)) {
                boolean success = !session.sessionError;
                LogUtils.logWarning("CloverWeakWebView", "onFinish success=" + success);
                onSessionEnd(success);
            }
        }

        /**
         * Reads the whole asset in 1 KB chunks and decodes it with ByteArrayOutputStream.toString,
         * which uses the platform default charset; returns an empty string on IOException.
         */
        private String readAsset(String assetName) {
            String retStr = "";
            try
            {
                final int BUFFER_SIZE = 1024;
                InputStream is = null;
                is = context.getAssets().open(assetName);
                byte[] buffer = new byte[BUFFER_SIZE];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for(int count = 0; (count = is.read(buffer)) > 0;)
                    baos.write(buffer, 0, count);
                retStr = baos.toString();
                is.close();
                baos.close();
                return retStr;
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            return retStr;
        }

        @SuppressWarnings("unused")
        @WebCallback
        public void onProgress(WebView webView, int progress) {

            // Runs on every progress update while night is set, so the script is read and injected
            // several times per page; the javascript: URL goes through loadUrl without resetting
            // the session.
            if (night) {

                String nm = readAsset("night_mode.js");
                webView.loadUrl("javascript:" + nm);
            }

            onProgressChanged2(progress);
        }

        /**
         * Returns false to let WebView load network and file URLs, and true to consume everything
         * else; empty URLs are consumed with no action. Non-web URLs are launched as activities,
         * and the session that onOverrideUrl opened for the URL is then closed through
         * onPageFinished2, so subclasses still see a start and end pair although no page loads.
         */
        private boolean handleUrl(WebView webView, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            Intent intent = null;
            boolean intentHandled = false;
            if (URLUtil.isNetworkUrl(url)) {
                // Queued so that onPageFinished can report action 40 once this URL finishes.
                synchronized (pendingUrls) {
                    pendingUrls.add(url);
                }

                IWebViewListener iWebViewListener = webListener;
                try {
                    if (iWebViewListener != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", LogMasker.maskSensitiveInfo(url));
                        params.put("isTouch", touched);
                        iWebViewListener.action(33, params);
                    }
                } catch (Exception e) {
                }
                return false;
            }
            else if (url.startsWith("file:")) {
                return false;
            }
            else if(url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")){
                try {
                    if(DisplayUtils.isKeyguardLocked(this.context)){
                        DisplayUtils.dismissKeyguardIfLocked((Activity)context);
                    }
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                    intentHandled = true;
                } catch (Exception e) {
                    LogUtils.logError("CloverWeakWebView", "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
            }
            // Reached for every other scheme, and also when the block above failed before it
            // created its intent.
            if(intent == null){
                try {
                    if(url.startsWith("market://details?id=")){
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pins the intent to the Play Store package only when that app can be
                        // launched; otherwise any handler of market: URLs may open it.
                        if(ApkInstaller.isAppLaunchable(context, "com.android.vending")){
                            intent.setPackage("com.android.vending");
                        }
                    }else {
                        // Parses intent: and other schemes. BROWSABLE is added and any explicit
                        // component and selector are cleared, so the URI can only reach activities
                        // that accept browsable links.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        List resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                        if (!resolves.isEmpty()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // 添加定义application id
                            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        }else{
                            // No activity matched; the intent is still started below, and if
                            // startActivity then finds no activity, its ActivityNotFoundException
                            // is caught and logged.
                            LogUtils.logWarning("CloverWeakWebView","intent: " + intent);
                        }
                    }
                    if(intent != null){
                        if(DisplayUtils.isKeyguardLocked(this.context)){
                            DisplayUtils.dismissKeyguardIfLocked((Activity)context);
                        }
                        this.context.startActivity(intent);
                        intentHandled = true;
                    }
                } catch (URISyntaxException e) {
                    LogUtils.logError("CloverWeakWebView", "URISyntaxException: " + e.getLocalizedMessage());
                } catch (ActivityNotFoundException e) {
                    LogUtils.logError("CloverWeakWebView", "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
            }
            // Runs whether or not an activity started; if it throws, the URL is still consumed.
            try {
                onPageFinished2(webView, url);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }

            // Action 37 is sent only after startActivity returned without an exception.
            if(intentHandled){
                try {
                    IWebViewListener iWebViewListener = webListener;
                    if (iWebViewListener != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", LogMasker.maskSensitiveInfo(url));
                        params.put("isTouch", touched);
                        iWebViewListener.action(37, params);
                    }
                } catch (Exception e) {
                }
            }
            // Non-web URLs never go to WebView, even when no activity could open them.
            return true;
        }
        @SuppressLint("DefaultLocale")
        private void handleError(int code, String url) {
            // An error for any URL other than the session's page URL, such as a failed image, is
            // ignored. markError does not check inSession, so an error for that URL that arrives
            // after the page finished still reaches onError.
            if (session.markError(url)) {
                LogUtils.logWarning("CloverWeakWebView",String.format("onError code=%d", code));
                // WebViewClient ERROR_* constants are negative codes; an HTTP status such as 500,
                // or the 0 sent before API 23, falls to default and maps to errorCodeUnknown.
                switch (code) {
                    case WebViewClient.ERROR_TIMEOUT:
                    case WebViewClient.ERROR_IO:
                    case WebViewClient.ERROR_CONNECT:
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case WebViewClient.ERROR_HOST_LOOKUP: {
                        onError(errorCodeNet, url);
                    }
                    break;
                    default:
                        onError(errorCodeUnknown, url);
                }
            }
        }

        public WebViewClient getViewClient() {
            return viewClient;
        }
        public WebChromeClient getChromeClient() {
            return chromeClient;
        }
        public DownloadListener getDownloadListener() {
            return downloadListener;
        }

        /**
         * Reaches the WebView only when setDelegate is next called.
         */
        public void setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        public void resetSession() {
            session.reset();
        }
        public abstract void onSessionStart();

        public abstract void onTitleReceived(String title);

        public abstract void onProgressChanged2(int progress);

        public abstract void onSessionEnd(boolean success);

        public abstract void onScrolled(int l, int t, int oldl, int oldt);

        public abstract void onError(int code, String url);

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onRequestOverride(WebView webView, WebResourceRequest request){
            LogUtils.logWarning("CloverWeakWebView","shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            // override=true, so a redirect or a link followed while a session is open replaces the
            // session URL instead of being refused.
            beginSession(request.getUrl().toString(), true);
        }

        public void onOverrideUrl(WebView webView, String url){
            TextBuilder.logConcat("shouldOverrideUrlLoading: url= ", url, "CloverWeakWebView");
            beginSession(url, true);
        }

        private void beginSession(String url, boolean override) {
            // onSessionStart fires only when startSession accepts the URL.
            if (session.startSession(url, override)) {
                LogUtils.logWarning("CloverWeakWebView",String.format("onStart url=%s", url));
                this.onSessionStart();
            }
        }

        public void onLegacyError(WebView view, int errorCode, String description, String failingUrl) {
            handleError(errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @WebCallback
        public void onReceivedError2(WebView webView, WebResourceRequest request, WebResourceError error) {
            // WebResourceError.getErrorCode exists only from API 23; older devices report 0, which
            // handleError treats as unknown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleError(error.getErrorCode(), request.getUrl().toString());
            } else {
                handleError(0, request.getUrl().toString());
            }
        }

        @SuppressWarnings("unused")
        @WebCallback
        public void onPageStart(WebView webView, String url, Bitmap favicon) {
            // override=false: a page start never interrupts an open session, so after
            // shouldOverrideUrlLoading opened one for the same URL this call does nothing.
            beginSession(url, false);
        }

        @WebCallback
        public void onPageFinished2(WebView webView, String url) {
            finishSession(url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @WebCallback
        public void onReceivedHttpError2(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            handleError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        @SuppressWarnings("unused")
        @WebCallback
        public void onReceivedTitle2(WebView webView, String title) {
            this.onTitleReceived(title);
        }

        public static void prepareActivity(Activity activity) {
            DisplayUtils.dismissKeyguardIfLocked(activity);
        }

        public void setListener(IWebViewListener listener) {
            this.webListener = listener;
        }

        public void onScroll(int l, int t, int oldl, int oldt) {
            try {
                // Exceptions thrown by the subclass callback are caught, so they never reach
                // onScrollChanged.
                if (self != null) {
                    self.onScrolled(l, t, oldl, oldt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static class SessionState {
            public String pageUrl;
            public boolean inSession = false;
            public boolean sessionError = false;

            public synchronized boolean startSession(String url, boolean override) {
                // 会话中只有 override 才能重新开始
                if (inSession && !override) {
                    return false;
                }
                inSession = true;
                sessionError = false;
                pageUrl = url;
                return true;
            }

            public synchronized boolean endSession(String url){
                // TextUtils.equals also counts two nulls as equal.
                boolean result = inSession && TextUtils.equals(url, pageUrl);
                if (result) {
                    inSession = false;
                }
                LogUtils.logWarning("CloverWeakWebView","endSession. endSession:" + result + " inSession:" + inSession + " url:" + url + " pageUrl:" + pageUrl);
                return result;
            }

            public synchronized boolean markError(String url){
                // Matches on URL alone, whether or not a session is open.
                boolean match = TextUtils.equals(url, pageUrl);
                if (match) {
                    sessionError = true;
                }
                LogUtils.logWarning("CloverWeakWebView","onError. sessionError:" + sessionError + " url:" + url + " pageUrl:" + pageUrl);
                return match;
            }

            public synchronized void reset(){
                // Called from every non-script load, from reload and when the delegate is removed.
                sessionError = false;
                inSession = false;
                pageUrl = null;
            }
        }

    }
}
