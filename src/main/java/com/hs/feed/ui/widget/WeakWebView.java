/*
 * Wraps a WebView for feed pages. Every load first resets the attached listener. WebViewClient and
 * WebChromeClient callbacks are funnelled into an abstract WebViewListener. A JavaScript bridge
 * registered as JsInterface lets page script report images, reading progress and page changes,
 * request device info and start downloads. The listener's private State tracks one load session
 * per page URL, so onStart, onError and onFinish fire once per page and not once per subresource.
 * The clients and the download listener are attached only when setWebViewListener gets a non-null
 * listener, and are detached when it gets null. Bridge calls arrive off the UI thread, so work
 * that touches the view is posted to that thread and other work goes to a shared background
 * executor.
 */
package com.hs.feed.ui.widget;

import support.lint.annotation.CallbackHook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.hs.feed.ui.activity.ImageViewPagerActivity;
import com.hs.feed.utils.DownloadUtils;
import com.hs.feed.utils.RequestUtils;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;

import app.events.ThreadManager;
import app.events.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeakWebView extends WebView {
    public static final String TAG = "WeakWebView";
    /**
     * Passed to RequestUtils.getBaseInfo when page script asks for base info through
     * jsGetBaseInfo.
     */
    public String channel = "all";
    public Context mContext;
    public WebViewListener mWebViewListener;
    /**
     * exp_id, bid, req_id and item_id are read only when jsStartDownload enqueues an APK, where
     * they are passed along with the download request.
     */
    public String exp_id = "";
    public String bid = "";
    public String req_id = "";
    public String item_id = "";
    /**
     * Site this view was opened on. jsStartDownload compares its scheme, host and port with those
     * of the page currently shown. This field is separate from WebView.getUrl(), which reports the
     * page actually loaded.
     */
    public String url = "";
    /**
     * Script text read from assets in init. It is empty if the asset could not be read.
     */
    public String nightModeStr = "";
    public String dayModeStr = "";
    public String title = "";
    public String share_url = "";
    public Rect rect;

    public WeakWebView(Context context) {
        super(context);
        init(context);
    }


    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Like the other constructors this ends in init; only this one also turns on the vertical
     * scroll bar.
     */
    public WeakWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(true);
        init(context);
    }

    /**
     * Reads a whole asset file in 1 KB chunks and decodes it with the platform default charset. s
     * is assigned only after the full read, so any IOException yields an empty string rather than
     * a partial script.
     */
    private String getjsStr(String fileName) {
        String s = "";
        try {
            InputStream is = mContext.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            s = bos.toString();
            is.close();
            bos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return s;
    }

    /**
     * mContext must be set before getjsStr runs, because the assets are read through it.
     */
    private void init(Context context) {
        mContext = context;

        // The bridge is added only here, so page script can reach it as window.JsInterface.
        // setWebViewListener(null) removes it, and the non-null branch there does not add it back.
        addJavascriptInterface(new JsInterface(), "JsInterface");

        nightModeStr = getjsStr("night_mode.js");
        dayModeStr = getjsStr("day_mode.js");
        rect = new Rect();
    }

    public String getDayModeStr() {
        return dayModeStr;
    }

    public String getNightModeStr() {
        return nightModeStr;
    }

    /**
     * load from Data
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // The reset matters because State.startSession refuses a non-forced start while inSession.
        // Without it, a new load after an unfinished one would never produce onStart.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
                                    String mimeType, String encoding, String historyUrl) {
        // Same reset as loadData, so the next onPageStarted opens a fresh session.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * reload or loadurl,before this we reset.
     */
    @Override
    public void loadUrl(String url) {
        // Also reached from androidCallJs on API levels below 19, so injecting a javascript:
        // callback there resets the session as well.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mWebViewListener != null) {
            mWebViewListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * reload
     */
    @Override
    public void reload() {
        // A reload counts as a new page, so its start and finish are reported again.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.reload();
    }


    /**
     * Passing null detaches only when a listener is set. It resets state and removes the three
     * clients and the bridge. A non-null listener replaces any earlier one and attaches the client
     * fields below. Null with no listener set does nothing. Returns this for chaining.
     */
    public WeakWebView setWebViewListener(WebViewListener listener) {
        if (mWebViewListener != null && listener == null) {
            // release mWebViewListener
            mWebViewListener.onReset();
            setWebViewClient(null);
            setWebChromeClient(null);
            setDownloadListener(null);
            removeJavascriptInterface("JsInterface");
            this.mWebViewListener = null;
        } else if (listener != null) {
            this.mWebViewListener = listener;
            setWebViewClient(mWebViewClient);
            setWebChromeClient(mWebChromeClient);
            setDownloadListener(mDownloadListener);
        }
        return this;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same reset as the single-argument loadUrl; the headers are passed through untouched.
        if (mWebViewListener != null) {
            mWebViewListener.onReset();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }


    /**
     * Turns raw WebView callbacks into one onStart, onError, onFinish sequence per page, and
     * carries the Activity used to host fullscreen custom views. Subclasses implement the abstract
     * hooks. The non-abstract callbacks are fed by WeakWebView's clients.
     */
    public static abstract class WebViewListener {
        public final static String TAG = "WebViewListener";
        public static int ERROR_BAD_RESPONSE = -1;
        public static int ERROR_BAD_NET = -2;
        public Activity mActivity;
        public State mState;

        public WebViewListener(Activity activity) {
            mActivity = activity;
            mState = new State();
        }

        /**
         * Errors are reported only for the URL of the current session, so a failed image or script
         * leaves the page result alone. Codes -8, -7, -6, -5 and -2 become ERROR_BAD_NET.
         * Everything else, including HTTP statuses and the 0 passed before Android M, becomes
         * ERROR_BAD_RESPONSE. Example: a 404 on the page URL gives onError(-1, url) and marks the
         * session failed.
         */
        private void performError(int code, String url) {
            if (mState.onError(url)) {
                SLog.i("onError code=%d", code + "");
                onError(code == -8 || code == -7 || code == -6 || code == -5 || code == -2 ? ERROR_BAD_NET : ERROR_BAD_RESPONSE, url);
            }
        }

        /**
         * Fires onFinish once, when the finished URL equals the session URL while a session is
         * open. success is false if a matching error arrived since the session began. Example: a
         * start on page A, then a 500 on A, then a finish on A gives onFinish(false).
         */
        private void performFinish(String url) {
            if (mState.endSession(url)) {
                boolean success = !mState.sessionError;
                SLog.i("onFinish success=" + success);
                onFinish(success);
            }
        }

        /**
         * force is true for navigations seen in shouldOverrideUrlLoading, which restart the
         * session even mid-load. onPageStarted passes false, so its start is ignored while a
         * session is already open.
         */
        private void performStart(final String url, boolean force) {
            if (mState.startSession(url, force)) {
                SLog.i("onStart url=%s", url);
                onStart();
            }
        }

        public Activity getActivity() {
            return mActivity;
        }

        @CallbackHook
        public void onPageFinished(WebView view, String url) {
            performFinish(url);
        }

        @CallbackHook
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            performStart(url, false);
        }

        public abstract void onFinish(boolean success);

        public abstract void onStart();

        @CallbackHook
        public void onProgressChanged(WebView view, int newProgress) {
            SLog.i("onProgressChanged: " + "newProgress =" + newProgress);
            onProgress(newProgress);
        }

        public abstract void onProgress(int progress);

        @CallbackHook
        public void onReceivedTitle(WebView view, String title) {
            this.onReceivedTitle(title);
        }


        public abstract void onReceivedTitle(String title);

        @CallbackHook
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // WebResourceError.getErrorCode exists only from Android M. Older versions report code
            // 0, which performError treats as a bad response.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                performError(error.getErrorCode(), request.getUrl().toString());
            } else {
                performError(0, request.getUrl().toString());
            }
        }

        /**
         * Overload fed by the older WebViewClient callback, which supplies the error code
         * directly.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            performError(errorCode, failingUrl);
        }

        @CallbackHook
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP statuses are positive, so they never match the negative network codes and
            // always map to ERROR_BAD_RESPONSE.
            performError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        public abstract void onError(int code, String message);

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.getSettings()
                        .setMixedContentMode(
                                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        public abstract void jsWebPageReadRate(String callerId, String params, String pt);

        public abstract void jsWebPageChanged(JSONObject jsonObject);

        public void onReset() {
            // Called by every load method of WeakWebView and on detach. An override that skips
            // super leaves the old session open, and later non-forced starts are refused.
            mState.reset();
        }


        public abstract void onScrollChanged(int l, int t, int oldl, int oldt);

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            SLog.i("shouldOverrideUrlLoading: " + "url=" + request.getUrl().toString());
            // A navigation taken from the page forces a new session on the target URL, even while
            // the previous load is still open.
            performStart(request.getUrl().toString(), true);
        }

        public void shouldOverrideUrlLoading(WebView view, String url) {
            SLog.i("shouldOverrideUrlLoading: " + "url= " + url);
            performStart(url, true);
        }

        /**
         * Session bookkeeping for a single page URL. A session opens on start, is marked failed by
         * an error on the same URL, and closes on a finish for that URL. URLs are compared with
         * TextUtils.equals, so two nulls count as equal.
         */
        private static class State {
            /**
             * 实际的页面链接
             */
            public String pageUrl;

            /**
             * 是否正在Web会话期间
             */
            public boolean inSession = false;

            /**
             * 会话期间是否出错
             */
            public boolean sessionError = false;

            /**
             * Clears everything, so the next non-forced start is accepted.
             */
            public void reset() {
                inSession = sessionError = false;
                pageUrl = null;
            }

            public synchronized boolean startSession(String pageUrl) {
                return startSession(pageUrl, false);
            }

            /**
             * Returns whether a session was opened. A start while inSession is refused unless
             * forced. Opening clears sessionError left from the previous page.
             */
            public synchronized boolean startSession(String pageUrl, boolean force) {
                if (inSession && !force) {
                    // 已经开始了
                    return false;
                }
                sessionError = false;
                inSession = true;
                this.pageUrl = pageUrl;
                return true;
            }

            public synchronized boolean onError(String url) {
                // The return value tells performError whether to report the error at all.
                boolean match = TextUtils.equals(url, pageUrl);
                if (match) {
                    sessionError = true;
                }
                return match;
            }

            public synchronized boolean endSession(String url) {
                // Closes the session at most once per start. A second finish for the same URL
                // finds inSession false and returns false.
                boolean result = inSession && TextUtils.equals(url, pageUrl);
                if (result) {
                    inSession = false;
                }
                return result;
            }
        }

    }

    //js call android
    private class JsInterface {
        /**
         * Image URLs collected from page script, kept in first-seen order without duplicates;
         * openImg indexes into this list. Entries stay across calls.
         */
        public List<String> mUrls = new ArrayList<>();

        @JavascriptInterface
        public void getImgArray(String images) {
            SLog.i(TAG, images);
            // Example: "a.jpg;b.jpg" followed by "b.jpg;c.jpg" leaves [a.jpg, b.jpg, c.jpg].
            String[] mImageUrls = images.split(";");
            for (String url : mImageUrls) {
                if (!mUrls.contains(url)) {
                    mUrls.add(url);
                }
            }
        }

        @JavascriptInterface
        public void openImg(String imgUrl) {
            Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
            // position comes from indexOf, so an image never reported through getImgArray gets -1.
            // With the list above, openImg("c.jpg") sends position 2.
            intent.putExtra("position", mUrls.indexOf(imgUrl));
            // The cast holds because mUrls is created as an ArrayList.
            intent.putStringArrayListExtra("mImageUrls", (ArrayList<String>) mUrls);
            mContext.startActivity(intent);
        }


        @JavascriptInterface
        public void jsWebPageReadRate(final String callerId, final String params, final String pt) {

            if (!TextUtils.isEmpty(params)) {
                SLog.d("jsWebPageReadRate", params);
            } else {
                String message = "jsWebPageReadRate calllerId:" + callerId + " params: " + params + " pt:" + pt;
            }

            // The listener call runs on the shared normal executor, not on the UI thread, so
            // implementations cannot touch views directly. Any exception it throws is logged.
            ThreadManager.getNormalExecutor().submit(new Threadable("jsWebPageReadRate", false) {
                @Override
                public void doFire() {
                    try {
                        if (mWebViewListener != null) {
                            mWebViewListener.jsWebPageReadRate(callerId, params, pt);
                        }
                    } catch (Exception e) {
                        SLog.e("jsWebPageReadRate", e);
                    }

                }
            });
        }

        @JavascriptInterface
        public void jsWebPageChanged(final String callerId, final String params, final String pt) {

            if (!TextUtils.isEmpty(params)) {
                SLog.d("jsWebPageChanged", params);
            } else {
                String message = "jsWebPageChanged calllerId:" + callerId + " params: " + params + " pt:" + pt;
            }

            ThreadManager.getNormalExecutor().submit(new Threadable("jsWebPageReadRate", false) {
                @Override
                public void doFire() {
                    try {
                        // Only payloads whose action field is the string "1" reach the listener. A
                        // missing action or malformed JSON throws JSONException, which is logged.
                        JSONObject jsonObject = new JSONObject(params);
                        String action = jsonObject.getString("action");
                        if ("1".equals(action) && mWebViewListener != null) {
                            mWebViewListener.jsWebPageChanged(jsonObject);
                        }
                    } catch (JSONException e) {
                        SLog.e("jsWebPageReadRate", e);
                    }
                }
            });
        }

        /**
         * js 调用 android方法
         *
         * @param methodName 方法名称
         */
        private JSONObject jsCallAndroid(String methodName, String params, String pt) {
            // Maps a bridge method name to its payload. An unsupported name logs an error and
            // returns null, which androidCallJs sends as the text null.
            JSONObject jsonObject = null;
            switch (methodName) {
                case "jsGetBaseInfo":
                    jsonObject = RequestUtils.getBaseInfo(pt, channel);
                    break;
                case "jsGetCommonInfo":
                    jsonObject = RequestUtils.getCommonInfo();
                    break;
                default:
                    SLog.e(TAG, "jsCallAndroid method not support!");
            }

            return jsonObject;
        }

        private void androidCallJs(final String methodName, JSONObject result,
                                   final String inputParam) {
            SLog.i("androidCallJs," + "method:" + methodName + " jsParam:" + inputParam + " result: " + result);
            // Without a method name there is no callback to call, so nothing is sent.
            if (TextUtils.isEmpty(methodName)) {
                SLog.i(TAG, "[androidCallJs][method is empty]");
                return;
            }

            String methodParam = inputParam;
            // A null or empty inputParam is sent as an empty string.
            if (TextUtils.isEmpty(inputParam)) {
                methodParam = "";
            }
            try {
                // JSONObject.quote turns result and param into escaped JSON string literals.
                // Example: name jsGetBaseInfoCallback, result {"a":1} and param p give
                // BCIFA.androidCallback( 'jsGetBaseInfoCallback',"{\"a\":1}","p" , '').
                String javascript = "javascript:BCIFA.androidCallback("
                        + " '" + methodName + "'," + JSONObject.quote(String.valueOf(result)) + "," + JSONObject.quote(methodParam)
                        + " " + ", '')";
                SLog.i(TAG, "[androidCallJs]" + javascript);
                // evaluateJavascript exists from API 19. Older versions fall back to loadUrl,
                // which goes through this view's override and so also resets the listener's
                // session.
                if (Build.VERSION.SDK_INT >= 19) {
                    evaluateJavascript(javascript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                } else {
                    loadUrl(javascript);
                }
            } catch (Throwable e) {
                SLog.e(TAG, "[androidCallJs][Throwable]" + e);
            }
        }

        @JavascriptInterface
        public void jsGetBaseInfo(final String params, final String pt) {
            // Bridge methods run on a WebView background thread. The work is posted to the UI
            // thread because androidCallJs calls evaluateJavascript or loadUrl, which belong
            // there. pt is echoed back as the callback's parameter.
            post(new Runnable() {
                @Override
                public void run() {
                    String jsonBaseinfo = "jsGetBaseInfo,params:" + params + " pt:" + pt;
                    JSONObject jsonObject = jsCallAndroid("jsGetBaseInfo", params, pt);
                    androidCallJs("jsGetBaseInfoCallback", jsonObject, pt);
                }
            });
        }

        @JavascriptInterface
        public void jsGetCommonInfo(final String params, final String pt) {
            // Same flow as jsGetBaseInfo, answering through jsGetCommonInfoCallback.
            post(new Runnable() {
                @Override
                public void run() {
                    String jsonCommoninfo = "jsGetCommonInfo,params:" + params + " pt:" + pt;
                    JSONObject jsonObject = jsCallAndroid("jsGetCommonInfo", params, pt);
                    androidCallJs("jsGetCommonInfoCallback", jsonObject, pt);
                }
            });
        }

        @JavascriptInterface
        public void jsStartDownload(final String calllerId, final String params, final String pt) {
            if (!TextUtils.isEmpty(params)) {
                SLog.i("jsStartDownload", params);
            } else {
                String message = "jsStartDownload calllerId:" + calllerId + " params: " + params + " pt:" + pt;
            }

            // Posted to the UI thread because getUrl() is read inside the check.
            post(new Runnable() {
                @Override
                public void run() {
                    // only a page of the site this view was opened on (its url) may start a download
                    Uri page = Uri.parse(String.valueOf(getUrl()));
                    Uri site = Uri.parse(String.valueOf(url));
                    if (site.getHost() == null || !site.getHost().equalsIgnoreCase(page.getHost())
                            || !String.valueOf(site.getScheme()).equalsIgnoreCase(page.getScheme()) || site.getPort() != page.getPort()) {
                        return;
                    }
                    // The tracking fields are read when the background task runs, not when the
                    // request arrived.
                    ThreadManager.getNormalExecutor().submit(new Threadable("jsStartDownload", false) {
                        @Override
                        public void doFire() {
                            DownloadUtils.enqueueDownloadApk(mContext, params, pt, item_id, req_id, exp_id, bid);
                        }
                    });
                }
            });
        }
    }

    /**
     * Chrome client attached by setWebViewListener. It forwards progress and title to the listener
     * and swallows any exception the listener throws. It also shows fullscreen custom views on the
     * listener's Activity.
     */
    public WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * on progress update
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onProgressChanged(view, newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedTitle(view, title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // State saved by onShowCustomView and restored by onHideCustomView. mCustomView is
        // non-null while a custom view is shown.
        public int mOriginalOrientation;
        public int mOriginalSystemUiVisibility;
        public View mCustomView;
        public CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while a view is up only hides the current one; the new view is
            // not displayed.
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            // Without a listener there is no Activity to host the view, so the request is ignored.
            if (mWebViewListener == null) {
                return;
            }
            final Activity activity = mWebViewListener.getActivity();
            // The decor view is cast to FrameLayout so the custom view can be laid over the whole
            // window with MATCH_PARENT.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            mCustomView = view;
            // A view without a background gets black, so the window behind it is covered.
            if (mCustomView.getBackground() == null) {
                mCustomView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
            }
            // Visibility flags and orientation are saved before they change, so onHideCustomView
            // can put them back.
            mOriginalSystemUiVisibility = decor.getSystemUiVisibility();
            mOriginalOrientation = activity.getRequestedOrientation();
            mCustomViewCallback = callback;
            decor.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The immersive flags exist from KitKat; older versions keep their system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Without a listener there is no Activity to restore, so a hide request does nothing.
            if (mWebViewListener == null) {
                return;
            }
            final Activity activity = mWebViewListener.getActivity();
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            // Undoes onShowCustomView: it removes the view, restores the saved flags and
            // orientation, then tells WebView through the saved callback that the view is gone.
            decor.removeView(mCustomView);
            mCustomView = null;
            decor.setSystemUiVisibility(mOriginalSystemUiVisibility);
            activity.setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }

    };

    /**
     * Client attached by setWebViewListener. Each callback forwards to the listener when one is
     * set and catches anything it throws, so listener failures do not reach WebView.
     */
    public WebViewClient mWebViewClient = new WebViewClient() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                // The listener is told first, which force-starts a session on the target URL
                // before overrideUrlLoading decides whether WebView loads it.
                if (mWebViewListener != null) {
                    mWebViewListener.shouldOverrideUrlLoading(view, request);
                }

                return overrideUrlLoading(view, request.getUrl().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After an exception, false leaves WebView to load the URL itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedError(view, request, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedHttpError(view, request, errorResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * help page load finished
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onPageFinished(view, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onPageStarted(view, url, favicon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                return super.shouldInterceptRequest(view, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null lets WebView fetch the request normally, the same as super's default.
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.shouldOverrideUrlLoading(view, url);
                }
                return overrideUrlLoading(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // Returns false so WebView loads http, https and file URLs itself, and true for everything
        // else, so an empty URL is dropped. tel:, mailto: and geo:0,0?q= links open with
        // ACTION_VIEW. Other schemes are parsed as intent URIs and launched only when some
        // activity resolves them.
        private boolean overrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }
            if (url.startsWith("file:")) {
                return false;
            }

            Intent intent = null;
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppGlobals.startActivitySafely(mContext, intent);
                } catch (Exception e) {
                    SLog.e("Exception: ", e);
                }
            }

            // other schemes: hand the intent to an app that can handle it
            if (intent == null) {
                try {
                    // An intent: URI yields the intent it encodes. Any other scheme, such as
                    // foo:bar, yields an ACTION_VIEW intent with that URI as its data.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (!mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER).isEmpty()) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the system resolve the intent
                        // through intent filters only, and CATEGORY_BROWSABLE limits that to
                        // activities that accept links from a browser.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Browser.EXTRA_APPLICATION_ID tells the receiving activity which app sent
                        // the link.
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
                        AppGlobals.startActivitySafely(mContext, intent);
                    }
                } catch (URISyntaxException e) {
                    SLog.e("URISyntaxException: ", e);
                } catch (ActivityNotFoundException e) {
                    SLog.e("ActivityNotFoundException: ", e);
                }
            }

            try {
                // Calls this client's onPageFinished for the URL that WebView will not load. The
                // listener has just force-started a session on that URL, so this closes it and
                // onFinish fires. Example: tel:123 starts a session on tel:123, the dialer is
                // launched, then onFinish(true) follows.
                onPageFinished(view, url);
            } catch (Exception e) {
                SLog.e("Exception: ", e);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedSslError(view, handler, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Download listener attached by setWebViewListener. APKs, recognised by MIME type or an .apk
     * ending, are only logged, while jsStartDownload has its own APK path. Any other file goes to
     * DownloadUtils.enqueueDownloadManager with its URL and MIME type.
     */
    public DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
            // apk files are not downloaded here
            try {
                if ("application/vnd.android.package-archive".equals(mimetype) || (url != null && url.endsWith(".apk"))) {
                    SLog.e("onDownloadStart, apk not download, url:" + url);
                } else {
                    DownloadUtils.enqueueDownloadManager(mContext, null, url, mimetype);
                }
            } catch (Exception e) {
                SLog.e(WeakWebView.TAG);
            }
        }
    };
}
