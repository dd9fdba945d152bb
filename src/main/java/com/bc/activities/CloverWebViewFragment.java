/*
 * Shows an ad's detail web page in a fragment and reports what the user does back through two
 * remote listeners taken from the launch intent. The intent supplies binders and a uuid, and the
 * page URL comes from the web-view listener. Keyboard display, back and close clicks, a 40-second
 * dwell timeout, and total versus visible time all go back through those listeners. One Handler
 * carries the work: message 0 processes the intent, 1 fires the dwell report, and 3001 and 3006
 * carry JavaScript bridge results back into the page. The page loads only once initView has found
 * the web view and loadData has created the delegate.
 */
package com.bc.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bc.activities.details.JsAndroidTrans.AndroidCallJsUtils;
import com.bc.activities.details.JsAndroidTrans.JsCallAndroidInfo;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.aidl.IAdActionListener;
import com.bc.aidl.IWebViewListener;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.calvotro.loader.AdInfo;
import com.bc.event.EventTracker;
import com.bc.util.BinderUtils;
import com.bc.util.LogUtils;
import com.bc.util.WXMiniProgramHelper;
import com.bc.webview.CloverWeakWebView;
import com.bc.webview.ErrorView;
import com.bms.base.BaseFragment;

import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;
import app.events.DisplayUtils;
import app.events.FeedConfig;
import app.events.NetworkUtils2;
import app.debug.DebugFlags;

import java.util.HashMap;

public class CloverWebViewFragment extends BaseFragment {
    /**
     * Built with the no-argument Handler constructor, so every message runs on the looper of the
     * thread that creates the fragment; intent handling and the bridge's calls into the page both
     * go through it.
     */
    public Handler handler;

    public ImageView backButton;
    public ImageView closeButton;
    public CloverWeakWebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    public ErrorView errorView;
    /**
     * Created in loadData rather than initView; reloadPage and loadPageUrl install it as the web
     * view's delegate, and loadIntentExtras hands it the web-view listener.
     */
    public WebViewCallback webCallback;
    public WebSettings webSettings;

    public final int idleState = 0;
    public final int activeState = 1;

    /**
     * Both listeners are remote proxies built from binders in the launch intent and may stay null,
     * so each use is either null-checked or inside a try block.
     */
    public IWebViewListener webListener;
    public IAdActionListener adListener;

    public boolean nightMode;

    /**
     * startTime is set in loadData; resumeTime holds the last onResume time and is 0 while paused;
     * visibleTime sums the milliseconds of every resumed interval.
     */
    public long startTime, resumeTime, visibleTime;

    /**
     * Latches on the first back press (only when adListener is set), so btnClick(3) is reported at
     * most once per instance.
     */
    public boolean backPressed = false;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public CloverWebViewFragment() {
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0: {
                        Intent intent = (Intent) message.obj;
                        if (intent == null) {
                            return;
                        }

                        try {
                            loadIntentExtras(intent);
                        } catch (Exception e) {
                            LogUtils.logWarning("CloverWebViewFragment", "handleIntent exception : " + e.getClass().getName());
                        }
                        break;
                    }

                    // Dwell timeout posted 40 s after loadData. timeoutReported is set before the
                    // remote call, so action(34) goes out at most once, even if the call throws,
                    // whichever of this case or onDestroy sends it.
                    case 1: {
                        if (webListener != null && !timeoutReported) {
                            try {
                                timeoutReported = true;
                                webListener.action(34, null);
                            } catch (RemoteException e) {
                                LogUtils.logWarning("CloverWebViewFragment", "action exception : " + e);
                            }
                        }
                        break;
                    }
                    case 3001: {
                        JsCallbackData callbackData = (JsCallbackData) message.obj;
                        // An empty param selects the two-argument callback form; JsCallbackData
                        // starts param as an empty string, so only callers that set one get the
                        // longer form.
                        if (TextUtils.isEmpty(callbackData.param)) {
                            AndroidCallJsUtils.jsCallback(webView, callbackData.method, callbackData.result);
                        } else {
                            AndroidCallJsUtils.jsCallback(webView, callbackData.method, callbackData.result, callbackData.param);
                        }
                        break;
                    }

                    case 3006: {
                        AndroidCallJsUtils.InitConfig conf = (AndroidCallJsUtils.InitConfig) message.obj;
                        AndroidCallJsUtils.jsInitParams(webView, conf);
                        break;
                    }
                }
            }
        };
        this.backPressed = false;

        // Detects the soft keyboard by watching the window's visible height change between layout
        // passes.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After the keyboard has been seen once the listener does nothing more, so
                // showInput is sent at most once.
                if (inputShown) return;
                try {
                    if (webView != null) {
                        webView.getWindowVisibleDisplayFrame(visibleFrame);
                        final int visibleHeight = visibleFrame.height();
                        // The first pass only records a baseline; there is nothing to compare
                        // against yet.
                        if (CloverWebViewFragment.this.lastVisibleHeight == 0) {
                            CloverWebViewFragment.this.lastVisibleHeight = visibleHeight;
                            return;
                        }

                        // A positive offset means the visible area shrank; for example heights
                        // 1800 then 1000 give offsetY 800.
                        final int offsetY = CloverWebViewFragment.this.lastVisibleHeight - visibleHeight;
                        CloverWebViewFragment.this.lastVisibleHeight = visibleHeight;

                        LogUtils.logWarning("CloverWebViewFragment", "visibleHeight = " + visibleHeight + ", mLastVisibleHeight = " + lastVisibleHeight);

                        //软键盘弹出判定阈值
                        if (CloverWebViewFragment.this.keyboardThreshold <= 0) {
                            // Computed lazily as 160 dp in pixels, e.g. 480 px at density 3, so
                            // the 800 px drop above counts as the keyboard appearing.
                            CloverWebViewFragment.this.keyboardThreshold = DisplayUtils.dipToPx(160.0F);
                        }

                        LogUtils.logWarning("CloverWebViewFragment", "offsetY = " + offsetY);
                        if (offsetY > keyboardThreshold) {
                            LogUtils.logError("CloverWebViewFragment", "show input ");
                            if (!inputShown) {
                                inputShown = true;
                                if (adListener != null) {
                                    try {
                                        adListener.showInput();
                                    } catch (Exception e) {
                                        LogUtils.logError("CloverWebViewFragment", "btnClick Exception:" + e);
                                    }
                                }
                            }

                        } else if (offsetY < (0 - keyboardThreshold)) {
                            // Growth beyond the threshold only logs; inputShown is never reset, so
                            // nothing reports the keyboard hiding.
                            LogUtils.logError("CloverWebViewFragment", "hide input ");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError("CloverWebViewFragment", "onGlobalLayout Exception : " + e);
                }
            }
        };
    }

    private void reloadPage() {
        if (webView != null) {
            // Sets the delegate again before reloading so load callbacks reach webCallback.
            webView.setDelegate(webCallback);
            webView.reload();
        }
    }

    /**
     * Turns web view load events into view changes on this fragment: progress, errors, title, and
     * the start and end of a session.
     */
    private class WebViewCallback extends CloverWeakWebView.WebViewDelegate {
        public WebViewCallback(Context context) {
            super(context);
        }

        @Override
        public void onScrolled(int x, int y, int dx, int dy) {

        }

        @Override
        public void onSessionStart() {
            showContent();
        }

        @Override
        public void onProgressChanged2(int progress) {
            progressBar.setProgress(progress);
            // Hides only at exactly 100; onPageReady also hides the bar after a successful load.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onError(int errorCode, String description) {
            LogUtils.logError("CloverWebViewFragment", String.format("onError code=%d,url=%s", errorCode, description));
            showLoadError(errorCode);
        }

        @Override
        public void onTitleReceived(String title) {
            setTitleText(CloverWebViewFragment.this, title);
        }

        @Override
        public void onSessionEnd(boolean success) {
            onPageReady(success);
        }
    }

    public void retryLoad() {
        reloadPage();
    }

    public void loadPageUrl(String url) {
        if (webView != null) {
            // clearCache(false) clears the in-memory cache but keeps disk files, then the delegate
            // is set before loading.
            webView.clearCache(false);
            webView.setDelegate(webCallback);
            webView.loadUrl(url);
        }
    }

    public void handleBack() {
        if (webView != null) {
            // The back report runs before navigation, so it is sent even when the press closes the
            // screen.
            if (!backPressed) {
                if (adListener != null) {
                    backPressed = true;
                    try {
                        adListener.btnClick(3);
                    } catch (Exception e) {
                        LogUtils.logError("CloverWebViewFragment", "btnClick Exception:" + e);
                    }
                }
            }
        }
        // Steps back through page history while there is any; the close button becomes visible so
        // the user can still leave in one tap. With no history left the activity is closed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            exitFragment(this);
        }
    }

    /**
     * 退出当前fragment
     */
    private static void exitFragment(CloverWebViewFragment cloverWebViewFragment) {
        cloverWebViewFragment.finishActivity();
    }

    /**
     * finish Activity
     */
    private void finishActivity() {
        // getActivity can be null once detached; any Throwable from either call is logged rather
        // than thrown.
        try {
            // With the debug flag on, the activity's own back handling runs instead of a plain
            // finish.
            if (!DebugFlags.enabled) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
        } catch (Throwable tr) {
            LogUtils.logLine("finish: " + tr);
        }
    }

    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.bcad_activity_web_view;
    }

    @Override
    public void initView(View contentView) {
        this.backButton = ((ImageView) contentView.findViewById(ResourceIds.ViewIds.bcad_btn_back));
        // Touch highlight only changes background colour; the click listener below still receives
        // the tap.
        setupTouchHighlight(this.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleBack();
            }
        });
        this.closeButton = ((ImageView) contentView.findViewById(ResourceIds.ViewIds.bcad_btn_close));
        setupTouchHighlight(closeButton);
        // Close reports btnClick(10) and then exits, whether or not the report succeeds.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argView) {
                if (CloverWebViewFragment.this.adListener != null) {
                    try {
                        CloverWebViewFragment.this.adListener.btnClick(10);
                    } catch (Exception e) {
                        LogUtils.logError("CloverWebViewFragment", "btnClick Exception:" + e);
                    }
                }

                CloverWebViewFragment.exitFragment(CloverWebViewFragment.this);
            }
        });
        titleView = ((TextView) contentView.findViewById(ResourceIds.ViewIds.bcad_title_text_view));
        progressBar = ((ProgressBar) contentView.findViewById(ResourceIds.ViewIds.bcad_id_progress_bar));

        this.webView = contentView.findViewById(ResourceIds.ViewIds.bcad_web_view);
        if (webView != null) {
            // Registers the keyboard detector built in the constructor.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            webView.requestFocusFromTouch();
            this.webSettings = webView.getSettings();
            WebViewConfigurator.configure(webSettings, webView);
            // Requires webView, so the JavaScript bridge exists only when the layout contains the
            // web view.
            setupJsBridge();
        }
        this.errorView = contentView.findViewById(ResourceIds.ViewIds.bcad_error_view);

        // In night mode the view starts fully transparent and stays so until onPageReady restores
        // alpha 150 ms after a successful load.
        nightMode = FeedConfig.getBoolean("k_night_mode", false);
        webView.setNight(nightMode);
        webView.setVisibility(View.VISIBLE);
        if (nightMode) {
            webView.setAlpha(0f);
        }
    }

    @Override
    public void loadData() {
        // Must exist before message 0 is handled, because loadIntentExtras calls setListener on
        // it.
        webCallback = new WebViewCallback(getContext());
        Bundle args = getArguments();
        // Arguments take priority; the static pendingIntent from newInstance is the fallback when
        // no arguments are set.
        Intent intent = args != null ? (Intent) args.getParcelable("launch_intent") : pendingIntent;
        if (intent != null) {
            // Posted rather than called, so intent handling runs on a later turn of the handler's
            // looper.
            this.handler.obtainMessage(0, intent).sendToTarget();
        }
        // Armed even when there is no intent; case 1 then does nothing because webListener is
        // still null.
        this.handler.sendEmptyMessageDelayed(1, 40000);
        startTime = System.currentTimeMillis();
        visibleTime = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.logWarning("CloverWebViewFragment", "onDestroy");
        long now = System.currentTimeMillis();
        // Total lifetime since loadData; nothing is reported without adListener or with a
        // non-positive duration.
        final long duration = now - this.startTime;
        if (duration > 0 && this.adListener != null) {
            try {
                // Adds the still-open interval when destroyed while resumed. Example: resumed at
                // 10000, destroyed at 15000, 30000 already counted gives visibleTime 35000.
                if (resumeTime > 0) {
                    if (now > resumeTime)
                        visibleTime += (now - this.resumeTime);
                    resumeTime = 0;
                }
                adListener.showTime(duration, visibleTime);

                if (!timeoutReported) {
                    // Reached only when at least 40 s of visible time accumulated but the delayed
                    // message never fired, for example because onStop removed it.
                    if (visibleTime >= 40 * 1000) {
                        //page dwell timeout
                        this.handler.removeMessages(1);
                        timeoutReported = true;
                        webListener.action(34, null);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("CloverWebViewFragment", "btnClick Exception:" + e);
            }
        }

        if (webView == null) {
            return;
        }

        // Loads an empty page and clears history and form data before destroying the web view.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearFormData();
        webView.removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Detached from its parent first, since a WebView should be out of the view hierarchy
        // before destroy.
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logWarning("CloverWebViewFragment", "onPause");
        // Closes the current visible interval; the now > resumeTime check skips negative spans if
        // the clock moved back, and zeroing resumeTime stops onDestroy counting it twice.
        if (resumeTime > 0) {
            long now = System.currentTimeMillis();
            if (now > resumeTime) {
                visibleTime += (now - resumeTime);
            }
            resumeTime = 0;
        }
        try {
            if (!TextUtils.isEmpty(uuid)) {
                // Marks the tracked ad as no longer showing its detail page; onResume sets the
                // same key back to true.
                final AdInfo adInfo = AdTracker.getInstance().getAdInfo(this.uuid);
                if (adInfo != null) {
                    adInfo.put("current_page_is_detail", false);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError("CloverWebViewFragment", "[onClick][setOpenAppDetailPage][Throwable]" + e);
        }

        if (webView == null) {
            return;
        }
        webView.onPause();
        // pauseTimers pauses JavaScript timers and layout for every WebView in the process, and
        // onResume undoes it with resumeTimers.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logWarning("CloverWebViewFragment", "onResume");
        // The root view takes focus so its key listener receives the hardware back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP keeps one press from running handleBack twice.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handleBack();
                    return true;
                }
                return false;
            }
        });

        // Opens a visible interval that onPause or onDestroy closes.
        resumeTime = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(uuid)) {
                final AdInfo adInfo = AdTracker.getInstance().getAdInfo(this.uuid);
                if (adInfo != null) {
                    adInfo.put("current_page_is_detail", true);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError("CloverWebViewFragment", "[onClick][setOpenAppDetailPage][Throwable]" + e);
        }

        if (webView == null) {
            return;
        }
        webView.onResume();
        webView.resumeTimers();

        // resume download
        AdCacheFileDownloadManager.getInstance(getContext().getApplicationContext()).continueDownload();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending dwell message, so the handler sends it only if the fragment stays
        // started for the full 40 s.
        this.handler.removeMessages(1);
    }

    public String uuid = "";
    public String url = null;

    /**
     * 0 until the first layout pass records a baseline height.
     */
    public int lastVisibleHeight;
    /**
     * Reused on every layout pass to receive the visible display frame.
     */
    public Rect visibleFrame = new Rect();
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * 0 means not yet computed; the layout listener fills it on first use.
     */
    public int keyboardThreshold = 0;
    public boolean inputShown = false;
    public boolean timeoutReported = false;

    public static CloverWebViewFragment newInstance(Intent intent) {
        final CloverWebViewFragment fragment = new CloverWebViewFragment();
        // The intent goes both into arguments and the shared static field; each call overwrites
        // the static for all instances.
        pendingIntent = intent;
        Bundle args = new Bundle();
        args.putParcelable("launch_intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadIntentExtras(Intent intent) {
        // Reset so a failed read leaves nothing to load.
        url = null;
        try {
            Bundle data = intent.getExtras();
            if (data == null) {
                LogUtils.logError("CloverWebViewFragment", " getExtras == NULL");
                return;
            }

            try {
                // Each extra is read in its own try block so one bad binder or value does not stop
                // the others.
                IBinder binder = BinderUtils.getBinder(data, "binder_listener");
                if (binder != null) {
                    webListener = IWebViewListener.Stub.asInterface(binder);
                }
            } catch (Exception e) {
            }

            try {
                IBinder binder = BinderUtils.getBinder(data, "binder_ad_action_listener");
                if (binder != null) {
                    adListener = IAdActionListener.Stub.asInterface(binder);
                }
            } catch (Exception e) {
            }

            try {
                this.uuid = data.getString("uuid");
            } catch (Exception e) {
            }

            // Without the web-view listener there is no URL source; url stays null, so the load
            // below is skipped.
            if (this.webListener == null) {
                LogUtils.logError("CloverWebViewFragment", " mInterface == NULL");
                return;
            }
            // Remote call; a RemoteException lands in the outer catch and again leaves url null.
            url = webListener.getUrl();
        } catch (Exception e) {
            LogUtils.logError("CloverWebViewFragment", "handleIntent getExtras Exception:" + e);
        }

        try {
            // Runs even when reading the extras failed, possibly passing null.
            this.webCallback.setListener(webListener);
        } catch (Exception e) {
            LogUtils.logError("CloverWebViewFragment", "handleIntent getStringExtra Exception:" + e);
        }
        if (TextUtils.isEmpty(url)) return;
        loadPageUrl(url);

        // showDetail is reported only after a non-empty URL has started loading.
        if (this.adListener != null) {
            try {
                adListener.showDetail();
            } catch (Exception e) {
                LogUtils.logError("CloverWebViewFragment", "showDetail Exception:" + e);
            }
        }
    }

    /**
     * Carries one JavaScript bridge reply across the handler: method and param echo the page's
     * request, result is the answer as a string.
     */
    public class JsCallbackData {
        public String method;
        public String param;
        public String result;

        JsCallbackData() {
            param = "";
        }
    }

    /**
     * Posts as message 3001 so the reply is evaluated on the handler's thread, not the bridge's
     * calling thread.
     */
    private void sendJsResult(JsCallbackData data) {
        final Message m = this.handler.obtainMessage(3001, data);
        this.handler.sendMessage(m);
    }

    /**
     * Posts as message 3006 for the same reason as sendJsResult.
     */
    private void sendInitParams(AndroidCallJsUtils.InitConfig conf) {
        final Message m = this.handler.obtainMessage(3006, conf);
        this.handler.sendMessage(m);
    }

    private static void setTitleText(CloverWebViewFragment fragment, String titleValue) {
        if (fragment.titleView != null)
            fragment.titleView.setText(titleValue);
    }

    /**
     * Hides the progress bar and web view, attaches a retry that reloads the page, and picks which
     * error screen to show from the code.
     */
    public void showLoadError(int errorType) {
        progressBar.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    retryLoad();
                }
            });
        }

        if (errorType == CloverWeakWebView.WebViewDelegate.errorCodeNet) {
            // For a network error, a live connection means the server failed, so bad request is
            // shown; otherwise bad network.
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                errorView.showBadRequest();
            } else {
                errorView.showBadNet();
            }
        }

        if (errorType == CloverWeakWebView.WebViewDelegate.errorCodeUnknown || errorType == CloverWeakWebView.WebViewDelegate.errorCodeDefault) {
            errorView.showBadRequest();
        }
    }

    private void setTitle(String value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    public void showContent() {
        progressBar.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only successful loads change the views; after a failure they stay as showLoadError left
     * them.
     */
    public void onPageReady(boolean success) {
        if (success) {
            // In night mode the reveal waits 150 ms, then restores the alpha that initView set to
            // 0.
            if (nightMode) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        if (errorView != null) {
                            errorView.hide();
                        }
                        webView.setAlpha(1f);
                    }
                }, 150);
            } else {
                progressBar.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.hide();
                }
            }
        }
    }

    /**
     * Shared by every instance and read by loadData only when a fragment has no arguments.
     */
    public static Intent pendingIntent;

    /**
     * 为view 添加触摸高亮状态
     */
    private void setupTouchHighlight(final ImageView view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // A translucent black while pressed, reset to white on release.
                            view.setBackgroundColor(Color.parseColor("#14000000"));
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundColor(Color.WHITE);
                            break;
                    }
                    // Returning false lets the view's click listener still fire.
                    return false;
                }
            });
        }
    }

    private void setupJsBridge() {
        if (this.webView == null) return;
        final JsCallAndroidInfo jsCall = new JsCallAndroidInfo();
        // Page scripts reach the bridge object under the name androidApk.
        webView.addJavascriptInterface(jsCall, "androidApk");
        jsCall.setCallback(new JsCallAndroidInfo.IjsCallback() {
            @Override
            public void jsCallback(String action) {
                // The page requests its start-up parameters; a fresh InitConfig is passed back
                // through message 3006.
                if (TextUtils.equals("getInitParams", action)) {
                    final AndroidCallJsUtils.InitConfig conf = new AndroidCallJsUtils().new InitConfig();
                    sendInitParams(conf);
                }
            }

            @Override
            public void jsCallback(String action, String arg0) {
                if (TextUtils.equals("isSupportMiniPro", action)) {
                    final JsCallbackData data = new JsCallbackData();
                    data.method = action;
                    data.param = arg0;
                    // Answers "true" or "false" for mini-program support, echoing the page's
                    // argument as param.
                    data.result = Boolean.toString(WXMiniProgramHelper.isSupported(getContext()));
                    sendJsResult(data);
                }
            }

            @Override
            public void launchMiniPro(String username, String path, String env_ver, String minipro_type) {
                WXMiniProgramHelper.launchMiniProgram(getContext(), username, path, env_ver);
                // Reports event 50401 with no extra fields after the launch request.
                EventTracker.instance.report(getContext(), 50401, (HashMap) null);
            }

            @Override
            public void jsCallDownloadPause() {
            }

            @Override
            public void jsCallInstall() {
            }

            @Override
            public void jsCallDownloadStart() {
            }

            @Override
            public void openApp(String scheme) {
            }

            @Override
            public void showWhich(String which) {
            }
        });
    }
}
