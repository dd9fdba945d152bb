/*
 * Shows one web page in a WebView, either the URL from the "webUrl" extra or, when that is empty,
 * a change-phone page with the session token appended as a query parameter. onCreate configures
 * the settings before loading, and the title comes from the "protocol_type" extra. loadWebUrl
 * attaches the shared WebViewUrlClient on each load. onPause and onResume pause and resume the
 * view and its timers, and onDestroy tears the view down. Outside classes reach the activity
 * through static accessors; onChangePhoneSuccessOf shows a success toast and closes the page.
 */
package com.evtatec.uac.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import sdk.uac.core.UserSession;
import app.uac.listeners.WebViewBackClick;
import app.uac.listeners.WebViewUrlClient;

public class WebViewActivity extends BaseActivity {
    public final String TAG = "WebViewActivity";
    public WebView webView;
    public WebSettings webSettings;
    public LinearLayout backLayout;
    public Context context;
    public TextView titleView;
    public static final int PROTOCOL_AGREEMENT = 1; // 用户协议
    public static final int PROTOCOL_PRIVACY = 2; // 隐私协议
    public int protocolType;
    /**
     * One client instance is reused by loadWebUrl and reloadPage.
     */
    public WebViewClient webViewClient = new WebViewUrlClient(this);

    public WebViewActivity() {
    }

    // 供回调类调用的访问方法
    public static Context getContext(WebViewActivity activity) {
        return activity.context;
    }

    public static void onChangePhoneSuccessOf(WebViewActivity activity) {
        activity.onChangePhoneSuccess();
    }

    private void onChangePhoneSuccess() {
        showToast(context, R.string.uac_tips_change_phone_ok);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uac_activity_webview);
        context = this;
        initWindow();
        applyWindowStyle(true);
        webView = findViewById(R.id.webView);
        // Gives the WebView focus so its input fields can take keyboard input.
        webView.requestFocusFromTouch();
        titleView = findViewById(R.id.tv_title);
        initWebSettings();

        // Stays "" if reading the extra throws; getStringExtra returns null when the extra is
        // absent. loadWebUrl treats both the same way.
        String url = "";
        try {
            url = getIntent().getStringExtra("webUrl");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        initBackButton();
        loadWebUrl(url);
    }

    private void initBackButton() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new WebViewBackClick(this));
        // Reached through initBackButton, so the title is set after the back view is wired.
        initProtocolTitle();
    }

    /**
     * 根据协议类型设置Title
     */
    private void initProtocolTitle() {
        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither constant, so the title view is left
        // unchanged.
        protocolType = intent.getIntExtra("protocol_type", 0);
        if (titleView != null) {
            if (protocolType == PROTOCOL_AGREEMENT) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.protocol_type_agreement));
            } else if (protocolType == PROTOCOL_PRIVACY) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.protocol_type_privacy));
            }
        }
    }

    private void initWebSettings() {
        if (webView == null) {
            return;
        }
        webSettings = this.webView.getSettings();
        if (webSettings == null) {
            return;
        }
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.supportMultipleWindows();

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // File access is on, but pages loaded from file URLs get no file or cross-origin access.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSavePassword(false);

        CookieManager.getInstance().setAcceptCookie(true);
        // HTTP subresources are blocked on HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Third-party cookies are enabled per WebView instance, so this call takes the view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.setAcceptFileSchemeCookies(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void reloadPage() {
        webView.setWebViewClient(webViewClient);
        webView.reload();
    }

    @Override
    public void onDestroy() {
        // Skips teardown if the view was already released.
        super.onDestroy();
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(null);
        // A blank document replaces the page before history and form data are cleared.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearFormData();

        // 防止webview内存泄漏
        // 去除子View
        webView.removeAllViews();

        // 去除父容器 viewGroup
        ((ViewGroup) webView.getParent()).removeView(webView);
        // 销毁
        webView.destroy();
        // Nulling the field makes later onPause and onResume calls return early.
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        webView.onPause();
        // pauseTimers affects every WebView in the process; onResume calls resumeTimers to undo
        // it.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        webView.onResume();
        webView.resumeTimers();
    }

    public void loadWebUrl(String url) {
        // false clears only the in-memory cache and leaves disk cache files in place.
        webView.clearCache(false);
        webView.setWebViewClient(webViewClient);
        // Null or empty input falls back to the change-phone page built from the current session
        // token.
        if (TextUtils.isEmpty(url)) {
            url = new StringBuilder().append("https://passport.service.example/uc/changephone.html?token=").append(UserSession.getInstance().getToken(context)).toString();
        }
        webView.loadUrl(url);
    }
}
