/*
 * Shows an article detail page in a WeakWebView, loads the URL from the fragment's argument
 * bundle, and reports page, load and read durations through BCNewsReportHelper. initView binds the
 * views and fetches the coin count. initListener sets up the WebView and its callbacks, and it
 * needs the views from initView, so initView must run first. loadData copies the arguments onto
 * the WebView and onto fragment fields, then starts the load. The listener callbacks and the
 * lifecycle methods share the startEnterTime, startLoadTime and startReadTime stamps and the
 * isShow/isFinish flags, which keep visibility and exit reports from firing twice.
 */
package com.hs.feed.ui.fragment;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bms.base.BaseFragment;
import com.github.nukc.stateview.StateView;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.ui.widget.WeakWebView;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.CloudConfig;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;
import com.hs.feed.utils.WebViewUrlDataUtil;

import app.resources3.ResourceIds;
import app.events.EventHelper;
import app.events.NetworkUtils2;
import app.events.FeedConfig;
import app.events.ThreadManager;
import feed.sdk.base.common.util.JsonUtils;
import app.kit.mvp.BasePresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that hosts one detail page; a page-change event from the page's script can swap the
 * article identity in the same WebView without a new fragment.
 */
public class WebViewDetailFragment extends BaseFragment {

    public ProgressBar mPbLoading;
    public WeakWebView webView;
    public ImageView mIvBack;
    public TextView mTvTitle;
    public ImageView mIvShare;
    public StateView mStateView;

    public FrameLayout topAdView;
    public FrameLayout bottomAdView;

    /**
     * 金币相关View;
     */
    public ViewStub stubApplet;
    /**
     * Passed to GiftHelper for detail-load, scroll and gold-count callbacks.
     */
    public View mApplet;
    public ImageView gift_icon;
    public TextView gift_num;

    /**
     * Bundle keys written by newInstance and read back in loadData; EXP_IDS, BID and SHARE_URL
     * also serve as JSON keys in jsWebPageChanged.
     */
    public final static String URL = "url";
    public final static String ITEMID = "item_id";
    public final static String REQID = "req_id";
    public final static String POSITION = "position";
    public final static String SHARE_URL = "share_url";
    public final static String CHANNEL = "channel";
    public final static String EXP_IDS = "exp_ids";
    public final static String BID = "bid";
    public final static String TITLE = "title";
    public final static String FROM = "from";
    public final static String DETAILSOURCE = "detailSource";//消息入口
    public final static String DETAILSTYLE = "detailStyle";//消息样式

    /**
     * Read from the arguments in loadData and passed along with every report.
     */
    public String channel;
    public String from;
    public String detailSource;
    public String detailStyle;
    /**
     * Snapshot of the arguments taken in loadData. jsWebPageChanged updates the matching fields on
     * webView but not these, so finish reports the exit for the article that was first opened.
     */
    public String exp_id = "";
    public String bid = "";
    public String req_id = "";
    public String item_id = "";
    public String title = "";
    public String url = "";

    /**
     * Millisecond stamps from System.currentTimeMillis; startReadTime 0 means reading has not
     * started, and getReadDurationTime then returns 0.
     */
    public long startEnterTime = 0;//进入页面时间戳
    public long startLoadTime = 0; //页面开始加载时间戳
    public long startReadTime = 0;//阅读开始时间戳

    /**
     * Application context set at the start of initListener; initWebView reads it for the app cache
     * path, so it must be assigned before initWebView runs.
     */
    public Context mContext;

    public WebViewDetailFragment() {

    }

    /**
     * Packs every value into the argument bundle; loadData reads them back from getArguments(), so
     * an instance built without arguments fails there, and the failure is only logged.
     */
    public static WebViewDetailFragment newInstance(String url, String item_id, String req_id, int position, String channel, String title, String exp_ids, String bid, String from, String shareUrl, String detailStyle, String detailSource) {

        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(ITEMID, item_id);
        args.putString(REQID, req_id);
        args.putInt(POSITION, position);
        args.putString(CHANNEL, channel);
        args.putString(TITLE, title);
        args.putString(EXP_IDS, exp_ids);
        args.putString(BID, bid);
        args.putString(FROM, from);
        args.putString(SHARE_URL, shareUrl);
        args.putString(DETAILSTYLE, detailStyle);
        args.putString(DETAILSOURCE, detailSource);

        WebViewDetailFragment fragment = new WebViewDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.feed_activity_web_view;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter backs this screen; all behaviour lives in the fragment.
        return null;
    }

    @Override
    public void initListener() {
        // Must precede initWebView below, which uses mContext.
        mContext = getContext().getApplicationContext();
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports with the ids currently on webView, which page changes may have replaced,
                // then opens a share chooser with the title and share URL joined by a newline.
                BCNewsReportHelper.getInstance().reportAction("4", webView.item_id, webView.req_id, webView.exp_id, webView.bid, channel, 0, detailSource, from);
                send(getActivity(), webView.title + "\n" + webView.share_url);
            }
        });

        // webView
        initWebView();
        // Retry keeps the retry view, with the offline message, while there is no network;
        // otherwise it reloads whatever URL webView currently holds.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    mStateView.showRetry(mContext.getString(ResourceIds.StringIds.net_unavailable_detail));
                } else {
                    webView.loadUrl(webView.url);
                }
            }
        });

        // Only ACTION_DOWN is handled, so one press gives one goBack. goBack closes the page
        // instead of walking WebView history, and the isFinish guard in finish absorbs repeats
        // from the root-view listener set in onResume.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
                    goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });

        // Night mode is read once here; it blackens the WebView background and makes onProgress
        // inject the night script.
        isNight = FeedConfig.getBoolean("k_night_mode", false);

        webView.setVisibility(View.VISIBLE);
        if (isNight) {
            webView.setBackgroundColor(0xff000000);
        }

        webView.setWebViewListener(new WeakWebView.WebViewListener(getActivity()) {
            @Override
            public void onStart() {
                // A new load resets the read timer to 0, so onProgress can start it again, and
                // records the load start used by getLoadDurationTime.
                SLog.i("onStart, url:" + url);
                startReadTime = 0;
                startLoadTime = System.currentTimeMillis();
                mPbLoading.setVisibility(View.VISIBLE);
                mPbLoading.setProgress(0);

                // If loading is still running a second later, the state view switches to content
                // so the partly loaded page becomes visible.
                mStateView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPbLoading.getVisibility() == View.VISIBLE) {
                            mStateView.showContent();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onError(int errorCode, String failingUrl) {
                // Hides the progress bar and shows a retry message that depends on network
                // availability; any exception here is logged and swallowed.
                SLog.e("onError:" + (System.currentTimeMillis() - startLoadTime) + " errorCode:" + errorCode + " url:" + failingUrl);

                try {
                    mPbLoading.setVisibility(View.GONE);

                    if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                        mStateView.showRetry(mContext.getString(ResourceIds.StringIds.net_unavailable_detail));
                    } else {
                        mStateView.showRetry(mContext.getString(ResourceIds.StringIds.net_get_data_error));
                    }
                } catch (Throwable t) {
                    SLog.e("onError", t);
                }
            }

            @Override
            public void onProgress(int newProgress) {
                SLog.i("onProgress, progress:" + newProgress);
                // Injected on every progress update, so the night-mode script runs many times
                // during one load.
                if (isNight) {
                    webView.loadUrl("javascript:" + webView.getNightModeStr());
                }

                // Reading starts the first time progress passes 50. For example, ticks 30, 60, 90
                // set startReadTime at 60, and 90 leaves it unchanged until onStart resets it.
                if (newProgress > 50 && startReadTime == 0) {
                    startReadTime = System.currentTimeMillis();
                }

                // The bar hides only when 100 arrives while it already shows 100. A first 100 just
                // sets the progress; a second 100 then hides the bar.
                if (newProgress == 100 && mPbLoading.getProgress() == 100) {
                    mPbLoading.setVisibility(View.GONE);
                } else {
                    mPbLoading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                SLog.i("onReceivedTitle, title:" + title);
                if (mTvTitle != null) {
                    mTvTitle.setText(title);
                }

                // An empty title still clears the text view, but it never overwrites
                // webView.title, which feeds the share text and the duration reports.
                if (!TextUtils.isEmpty(title)) {
                    webView.title = title;
                }
            }

            @Override
            public void onFinish(boolean loaded) {
                SLog.i("onFinish, loadDurtionTime" + getLoadDurationTime() + " url:" + webView.url + " itemId: " + webView.item_id);
                // Lets onPause call webView.onPause only after at least one load has finished.
                isOnFinish = true;

                if (loaded) {
                    // Load duration is measured from startLoadTime; a successful and a failed load
                    // use different action codes.
                    BCNewsReportHelper.getInstance().reportDuration("29", webView.title, webView.url, webView.item_id, webView.req_id, webView.exp_id, webView.bid, channel, getLoadDurationTime(), detailSource, from);
                } else {
                    BCNewsReportHelper.getInstance().reportDuration("30", webView.title, webView.url, webView.item_id, webView.req_id, webView.exp_id, webView.bid, channel, getLoadDurationTime(), detailSource, from);
                }

                // Turns automatic image loading back on if something disabled it before the page
                // finished.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                mPbLoading.setVisibility(View.GONE);


                if (loaded) {
                    mStateView.showContent();

                    //每次webview重新load详情页需要重新调用
                    if (!isFirstFinish) {
                        SLog.i("WebViewListener", "loadNewDetail call");
                        GiftHelper.get().loadNewDetail(mApplet);
                    }
                    isFirstFinish = false;

                } else {
                    mStateView.showRetry(mContext.getString(ResourceIds.StringIds.net_unavailable_detail));
                }
            }

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                SLog.i("OverrideUrlLoading" + url);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // GiftHelper receives deltas. For example, t going from 100 to 340 with l
                // unchanged passes dx 0, dy 240.
                BCNewsReportHelper.getInstance().onScrollChanged(false, webView.url, webView.item_id, l, t, oldl, oldt);
                GiftHelper.get().onGiftDetailScrollChanged(mApplet, l - oldl, t - oldt);
            }

            @Override
            public void jsWebPageChanged(final JSONObject pageChanged) {
                // The first event only stores the JSON. A later event whose hashCode differs first
                // reports reading time for the previous article, then adopts the new ids: a
                // missing requestId, exp_ids or articleId becomes "", a missing bid keeps the old
                // one, and the share URL changes only when non-empty.
                if (WebViewDetailFragment.this.pageChanged != null
                        && WebViewDetailFragment.this.pageChanged.hashCode() != pageChanged.hashCode()) {

                    BCNewsReportHelper.getInstance().reportAction("3", webView.item_id, webView.req_id, webView.exp_id, webView.req_id, channel, getReadDurationTime(), detailSource, from);

                    webView.req_id = JsonUtils.getString(pageChanged, "requestId", "");
                    webView.exp_id = JsonUtils.getString(pageChanged, EXP_IDS, "");
                    webView.bid = JsonUtils.getString(pageChanged, BID, webView.bid);
                    webView.item_id = JsonUtils.getString(pageChanged, "articleId", "");
                    String shareUrl = JsonUtils.getString(pageChanged, SHARE_URL, "");
                    if (!TextUtils.isEmpty(shareUrl)) {
                        webView.share_url = shareUrl;
                    }

                    SLog.i("jsWebPageChanged: url:" + webView.url + " itemId: " + webView.item_id);
                    // The read timer restarts for the new article.
                    startReadTime = System.currentTimeMillis();

                }

                // Stored on every call, so webViewHide can report against the latest page
                // identity.
                WebViewDetailFragment.this.pageChanged = pageChanged;

            }

            @Override
            public void jsWebPageReadRate(String url, String data, String extra) {
                try {
                    // Fields missing from data default to ""; malformed JSON prints a stack trace
                    // and sends no report. The local channel hides the fragment field.
                    JSONObject object = new JSONObject(data);

                    String itemid = JsonUtils.getString(object, "articleId", "");
                    String reqid = JsonUtils.getString(object, "requestId", "");
                    String channel = JsonUtils.getString(object, "channel", "");
                    String exp_ids = JsonUtils.getString(object, "exp_ids", "");
                    String prate = JsonUtils.getString(object, "prate", "");
                    String crate = JsonUtils.getString(object, "crate", "");
                    String unfold = JsonUtils.getString(object, "unfold", "");

                    BCNewsReportHelper.getInstance().reportWebPageReadRate("2", itemid, reqid, exp_ids, reqid, channel, unfold, crate, prate, detailSource, from);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void loadData() {
        try {
            SLog.i("loadData start...");
            // Cache clearing happens before any load is started.
            clearUrlCache();
            startEnterTime = System.currentTimeMillis();
            // Per-load flags are reset so exit, visibility and first-finish handling start fresh.
            isFinish = false;
            isOnFinish = false;
            isShow = false;
            isFirstFinish = true;

            Bundle bundle = getArguments();
            // Values go onto webView, which the callbacks read and page changes update, and are
            // then copied into fragment fields that stay fixed.
            webView.url = bundle.getString(URL);
            webView.share_url = bundle.getString(SHARE_URL);
            webView.item_id = bundle.getString(ITEMID);
            webView.req_id = bundle.getString(REQID);
            webView.title = bundle.getString(TITLE);
            webView.channel = bundle.getString(CHANNEL);
            webView.exp_id = bundle.getString(EXP_IDS);
            webView.bid = bundle.getString(BID);
            from = bundle.getString(FROM);
            detailSource = bundle.getString(DETAILSOURCE);
            detailStyle = bundle.getString(DETAILSTYLE);
            exp_id = webView.exp_id;
            bid = webView.bid;
            item_id = webView.item_id;
            title = webView.title;
            url = webView.url;
            channel = webView.channel;
            req_id = webView.req_id;

            // When offline, cached HTML for this URL is loaded with the URL as base so relative
            // links still resolve; with no cache entry, the normal load is tried anyway.
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                //从缓存中读取webview的资源并展示
                String cacheData = WebViewUrlDataUtil.get(webView.url);
                if (!TextUtils.isEmpty(cacheData)) {//如果有对应url的缓存，则使用缓存，没有缓存则使用原url
                    webView.loadDataWithBaseURL(webView.url, cacheData, "text/html", "utf-8", null);

                } else {
                    webView.loadUrl(webView.url);
                }
            } else {
                webView.loadUrl(webView.url);
            }

            // The title is set but kept hidden.
            mTvTitle.setText(webView.title);
            mTvTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(from) && "FeedListActivity".equals(from)) {
            }

            BCNewsReportHelper.getInstance().onEnterInfoDetailPage(getActivity(), false, item_id, webView.url, detailSource, from);
            SLog.i("loadData start...cost:" + (System.currentTimeMillis() - startLoadTime) + " url:" + webView.url);
            // The displayed count is the number currently shown plus the increment; for example,
            // "120" and giftNum 10 give "130".
            GiftHelper.get().setOnGoldCountsChangeListener(mApplet, detailSource, detailStyle, item_id, new GiftHelper.OnGoldCountsChangeListener() {

                @Override
                public void result(int giftNum) {

                    gift_icon.setVisibility(View.VISIBLE);
                    gift_num.setVisibility(View.VISIBLE);
                    gift_num.setText(String.valueOf(getGiftNum() + giftNum));
                }
            });
        } catch (Throwable t) {
            // Any failure during setup or loading is only logged.
            SLog.e("loadData", t);
        }
    }

    /**
     * Both back-key listeners, the back button and gift clicks end here; isFinish makes the exit
     * reports and the back press happen at most once per load.
     */
    private void finish() {
        //处理重复返回
        if (isFinish) {
            return;
        } else {
            isFinish = true;
        }

        // Exit reports use the snapshot fields, not the possibly updated webView ids.
        BCNewsReportHelper.getInstance().onQuitInfoDetailPage(false, item_id, url, detailSource, from);
        BCNewsReportHelper.getInstance().reportDuration("8", title, url, item_id, req_id, exp_id, bid, channel, getPageDurationTime(), detailSource, from);

        getActivity().onBackPressed();
    }


    /**
     * Always closes the page; WebView history is never walked.
     */
    public void goBack() {
        finish();
    }

    /**
     * Time since loadData; if loadData never set startEnterTime, this is the time since the epoch.
     */
    private long getPageDurationTime() {
        return Math.abs(System.currentTimeMillis() - startEnterTime);
    }

    /**
     * Returns 0 before reading starts, otherwise the milliseconds since the latest read-timer
     * start.
     */
    private long getReadDurationTime() {
        if (startReadTime == 0) {
            return 0;
        } else {
            return Math.abs(System.currentTimeMillis() - startReadTime);
        }
    }

    /**
     * Uses Math.abs, like the other duration getters, so the result is never negative.
     */
    private long getLoadDurationTime() {
        return Math.abs(System.currentTimeMillis() - startLoadTime);
    }

    private void send(@NonNull Context context, @NonNull String text) {
        // Shares plain text through the system chooser, which uses the share_to string as its
        // title.
        context.startActivity(Intent.createChooser(new Intent().setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), context.getString(ResourceIds.StringIds.share_to)));
    }

    /**
     * Keep at most one ad fetch in flight per slot.
     */
    public boolean isTopAdLoading = false;
    public boolean isBottomAdLoading = false;

    /**
     * Each slot is requested only while it is hidden, empty and not already loading. The fetch
     * runs on the normal executor and clears the loading flag whatever the result. A null ad or a
     * detached fragment ends it quietly; otherwise the ad view is attached on the UI thread.
     */
    private void showNativeAd() {

        if (topAdView.getVisibility() == View.GONE && topAdView.getChildCount() == 0 && !isTopAdLoading) {
            isTopAdLoading = true;
            ThreadManager.getNormalExecutor().submit(new Threadable("getDetailTopAd", false) {
                @Override
                public void doFire() {

                    final NativeAD nativeAD = NativeADHelper.get().getDetailNativeAd(channel, webView.bid, NativeAD.AD_TYPE.DETAIL_TOP);
                    isTopAdLoading = false;
                    if (nativeAD == null) {
                        return;
                    }

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {

                        View adView = NativeADHelper.get().getViewFromAd(nativeAD, NativeAD.AD_TYPE.DETAIL_TOP, null);
                        if (adView != null) {
                            topAdView.addView(adView);
                            topAdView.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
        }

        if (bottomAdView.getVisibility() == View.GONE && bottomAdView.getChildCount() == 0 && !isBottomAdLoading) {
            isBottomAdLoading = true;
            ThreadManager.getNormalExecutor().submit(new Threadable("getDetailBottomAd", false) {
                @Override
                public void doFire() {

                    final NativeAD nativeAD = NativeADHelper.get().getDetailNativeAd(channel, webView.bid, NativeAD.AD_TYPE.DETAIL_BOTTOM);
                    isBottomAdLoading = false;

                    if (nativeAD == null) {
                        return;
                    }

                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    activity.runOnUiThread(() -> {

                        View adView = NativeADHelper.get().getViewFromAd(nativeAD, NativeAD.AD_TYPE.DETAIL_BOTTOM, null);
                        if (adView != null) {
                            bottomAdView.addView(adView);
                            bottomAdView.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
        }
    }

    /**
     * isShow tracks visibility for read reports, isFinish guards the exit, pageChanged holds the
     * last page identity from the page script, and isOnFinish records that a load finished.
     */
    public boolean isShow;
    public boolean isFinish;
    public JSONObject pageChanged;
    public boolean isNight;
    public boolean isOnFinish;
    public boolean isFirstFinish;

    /**
     * Reports only on a visible-to-hidden change, so onPause followed by onDestroy reports once.
     * If a page-change JSON exists it supplies the ids, and a missing key throws, which is caught
     * and logged with no report; otherwise the webView fields are used.
     */
    private void webViewHide() {
        try {
            SLog.i("webViewHide " + isShow);

            if (isShow) {
                isShow = false;
                if (pageChanged != null) {
                    SLog.i("webViewHide report read duration: " + pageChanged.toString() + "showTime:" + getReadDurationTime());
                    BCNewsReportHelper.getInstance().reportAction("3", pageChanged.getString("articleId"), pageChanged.getString("requestId"), pageChanged.getString("exp_ids"), pageChanged.getString("requestId"), pageChanged.getString("channel"), getReadDurationTime(), detailSource, from);
                } else {
                    SLog.i("webViewHide report read duration, exp_id: " + webView.exp_id + " showTime:" + getReadDurationTime() + " bid: " + webView.bid + " channel: " + channel);
                    BCNewsReportHelper.getInstance().reportAction("3", webView.item_id, webView.req_id, MemUtils.getExp_ids(), webView.bid, channel, getReadDurationTime(), detailSource, from);
                }
            }
        } catch (Throwable t) {
            SLog.e("webViewHide ", t);
        }
    }

    /**
     * On becoming visible, the read timer restarts only if reading already began, so paused time
     * is not counted. A timer still at 0 stays 0 for onProgress to set.
     */
    private void webViewShow() {

        try {
            SLog.i("webViewShow " + isShow);

            if (!isShow) {
                isShow = true;

                if (startReadTime != 0) {
                    startReadTime = System.currentTimeMillis();
                }
            }
        } catch (Throwable t) {
            SLog.e("webViewShow ", t);
        }
    }

    /**
     * 清理缓存,24小时清理一次
     */
    private void clearUrlCache() {
        // The stored time defaults to 0, so the first run clears at once.
        long webViewLastCacheTime = FeedConfig.getLong(WEB_VIEW_CACHE_TIME, 0);

        // The window is 24 h, which is 86,400,000 ms; the clear applies to the WebView cache and
        // records the new time.
        if (System.currentTimeMillis() - webViewLastCacheTime > 24 * 60 * 60 * 1000) {
            webView.clearCache(true);
            FeedConfig.putLong(WEB_VIEW_CACHE_TIME, System.currentTimeMillis());
            SLog.d("webView clearUrlCache");
        }
    }

    /**
     * Preference key holding the time of the last cache clear.
     */
    public static final String WEB_VIEW_CACHE_TIME = "web_view_cache_time";

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        webView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ":bc_android");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 100 MB
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        webSettings.setAppCachePath(mContext.getDir("cache", Context.MODE_PRIVATE).getPath());

        int bc = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reflective call passes 0 and ignores any failure. The direct setMixedContentMode
            // call below runs afterwards on the same API levels, so compatibility mode is the
            // value left in effect.
            try {
                Method mixedContentMode = WebSettings.class.getDeclaredMethod("setMixedContentMode", int.class);
                mixedContentMode.setAccessible(true);
                mixedContentMode.invoke(webSettings, 0);
            } catch (Throwable t) {
            }
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        bc = Build.VERSION.SDK_INT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        bc = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        bc = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Third-party and file-scheme cookies are accepted only from Lollipop on.
        CookieManager.getInstance().setAcceptCookie(true);
        bc = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.setAcceptFileSchemeCookies(true);
        }

        // WebView timers are process-wide, so this resumes them for every WebView in the app.
        webView.resumeTimers();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view takes focus so it receives key events. Its listener reacts to any back-key
        // action, not only ACTION_DOWN, and relies on the isFinish guard.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        webView.onResume();
        webView.resumeTimers();

        // Resumes read timing when the fragment becomes visible again.
        webViewShow();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The WebView is paused only after a load has finished; visibility reporting happens
        // either way.
        if (isOnFinish) {
            webView.onPause();
        }

        webViewHide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Reports reading time if onPause has not already done so. The WebView is then
            // detached, stopped, stripped of its listener and destroyed, and every exception is
            // ignored.
            webViewHide();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setTag(null);
            webView.setWebViewListener(null);
            mStateView.setOnRetryClickListener(null);
            webView.clearCache(true);
            webView.clearFormData();
            webView.destroy();
        } catch (final Throwable ignored) {
        }
        // Runs even when the teardown above throws.
        releaseAllWebViewCallback();
        SLog.d("webView destroyed");
    }

    /**
     * 通过反射清空 BrowserFrame 的静态 sConfigCallback 引用
     */
    public void releaseAllWebViewCallback() {
        // Skipped below API 16. Every lookup failure is ignored; for example, an absent class
        // throws ClassNotFoundException and nothing happens.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        try {
            Field field = Class
                    .forName("android.webkit.BrowserFrame")
                    .getDeclaredField("sConfigCallback");
            if (field != null) {
                field.setAccessible(true);
                field.set(null, null);
            }

        } catch (NoSuchFieldException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {
        }
    }

    private void initStateView(View contentView) {

        mStateView = contentView.findViewById(ResourceIds.ViewIds.state_view);

    }

    @Override
    public void initView(View rootView) {
        // The state view is looked up from the rootView field, the other views from the parameter.
        initStateView(this.rootView);
        mPbLoading = rootView.findViewById(ResourceIds.ViewIds.pb_loading);
        webView = rootView.findViewById(ResourceIds.ViewIds.wv_content);
        mIvBack = rootView.findViewById(ResourceIds.ViewIds.iv_back);
        mTvTitle = rootView.findViewById(ResourceIds.ViewIds.txtTitle);
        mIvShare = rootView.findViewById(ResourceIds.ViewIds.iv_share);

        //金币相关View;
        stubApplet = rootView.findViewById(ResourceIds.ViewIds.stub_applet);
        gift_icon = rootView.findViewById(ResourceIds.ViewIds.gift_icon);
        gift_num = rootView.findViewById(ResourceIds.ViewIds.gift_num);

        // Shows the icon and count on success and hides both on error.
        GiftHelper.get().fetchCoinsCount(new GiftHelper.FetchCoinsCountCallback() {

            @Override
            public void result(boolean isError, int coins) {
                if (!isError) {
                    gift_icon.setVisibility(View.VISIBLE);
                    gift_num.setVisibility(View.VISIBLE);
                    gift_num.setText(String.valueOf(coins));
                } else {
                    gift_icon.setVisibility(View.GONE);
                    gift_num.setVisibility(View.GONE);
                }
            }
        });

        // The number and the icon both lead to onGiftClick.
        gift_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onGiftClick();
            }
        });

        gift_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onGiftClick();
            }
        });
    }

    private void onGiftClick() {

        // The gold click always fires. When the cloud switch is on, the app also switches to
        // another tab and this page closes through finish, which sends the exit reports.
        GiftHelper.get().triggerTopGoldClick();

        if (CloudConfig.cornucopia_switch) {
            EventHelper.EventHelperHolder.instance.dispatchSwitchTabView("cornucopia");
            finish();
        }
    }

    /**
     * Parses the displayed count; empty or unparsable text gives 0.
     */
    private int getGiftNum() {

        int num = 0;

        try {
            CharSequence text = gift_num.getText();

            if (!TextUtils.isEmpty(text)) {
                num = Integer.valueOf((String) text);
            }
        } catch (Throwable ignored) {
        }

        return num;
    }

}
