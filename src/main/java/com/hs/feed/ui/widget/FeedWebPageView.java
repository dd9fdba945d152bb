package com.hs.feed.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hs.feed.ui.AbsFeedPageView;
import com.hs.feed.utils.SLog;

import app.events.ThemeColors;

/**
 * 网页频道（cornucopia，Constant.SUPPORT_CORNUCOPIA 关闭）：频道内容是一个网页，返回键先在网页内后退。
 */
public class FeedWebPageView extends AbsFeedPageView {

    public static final String TAG = "FeedWebPageView";
    public WebView mWebView;
    public String mChannelCode;

    public FeedWebPageView(Context context) {
        this(context, null);
    }

    public FeedWebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(String channelCode) {
        mChannelCode = channelCode;
        changeTheme();
    }

    /** 网页能后退时后退并消费返回键 */
    public boolean canGoback(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void report(String method) {
        SLog.i(TAG, "report " + method + " channel: " + mChannelCode);
    }

    @Override
    public void changeTheme() {
        setBackgroundColor(ThemeColors.pageBackground);
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
