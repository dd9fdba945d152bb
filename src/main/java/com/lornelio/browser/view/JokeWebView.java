package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.browser.ui.JokeWebViewRefreshListener;
import app.browser.ui.JokeWebViewScrollChecker;
import app.browser.ui.WebViewTab;

/**
 * The joke channel shown as a web page: a tab's pages inside a pull-to-refresh layout; pulling down at the top
 * of the page reloads the joke site.
 */
public class JokeWebView extends SmartRefreshLayout {

    public static final String JOKE_URL = "https://www.qiushibaike.com/?kkz=622";

    public WebViewTab pages;
    public boolean loaded = false;

    public JokeWebView(Context context) {
        this(context, null);
    }

    public JokeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new WebViewTab(context, false, false);
        View pageView = pages.getView();
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setEnableLoadMore(false);
        setScrollBoundaryDecider(new JokeWebViewScrollChecker(this));
        setOnRefreshListener(new JokeWebViewRefreshListener(this));
    }

    public static WebViewTab getPages(JokeWebView view) {
        return view.pages;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            pages.loadUrl(JOKE_URL, 0);
        }
    }

    public void destroy() {
        pages.destroy();
    }
}
