/*
 * Shows a web-font preview screen: a WebView loads a page named by a string resource, and a
 * FontSizeSettingView built on that WebView's settings is added below it to change text size. The
 * activity reads the night-mode flag once at creation and uses it for the mask colour, while
 * onStatusChanged recolours the title bar, separators and font view on each theme change. Helper
 * clients receive the activity itself and reach its mask, WebView and page theming through the
 * static accessors. initTracker turns the stored text-size preference into a zero-based progress
 * value.
 */
package com.lornelio.browser.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.view.FontSizeSettingView;

import app.text.TextBuilder;
import app.browser.core.theme.ThemeManager;
import app.activity.listeners.WebviewFontClient;
import app.activity.listeners.WebviewFontChromeClient;
import app.activity.listeners.FontSizeChangeListener;

/**
 * 网页字体设置
 */
public class WebviewFontActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Overlay over the page area; it is made visible with a theme-matched background before the
     * page starts loading.
     */
    public View maskView;
    public int textSize;
    public boolean nightMode;
    public FontSizeSettingView fontSizeView;
    public WebView webView;
    public WebSettings webSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ag);

        // Read before initView because initView picks the mask background from this flag.
        nightMode = ThemeManager.INSTANCE.isNightMode();

        initView();
    }

    private void initView() {
        findViewById(R.id.c2).setOnClickListener(this);

        TextView title = ((TextView) findViewById(R.id.a5x));
        title.setText(getResources().getString(R.string.a5g));

        maskView = findViewById(R.id.acz);
        // The mask starts visible and the WebView invisible, so the page stays covered until
        // something swaps them.
        maskView.setVisibility(View.VISIBLE);
        getHelper().setBackgroundRes(maskView, nightMode ? R.color.db : R.color.da);

        webView = (WebView) findViewById(R.id.acx);
        webView.setVisibility(View.INVISIBLE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings = webView.getSettings();

        // JavaScript must be on for applyWebTheme, which restyles the page through javascript:
        // URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.abt));
        // Both clients are handed the activity, which lets them use the static accessors below.
        webView.setWebViewClient(new WebviewFontClient(this));
        webView.setWebChromeClient(new WebviewFontChromeClient(this));

        // The font view gets this WebView's settings object, so the size changes it makes act on
        // this WebView.
        fontSizeView = new FontSizeSettingView(getApplicationContext(), webSettings);

        fontSizeView.setListener(new FontSizeChangeListener(this));

        ((RelativeLayout) this.findViewById(R.id.m4)).addView(fontSizeView);
    }

    /**
     * Injects a script that sets the text colour of every div and the body background, using the
     * dark palette when nightMode is set; it acts on whatever document is loaded at the moment of
     * the call.
     */
    private void applyWebTheme(WebView webView) {
        if (nightMode) {
            webView.loadUrl("javascript:(function (){var objs = document.getElementsByTagName(\"div\");for (var i = objs.length - 1; i >= 0; i--) {objs[i].style.color=\"#7e7e91\"};document.body.style.backgroundColor=\"#383840\"})();");
        } else {
            webView.loadUrl("javascript:(function (){var objs = document.getElementsByTagName(\"div\");for (var i = objs.length - 1; i >= 0; i--) {objs[i].style.color=\"#585a5c\"};document.body.style.backgroundColor=\"#fcfcfc\"})();");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int sdkInt = Build.VERSION.SDK_INT;
    }

    @Override
    public void onStatusChanged(boolean nightMode, int color, String theme) {
        super.onStatusChanged(nightMode, color, theme);
        // The font view gets the same theme arguments, so its own colours follow the switch.
        fontSizeView.onStatusChanged(nightMode, color, theme);

        View seperator = findViewById(R.id.acw);
        getHelper().setBackgroundRes(seperator, ThemeManager.INSTANCE.getBackgroundRes());

        View titleSeparator = findViewById(R.id.acv);
        ThemeManager.INSTANCE.applyBackground(titleSeparator);

        ((TextView) findViewById(R.id.a5x)).setTextColor(nightMode? getResources().getColor(R.color.ej) : getResources().getColor(R.color.tj));
        getHelper().setBackgroundRes(findViewById(R.id.c2), nightMode ? R.drawable.jm : R.drawable.jl);

        TextView textView = (TextView) findViewById(R.id.mn);
        TextBuilder.applyTextColor(ThemeManager.INSTANCE, R.color.tf, R.color.tg, getResources(), textView);
        TextView textView2 = (TextView) findViewById(R.id.mk);
        TextBuilder.applyTextColor(ThemeManager.INSTANCE, R.color.td, R.color.te, getResources(), textView2);

        // One colour resource serves all three views below.
        int predefineColor = nightMode? R.color.ta : R.color.t_;
        getHelper().setBackgroundRes(findViewById(R.id.mf), predefineColor);
        getHelper().setBackgroundRes(findViewById(R.id.mg), predefineColor);
        getHelper().setBackgroundRes(findViewById(R.id.mh), predefineColor);
    }

    @Override
    public void onClick(View view) {
        // Only the c2 view, wired in initView, finishes the activity; other ids are ignored.
        switch (view.getId()) {
            case R.id.c2: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    public static View getMaskView(WebviewFontActivity activity) {
        return activity.maskView;
    }

    public static void applyTheme(WebviewFontActivity activity, WebView webView) {
        activity.applyWebTheme(webView);
    }

    public static WebView getWebView(WebviewFontActivity activity) {
        return activity.webView;
    }

    /**
     * Returns the stored text-size preference as an offset from 80. Named values are first mapped
     * to percentages, then the string is parsed, and any parse failure falls back to 100.
     * Examples: "LARGER" becomes 130 and returns 50; the default "100" returns 20; "80" or
     * "SMALLER" returns 0.
     */
    public int initTracker() {
        int curProgress ;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String curSize = prefs.getString("text_size", "100");

        int flag = Build.VERSION.SDK_INT;

        // Unmatched values, including numeric strings, pass unchanged to the parse below.
        switch (curSize) {
            case "SMALLER":
                curSize = "80";
                break;
            case "LARGER":
                curSize = "130";
                break;
            case "LARGEST":
                curSize = "150";
                break;
        }

        // Integer.valueOf throws NumberFormatException for non-numeric text, which the catch turns
        // into 100.
        try {
            curProgress = Integer.valueOf(curSize);
        } catch (Exception e) {
            curProgress = 100;
        }

        return curProgress - 80;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the font view also receives the new configuration.
        fontSizeView.onConfigurationChanged(newConfig);
    }


}
