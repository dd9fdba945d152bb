package com.bc.activities.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bc.activities.WebViewConfigurator;
import com.bc.activities.details.JsAndroidTrans.AndroidCallJsUtils;
import com.bc.activities.details.JsAndroidTrans.JsCallAndroidInfo;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.activities.details.progressButton.ProgressButton;
import com.bc.activities.details.progressButton.ProgressButtonController;
import com.bc.activities.details.progressButton.ProgressButtonHelper;
import com.bc.adsdk.AdSdkWrapper;
import com.bc.adsdk.UrlCallback;
import com.bc.aidl.AppDetails;
import com.bc.aidl.IAdActionListener;
import com.bc.aidl.IWebViewListener;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.bc.apkinstall.ApkInstaller;
import com.calvotro.loader.AdInfo;
import com.bc.event.EventTracker;
import com.bc.util.BinderUtils;
import com.bc.util.LogUtils;
import com.bc.util.WXMiniProgramHelper;
import com.bc.webview.CloverWeakWebView;
import com.bc.webview.ErrorView;
import com.bms.base.BaseFragment;

import app.debug.DebugFlags;
import app.events.FeedConfig;
import app.events.NetworkUtils2;
import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;
import app.text.TextBuilder;

import java.io.File;
import java.util.HashMap;

public class AppDetailsWebFragment extends BaseFragment {
    public static Intent pendingIntent;
    public boolean autoDownloadPending;
    public boolean nightMode;// 夜间模式
    public IAdActionListener adActionListener;
    public IWebViewListener webViewListener;

    public TextView titleView;
    public ProgressBar progressBar;

    public boolean downloadStarted = false;
    public boolean downloadCompleted = false;
    public CloverWeakWebView webView;
    public ErrorView errorView;

    public ProgressButton downloadButton;
    public String adUuid;

    public AppDetails appDetails = null;
    public String appDetailsUrl;

    public long startTime;//进入detail页面时间
    public long visibleDuration;//用户可见时长
    public long resumeTime;//Activity 回到前台时间
    public ProgressButtonController progressHelper = null;

    public boolean useExternalDownloadDir = false;
    public WebCallback webCallback;
    public WebSettings webSettings;
    public ImageView backButton;// 返回按钮Button
    public boolean finishPending = true;
    public Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:

                    Intent intent = (Intent) msg.obj;
                    if (intent == null) return;

                    try {
                        processIntent(AppDetailsWebFragment.this, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logTagged("AppDetailsWebFragment", "handleIntent exception : " + e.getClass().getName());
                    }
                    break;

                case JS_CALL_RET_MSG:
                    JsCallMessage val = (JsCallMessage) msg.obj;
                    if (TextUtils.isEmpty(val.extra)) {
                        AndroidCallJsUtils.jsCallback(webView, val.action, val.value);
                    } else {
                        AndroidCallJsUtils.jsCallback(webView, val.action, val.value, val.extra);
                    }
                    break;

                case UPDATE_DOWNLOAD_STATUS:
                    String downloadMsg = (String) msg.obj;
                    AndroidCallJsUtils.jsDownloadStatus(webView, downloadMsg);
                    break;

                case UPDATE_REFRESH_STATUS:
                    AndroidCallJsUtils.InitConfig initConfig = (AndroidCallJsUtils.InitConfig) msg.obj;
                    AndroidCallJsUtils.jsInitParams(webView, initConfig);
                    break;

                case TRIGGER_DOWNLOAD_START:
                    if (getDownloadButton(AppDetailsWebFragment.this) != null) {
                        getDownloadButton(AppDetailsWebFragment.this).performClick();
                    }
                    break;

                case TRIGGER_DOWNLOAD_PROGRESS:
                    AndroidCallJsUtils.jsGetDownloadProgress(webView, "" + msg.arg1);
                    break;

                case TRIGGER_DOWNLOAD_COMPLETE:
                    AndroidCallJsUtils.jsDownloadEnd(webView, "1", "ok");
                    break;

                case TRIGGER_INSTALL_START:
                    triggerInstallFlow(AppDetailsWebFragment.this);
                    break;

                case TRIGGER_INSTALL_COMPLETE:
                    AndroidCallJsUtils.jsInstallEnd(webView, TextBuilder.append(new StringBuilder(), msg.arg1, ""),
                            (String) msg.obj
                    );
                    break;

                case TRIGGER_GO_BACK:
                    if (getBackButton(AppDetailsWebFragment.this) != null) {
                        getBackButton(AppDetailsWebFragment.this).performClick();
                    } else {
                        requestFinish(AppDetailsWebFragment.this);
                    }
                    break;

                case TRIGGER_AUTO_DOWNLOAD:
                    triggerAutoDownload(AppDetailsWebFragment.this);
                    break;
                default:
                    break;

            }
        }
    };

    public boolean useWebBack = false;

    private static final int JS_CALL_RET_MSG = 3001;
    private static final int TRIGGER_DOWNLOAD_START = 3002;
    private static final int TRIGGER_DOWNLOAD_PROGRESS = 3003;
    private static final int TRIGGER_DOWNLOAD_COMPLETE = 3004;
    private static final int UPDATE_DOWNLOAD_STATUS = 3005;
    private static final int UPDATE_REFRESH_STATUS = 3006;
    private static final int TRIGGER_INSTALL_START = 3007;
    private static final int TRIGGER_GO_BACK = 3008;
    private static final int TRIGGER_INSTALL_COMPLETE = 3009;
    private static final int TRIGGER_AUTO_DOWNLOAD = 3010;

    public static AppDetailsWebFragment newInstance(Intent intent) {
        AppDetailsWebFragment fragment = new AppDetailsWebFragment();
        pendingIntent = intent;
        Bundle args = new Bundle();
        args.putParcelable("launch_intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View contentView) {
        backButton = (ImageView) contentView.findViewById(ResourceIds.ViewIds.bcad_btn_back);

        //处理点击效果，按下变色，松开恢复
        setBackButtonTouchEffect(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adActionListener != null) {
                    try {
                        adActionListener.btnClick(3);
                    } catch (Exception e) {
                        TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                    }
                }
                requestFinish(AppDetailsWebFragment.this);
            }
        });
        titleView = (TextView) contentView.findViewById(ResourceIds.ViewIds.bcad_title_text_view);
        progressBar = (ProgressBar) contentView.findViewById(ResourceIds.ViewIds.bcad_id_progress_bar);
        contentView.findViewById(ResourceIds.ViewIds.bcad_top_bar).setVisibility(View.GONE);
        webView = (CloverWeakWebView) contentView.findViewById(ResourceIds.ViewIds.bcad_web_view);
        errorView = (ErrorView) contentView.findViewById(ResourceIds.ViewIds.bcad_error_view);
        webView.requestFocusFromTouch();
        webSettings = webView.getSettings();
        WebViewConfigurator.configure(webSettings, webView);
        //js call native
        initJsBridge();
        nightMode = FeedConfig.getBoolean("k_night_mode", false);
        this.webView.setNight(nightMode);
        this.webView.setVisibility(View.VISIBLE);
        if (nightMode) {
            webView.setAlpha(0);// 设置不透明度：0.0完全透明的; 1.0完全不透明
        }
        initDownloadButton(contentView);

    }

    @Override
    public void loadData() {
        useExternalDownloadDir = false;
        autoDownloadPending = true;
        useWebBack = false;
        registerDownloadListener();
        webCallback = new WebCallback(getContext());
        webCallback.setDownloadListener(new DownloadStartListener());

        Bundle args = getArguments();
        Intent intent = args != null ? (Intent) args.getParcelable("launch_intent") : pendingIntent;
        if (intent != null) {
            try {
                appDetails = (AppDetails) intent.getParcelableExtra("intent_app_details");
            } catch (Exception e) {
                TextBuilder.logException("get mAppDetails Exception:", e, "AppDetailsWebFragment");
            }
            Message msg = messageHandler.obtainMessage(0);
            msg.obj = intent;
            msg.sendToTarget();
        }
        this.startTime = System.currentTimeMillis();
        this.visibleDuration = 0;
        try {
            adUuid = intent.getStringExtra("intent_ad_uuid");
        } catch (Exception e) {
            TextBuilder.logException("get uuid Exception:", e, "AppDetailsWebFragment");
        }
    }


    private void initJsBridge() {
        if (webView == null) {
            return;
        }

        JsCallAndroidInfo jsCallAndroidInfo = new JsCallAndroidInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsCallAndroidInfo, "androidApk");
        } else {
            webView.addJavascriptInterface(jsCallAndroidInfo, "androidApk");
        }

        jsCallAndroidInfo.setCallback(new JsCallAndroidInfo.IjsCallback() {

            @Override
            public void launchMiniPro(String appid, String path, String miniProgramType, String extraData) {
                WXMiniProgramHelper.launchMiniProgram(getContext(), appid, path, miniProgramType);
                EventTracker.reporter.report(getContext(), 50401, (HashMap) null);
            }

            @Override
            public void jsCallDownloadStart() {
                LogUtils.logTagged("AppDetailsWebFragment", "jsCallDownloadStart");
                if (progressHelper != null) {
                    triggerJsDownloadStart(AppDetailsWebFragment.this);
                    progressHelper.startDownload();
                }
            }

            @Override
            public void jsCallDownloadPause() {
                LogUtils.logTagged("AppDetailsWebFragment", "jsCallDownloadPause ");
                if (progressHelper != null) {
                    triggerJsDownloadStart(AppDetailsWebFragment.this);
                    progressHelper.pauseDownload();
                }
            }

            @Override
            public void openApp(String hideLoading) {
                launchInstalledApp();
                if ("1".equals(hideLoading)) {
                    try {
                        adActionListener.btnClick(7);
                    } catch (RemoteException ignore) {
                    }
                }
            }

            @Override
            public void jsCallInstall() {
                Message msg = messageHandler.obtainMessage(TRIGGER_INSTALL_START);
                msg.obj = getAppDetailsUrl(AppDetailsWebFragment.this);
                messageHandler.sendMessage(msg);
            }

            @Override
            public void jsCallback(String action) {
                if (TextUtils.equals("getApkStatus", action)) {
                    String buttonState = getButtonStateText(AppDetailsWebFragment.this,
                            getDownloadButton(AppDetailsWebFragment.this).getState());
                    JsCallMessage val = new JsCallMessage();
                    val.action = action;
                    val.value = buttonState;
                    sendJsCallback(AppDetailsWebFragment.this, val);
                } else if (TextUtils.equals("getInitParams", action)) {
                    setUseWebBack(AppDetailsWebFragment.this, true);
                    initJsConfigFor(AppDetailsWebFragment.this);
                } else if (TextUtils.equals("goBack", action)) {
                    messageHandler.sendEmptyMessage(TRIGGER_GO_BACK);
                } else if (TextUtils.equals("getNetStatus", action)) {
                    int networkType = NetworkUtils2.getNetworkType(getContext());
                    JsCallMessage val = new JsCallMessage();
                    val.action = action;
                    val.value = String.valueOf(networkType);
                    sendJsCallback(AppDetailsWebFragment.this, val);
                } else if (TextUtils.equals("autoDownload", action)) {
                    messageHandler.sendEmptyMessage(TRIGGER_AUTO_DOWNLOAD);
                }
            }


            @Override
            public void showWhich(String which) {
                if (!TextUtils.isEmpty(which) && "7".equals(which)) {
                    if (getAppDetails(AppDetailsWebFragment.this) != null) {
                        AdInfo ad = AdTracker.getInstance().getAdInfo(getAppDetails(AppDetailsWebFragment.this).getUuid());
                        if (ad != null) {
                            ad.setExtra("current_no_page_enable", false);
                        }
                    }
                }
                if (adActionListener != null) {
                    try {
                        adActionListener.showWitch(which);
                    } catch (Exception e) {
                        TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                    }
                }
            }

            @Override
            public void jsCallback(String action, String value) {
                if (TextUtils.equals("getApkStatus", action)) {
                    String buttonState = getButtonStateText(AppDetailsWebFragment.this,
                            getDownloadButton(AppDetailsWebFragment.this).getState());
                    JsCallMessage val = new JsCallMessage();
                    val.action = action;
                    val.value = buttonState;
                    val.extra = value;
                    sendJsCallback(AppDetailsWebFragment.this, val);
                } else if (TextUtils.equals("getNetStatus", action)) {
                    int networkType = NetworkUtils2.getNetworkType(getContext());
                    JsCallMessage val = new JsCallMessage();
                    val.action = action;
                    val.value = String.valueOf(networkType);
                    val.extra = value;
                    sendJsCallback(AppDetailsWebFragment.this, val);
                } else if (TextUtils.equals("isSupportMiniPro", action)) {
                    JsCallMessage jsMsg = new JsCallMessage();
                    jsMsg.action = action;
                    jsMsg.extra = value;
                    jsMsg.value = Boolean.toString(WXMiniProgramHelper.isSupported(getContext()));
                    sendJsCallback(AppDetailsWebFragment.this, jsMsg);
                }
            }
        });

    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logTagged("AppDetailsWebFragment", "onDestroy");
        AdTracker.getInstance().remove(appDetails.getUuid());
        long now = System.currentTimeMillis();
        long duration = now - startTime;
        if (duration > 0 && adActionListener != null) {// 时间大于0才上报
            try {
                if (resumeTime > 0) {
                    if (now > resumeTime) {
                        visibleDuration += now - resumeTime;
                    }
                    resumeTime = 0;
                }
                adActionListener.showTime(duration, visibleDuration);
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
            }
        }


        if (webView == null) return;
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearCache(false);
        webView.clearFormData();
        webView.removeAllViews();

        ((ViewGroup) webView.getParent()).removeView(webView);// 先把它从父控件中移除然后去除去

        webView.destroy();
        webView = null;

        ProgressButtonHelper.listener = null;
        ProgressButtonHelper.boundButton = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logTagged("AppDetailsWebFragment", "onPause");
        if (this.resumeTime > 0) {
            long now = System.currentTimeMillis();
            if (now > this.resumeTime) {
                this.visibleDuration += (now - this.resumeTime);
            }
            this.resumeTime = 0;
        }
        try {
            if (appDetails != null) {
                AdInfo ad = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
                if (ad != null) {
                    ad.setExtra("current_page_is_detail", false);
                }
            }
        } catch (Throwable e) {
            TextBuilder.logException("[onClick][setOpenAppDetailPage][Throwable]", e, "AppDetailsWebFragment");
        }

        if (webView == null) {
            return;
        }
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logTagged("AppDetailsWebFragment", "onResume");
        this.resumeTime = System.currentTimeMillis();

        //强制获取焦点，监听物理实体按钮
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            //监听返回键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //按返回键的处理
                    return true;
                }
                handleBackPress();
                return false;
            }
        });
        try {
            if (appDetails != null) {
                AdInfo ad = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
                if (ad != null) {
                    ad.setExtra("current_page_is_detail", true);
                }
            }
        } catch (Throwable e) {
            TextBuilder.logException("[onClick][setOpenAppDetailPage][Throwable]", e, "AppDetailsWebFragment");
        }

        if (webView == null) {
            return;
        }
        webView.onResume();
        webView.resumeTimers();
        AdCacheFileDownloadManager.getInstance(getContext().getApplicationContext()).continueDownload();
        refreshProgressButton();
    }


    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.bcad_activity_details_web_view;
    }

    public void handleBackPress() {
        if (useWebBack) {
            if (webView != null) {
                AndroidCallJsUtils.androidCallBack(webView);
            } else {
                finishActivity();
            }
        } else {
            if (backButton != null) {
                backButton.performClick();
            } else {
                finishActivity();
            }
        }
    }


    private void handleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    IBinder binder = BinderUtils.getBinder(extras, "binder_ad_action_listener");
                    if (binder != null) {
                        adActionListener = IAdActionListener.Stub.asInterface(binder);
                    }
                } catch (Exception ignore) {
                }
                try {
                    IBinder binder = BinderUtils.getBinder(extras, "binder_listener");
                    if (binder != null) {
                        webViewListener = IWebViewListener.Stub.asInterface(binder);
                        if (webViewListener != null && webCallback != null) {
                            webCallback.setListener(webViewListener);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            TextBuilder.logException("handleIntent getExtras Exception:", e, "AppDetailsWebFragment");
        }

        try {
            if (appDetails != null) {
                if (downloadButton != null) {
                    progressHelper = new ProgressButtonController(
                            getContext().getApplicationContext(), downloadButton,
                            appDetails, false, new ProgressButtonController.ControllerCallback() {
                        @Override
                        public void onConfirm() {
                            if (adActionListener != null) {
                                try {
                                    adActionListener.btnClick(11);
                                } catch (Exception e) {
                                    TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (adActionListener != null) {
                                try {
                                    adActionListener.btnClick(12);
                                } catch (Exception e) {
                                    TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                                }
                            }
                        }
                    });
                    progressHelper.registerListener();
                }
                refreshProgressButton();
            }
        } catch (Throwable e) {
            TextBuilder.logException("[handleIntent][Throwable]", e, "AppDetailsWebFragment");
        }

        try {
            appDetailsUrl = intent
                    .getStringExtra("intent_app_details_url");
            LogUtils.logTagged("AppDetailsWebFragment", "handleIntent url = " + appDetailsUrl);
        } catch (Exception e) {
            TextBuilder.logException("handleIntent getExtras Exception:", e, "AppDetailsWebFragment");
        }

        if (TextUtils.isEmpty(appDetailsUrl)) return;

        loadUrl(appDetailsUrl);

        if (adActionListener != null) {
            try {
                adActionListener.showDetail();
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
            }
        }
    }

    private void initJsConfig() {
        AdInfo ad = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
        if (ad == null) {
            LogUtils.logError("AppDetailsWebFragment", "[initJsConfig][error][adInfo is null]");
            finishActivity();
            return;
        }
        boolean isAutoDownload = ad.isAutoDownload();
        boolean showDownloadProgress;
        try {
            showDownloadProgress = (Boolean) ad.getExtra("show_download_progress");
        } catch (Throwable e) {
            TextBuilder.logException("[initJsConfig][show_download_progress][Throwable]", e, "AppDetailsWebFragment");
            showDownloadProgress = true;
        }
        boolean kFakeInstallerUi = !isAutoDownload;
        try {
            kFakeInstallerUi = (Boolean) ad.getExtra("show_fake_installer");
        } catch (Throwable e) {
            TextBuilder.logException("[initJsConfig][show_fake_installer][Throwable]", e, "AppDetailsWebFragment");
        }
        long kAutoDownloadDelayTime;
        try {
            kAutoDownloadDelayTime = (Long) ad.getExtra("auto_download_delay_time");
        } catch (Throwable e) {
            TextBuilder.logException("[initJsConfig][auto_download_delay_time][Throwable]", e, "AppDetailsWebFragment");
            kAutoDownloadDelayTime = 3;
        }
        long kPullInstallerMinimumTime = 5;
        try {
            kPullInstallerMinimumTime = (Long) ad.getExtra("pull_installer_minimum_time");
        } catch (Throwable e) {
            TextBuilder.logException("[initJsConfig][pull_installer_minimum_time][Throwable]", e, "AppDetailsWebFragment");
        }
        long kShowGuideUiDuration = 3;
        try {
            kShowGuideUiDuration = (Long) ad.getExtra("show_guide_duration");
        } catch (Throwable e) {
            TextBuilder.logException("[initJsConfig][show_guide_duration][Throwable]", e, "AppDetailsWebFragment");
        }
        AndroidCallJsUtils.InitConfig initConfig = new AndroidCallJsUtils().new InitConfig();

        Boolean preload = (Boolean) ad.getExtra("load_detail_page_background");
        if (preload != null) {
            initConfig.isPreload = preload ? "1" : "0";
        } else {
            initConfig.isPreload = "0";//默认是0
        }

        initConfig.appName = appDetails.getAppName();
        initConfig.isAutoDown = isAutoDownload ? "1" : "0"; // 1 表示支持点击时自动下载，0 表示不支持
        // 自动点击延迟
        initConfig.delayTime = kAutoDownloadDelayTime + "";
        // 刚开始下载时候是否显示进度
        initConfig.showProgress = showDownloadProgress ? "1" : "0";
        // 是否静默打开
        initConfig.isSilentOpen = ad.isSilentOpen() ? "1" : "0";
        // 仿安装
        initConfig.showInstallUi = kFakeInstallerUi ? "1" : "0";
        // 调起安装包的时候使用的应用包名
        initConfig.fromPkgName = getContext().getPackageName();
        // 安装应用
        if (ApkInstaller.getInstance().hasInstallPermission(getContext())) {
            initConfig.isSilentInstall = ad.isSilentInstall() ? "1" : "0";//是否显示安装界面，1，不显示安装界面
        } else {
            initConfig.isSilentInstall = "0";
        }
        // 调起应用安装时显示引导用户去安装界面中的最小时间
        initConfig.installerMiniTime = kPullInstallerMinimumTime + "";
        if (!ad.isSilentInstall()) {
            // 1 代表有安装提示
            initConfig.showGuideUi = "1";
            // 显示安装提示的时长
            initConfig.guideUiTime = kShowGuideUiDuration + "";
        } else {
            initConfig.showGuideUi = "0";
        }

        if (downloadButton != null) {
            initConfig.apkStatus = mapStateToJsValue(downloadButton.getState());
        }

        // 是否手机网络直接下载
        initConfig.moblieNetworkDirectDownload = !ad.isMobileNetworkDirectDownload() ? "0" : "1";

        if (ad.isShowPackageSize() && ad.getPackageSize() > 0) {
            initConfig.pkgSize = ad.getPackageSize() + "";
        } else {
            initConfig.pkgSize = "";
        }

        sendInitConfig(initConfig);
    }

    private void postJsCallback(JsCallMessage val) {
        Message msg = messageHandler.obtainMessage(JS_CALL_RET_MSG);
        msg.obj = val;
        messageHandler.sendMessage(msg);
    }

    public void launchInstalledApp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String pkgName = getAppDetails(AppDetailsWebFragment.this).getPackageName();
                ApkInstaller.launchApp(getContext(), pkgName);
            }
        });

    }

    private void onJsDownloadStart() {
        try {
            int state = downloadButton.getState();
            LogUtils.logError("AppDetailsWebFragment", "jsCallDownloadStart state:" + state);

            if (state == 1) {
                adActionListener.btnClick(6);
            } else if (state == 4) {
                adActionListener.btnClick(9);
            } else if (state == 5) {
                adActionListener.btnClick(8);
            } else if (state == 3 || state == 0) {
                adActionListener.btnClick(1);
            } else if (state == 6) {
                adActionListener.btnClick(7);
            }


        } catch (Exception e) {
            TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
        }

    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private void autoDownloadApp() {
        if (!autoDownloadPending || appDetails == null || !appDetails.isAutoDownload() || progressHelper == null) {
            LogUtils.logTagged("AppDetailsWebFragment", "autoDownloadApp. not auto download");
        } else {
            autoDownloadPending = false;
            progressHelper.handleClick(getActivity(), ProgressButtonController.ACTION_START);
            if (adActionListener != null) {
                try {
                    adActionListener.autoDownload();
                } catch (Exception e) {
                    TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                }
            }
        }
    }

    private void initDownloadButton(View contentView) {
        downloadButton = (ProgressButton) contentView.findViewById(ResourceIds.ViewIds.details_app_download_progress);
        contentView.findViewById(ResourceIds.ViewIds.fl_bottom).setVisibility(View.GONE);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int state = getDownloadButton(AppDetailsWebFragment.this).getState();
                        if (state == 1) {
                            getAdActionListener(AppDetailsWebFragment.this).btnClick(6);
                        } else if (state == 4) {
                            getAdActionListener(AppDetailsWebFragment.this).btnClick(9);
                        } else if (state == 5) {
                            getAdActionListener(AppDetailsWebFragment.this).btnClick(8);
                        } else if (state == 3 || state == 0) {
                            getAdActionListener(AppDetailsWebFragment.this).btnClick(1);
                        } else if (state == 6) {
                            getAdActionListener(AppDetailsWebFragment.this).btnClick(7);
                        }

                    } catch (Exception e) {
                        TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                    }
                    if (getAppDetails(AppDetailsWebFragment.this) != null) {
                        autoDownloadPending = false;
                        if (progressHelper != null)
                            progressHelper.handleClick(getContext(), ProgressButtonController.ACTION_PAUSE);
                    }
                }
            });
        }
    }

    /**
     * 处理返回按钮点击效果
     */
    private void setBackButtonTouchEffect(ImageView backButton) {
        if (backButton != null) {
            backButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://按下
                            backButton.setBackgroundColor(Color.parseColor("#14000000"));//按下变色
                            break;
                        case MotionEvent.ACTION_UP://松开
                            backButton.setBackgroundColor(Color.WHITE);//松开恢复
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public void showError(int what) {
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
        if (what == CloverWeakWebView.WebViewDelegate.errorCodeNet) {
            if (NetworkUtils2.isNetworkConnected(getContext())) {
                errorView.showBadRequest();
            } else {
                errorView.showBadNet();
            }
        }
        if (what == CloverWeakWebView.WebViewDelegate.errorCodeUnknown || what == CloverWeakWebView.WebViewDelegate.errorCodeDefault) {
            errorView.showBadRequest();
        }
    }

    private void reloadWebView() {
        if (webView != null) {
            webView.setDelegate(webCallback);
            webView.reload();
        }
    }

    private void refreshProgressButton() {
        if (appDetails != null && progressHelper != null) {
            progressHelper.refreshProgressButton();
        }
    }

    private void refreshApkStateView() {
        if (webView == null) return;
        sendDownloadStatus(mapStateToJsValue(downloadButton.getState()));
    }

    private void sendDownloadStatus(String text) {
        Message msg = messageHandler.obtainMessage(UPDATE_DOWNLOAD_STATUS);
        msg.obj = text;
        messageHandler.sendMessage(msg);
    }

    // 网页加载状态句柄
    private class WebCallback extends CloverWeakWebView.WebViewDelegate {

        public WebCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSessionStart() {
            showWebView();
        }


        @Override
        public void onProgressChanged2(int progress) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onError(int what, String failingUrl) {
            LogUtils.logError("AppDetailsWebFragment", String.format("onError code=%d,url=%s", what, failingUrl));
            showError(what);
        }

        @Override
        public void onTitleReceived(String title) {
            setTitleText(AppDetailsWebFragment.this, title);
        }

        @Override
        public void onSessionEnd(boolean ok) {
            onFirstPageLoaded(ok);
        }

        @Override
        public void onPageFinished2(WebView view, String url) {
            super.onPageFinished2(view, url);
            refreshApkState(AppDetailsWebFragment.this);
            if (!isUseExternalDownloadDir(AppDetailsWebFragment.this)) {
                if (NetworkUtils2.isNetworkReady(AppDetailsWebFragment.this.getContext())) {
                    setUseExternalDownloadDir(AppDetailsWebFragment.this, true);
                    view.loadUrl("javascript:onPageFinished()");
                }
            }
        }

        @Override
        public void onScrolled(int l, int t, int oldl, int oldt) {
        }

    }

    public void showWebView() {
        progressBar.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void onFirstPageLoaded(boolean ok) {
        if (ok) {
            if (nightMode) {// 夜间模式
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                if (webView != null) {
                                    webView.setVisibility(View.VISIBLE);
                                }
                                if (errorView != null) {
                                    errorView.hide();
                                }
                                webView.setAlpha(1);// 设置不透明度：0.0完全透明的; 1.0完全不透明
                            }
                        }, 150);
            } else {// 非夜间模式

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


    public void retryLoad() {
        reloadWebView();
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.clearCache(false);
            webView.setDelegate(webCallback);
            webView.loadUrl(url);
        }
    }

    private boolean checkWritePermission() {
        final int sdkVersion = android.os.Build.VERSION.SDK_INT;
        int permission;
        if (sdkVersion >= 23) {
            permission = getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            permission = getContext().getPackageManager()
                    .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getContext().getPackageName());
        }
        if (permission == -1) {
            LogUtils.logError("AppDetailsWebFragment", "has no sdcard write permission");
            return false;
        }
        return true;
    }

    private String mapStateToJsValue(int state) {
        String str = "";
        switch (state) {
            case 0:
            case 3:
                // 0 为下载状态，1 为暂停状态，3 为安装状态， 2 为打开状态
                str = "0";
                break;
            case 1:
                str = "1";
                break;
            case 2:
            case 4:
                str = "3";
                break;
            case 5:
                str = "2";
                break;
            case 6:
                str = "4";

                break;
            default:
                break;

        }
        return str;
    }

    public static String getButtonStateText(AppDetailsWebFragment fragment, int st) {
        return fragment.mapStateToJsValue(st);
    }


    public static void processIntent(AppDetailsWebFragment fragment, Intent intent) {
        fragment.handleIntent(intent);
    }

    public static void sendJsCallback(AppDetailsWebFragment fragment, JsCallMessage callMessage) {
        fragment.postJsCallback(callMessage);
    }

    public class JsCallMessage {
        public String action;
        public String value;
        public String extra = "";
    }

    public static String getAppDetailsUrl(AppDetailsWebFragment fragment) {
        return fragment.appDetailsUrl;
    }

    public static void initJsConfigFor(AppDetailsWebFragment fragment) {
        fragment.initJsConfig();
    }


    private void sendInitConfig(AndroidCallJsUtils.InitConfig initConfig) {
        Message msg = messageHandler.obtainMessage(UPDATE_REFRESH_STATUS);
        msg.obj = initConfig;
        messageHandler.sendMessage(msg);
    }

    private void registerDownloadListener() {
        ProgressButtonHelper.StateListener listener = new ProgressButtonHelper.StateListener() {
            @Override
            public void onStateChanged(int status) {
                if (!downloadStarted) {
                    downloadStarted = true;
                    if (status == 4) {
                        downloadCompleted = true;
                    }
                }

                if ((status == 4 || status == 2) && finishPending) {
                    finishPending = false;
                    Message message = messageHandler.obtainMessage(TRIGGER_DOWNLOAD_COMPLETE);
                    message.obj = getButtonStateText(AppDetailsWebFragment.this, status);
                    messageHandler.sendMessage(message);
                }

                LogUtils.logTagged("AppDetailsWebFragment", "[downloadStatus]" + status);
                Message msg = messageHandler.obtainMessage(UPDATE_DOWNLOAD_STATUS);
                msg.obj = getButtonStateText(AppDetailsWebFragment.this, status);
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onProgressChanged(int progress) {
                finishPending = true;
                Message message = messageHandler.obtainMessage(TRIGGER_DOWNLOAD_PROGRESS);
                message.arg1 = progress;
                messageHandler.sendMessage(message);
            }
        };

        ProgressButton button = downloadButton;
        ProgressButtonHelper.listener = listener;
        ProgressButtonHelper.boundButton = button;
    }

    private void callAdInfoInstall() {
        try {
            AdSdkWrapper adSdkWrapper = new AdSdkWrapper();
            final AdInfo ad = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
            if (ad == null) {
                LogUtils.logError("AppDetailsWebFragment", "[callAdInfoInstall][adInfo is null]");
                finishActivity();
                return;
            }
            adSdkWrapper.resolveClickUrl(ad, new UrlCallback() {
                @Override
                public void onResult(final String s) {
                    if (TextUtils.isEmpty(s)) {
                        LogUtils.logTagged("AppDetailsWebFragment",
                                getAppDetails(AppDetailsWebFragment.this).getUuid() + " download fail action is null");
                        return;
                    }
                    File downloadDir;
                    if (hasSdcardPermission(AppDetailsWebFragment.this)) {
                        String downloadDirPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + '/'
                                + Environment.DIRECTORY_DOWNLOADS;
                        downloadDir = new File(downloadDirPath, "ApkFiles");
                    } else {
                        int sdkVersion = android.os.Build.VERSION.SDK_INT;
                        downloadDir = getContext().getExternalFilesDir("ApkFiles");
                    }

                    if (downloadDir != null && downloadDir.exists() == false) {
                        boolean b = downloadDir.mkdirs();
                        LogUtils.logTagged("AppDetailsWebFragment", "[requestDownload] init apk file download directory " + b
                                + ", downloadApkDir:" + downloadDir.getAbsolutePath());
                    }

                    if (downloadDir == null || !downloadDir.exists()) {
                        return;
                    }

                    String filePath = downloadDir.getAbsolutePath();
                    String fileName = AdCacheFileDownloadManager.getInstance(getContext().getApplicationContext())
                            .getApkFileName(ad, s);
                    if (!TextUtils.isEmpty(fileName)) {
                        File apkFile = new File(filePath, fileName);
                        ApkInstaller.getInstance()
                                .installApkWithOptions(ad,
                                        apkFile,
                                        ad.isSilentInstall(),
                                        isDownloadCompleted(AppDetailsWebFragment.this));
                    }
                }
            });


        } catch (Throwable e) {
            TextBuilder.logException("[callAdInfoInstall][Throwable]", e, "AppDetailsWebFragment");
        }
    }

    private void startInstallFlow() {
        callAdInfoInstall();
    }

    class DownloadStartListener implements DownloadListener {

        public DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(String url, String arg1,
                                    String contentDisposition, String mimetype, long arg4) {

            LogUtils.logError("AppDetailsWebFragment", "onDownloadStart url is " + url);
            if (TextUtils.isEmpty(url) || getDownloadButton(AppDetailsWebFragment.this) == null) {
                LogUtils.logError("AppDetailsWebFragment", "onDownloadStart parameter is null");
                return;
            }
            if (getAppDetails(AppDetailsWebFragment.this) != null) {
                autoDownloadPending = false;
                if (progressHelper != null)
                    progressHelper.handleClick(getContext(), ProgressButtonController.ACTION_PAUSE);

                if (adActionListener != null) {
                    try {
                        adActionListener.btnClick(2);
                    } catch (Exception e) {
                        TextBuilder.logException("btnClick Exception:", e, "AppDetailsWebFragment");
                    }
                }
            }
        }

    }

    private void finishActivity() {
        try {
            if (DebugFlags.debug) {
                getActivity().onBackPressed();
            } else {
                getActivity().finish();
            }
        } catch (Throwable e) {
            LogUtils.logLine("finish: " + e);
        }
    }

    public static AppDetails getAppDetails(AppDetailsWebFragment fragment) {
        return fragment.appDetails;
    }

    public static boolean setAutoDownloadPending(AppDetailsWebFragment fragment, boolean autoDownloadPending) {
        fragment.autoDownloadPending = autoDownloadPending;
        return autoDownloadPending;
    }

    public static CloverWeakWebView getWebView(AppDetailsWebFragment fragment) {
        return fragment.webView;
    }

    public static boolean setUseWebBack(AppDetailsWebFragment fragment, boolean useWebBack) {
        fragment.useWebBack = useWebBack;
        return useWebBack;
    }

    public static void setTitleText(AppDetailsWebFragment fragment, String title) {
        fragment.setTitle(title);
    }

    public static ImageView getBackButton(AppDetailsWebFragment fragment) {
        return fragment.backButton;
    }

    public static ProgressButton getDownloadButton(AppDetailsWebFragment fragment) {
        return fragment.downloadButton;
    }

    public static void requestFinish(AppDetailsWebFragment fragment) {
        fragment.finishActivity();
    }

    public static void triggerJsDownloadStart(AppDetailsWebFragment fragment) {
        fragment.onJsDownloadStart();
    }

    public static void triggerAutoDownload(AppDetailsWebFragment fragment) {
        fragment.autoDownloadApp();
    }

    public static IAdActionListener getAdActionListener(AppDetailsWebFragment fragment) {
        return fragment.adActionListener;
    }

    public static boolean setDownloadStarted(AppDetailsWebFragment fragment, boolean downloadStarted) {
        fragment.downloadStarted = downloadStarted;
        return downloadStarted;
    }

    public static boolean setDownloadCompleted(AppDetailsWebFragment fragment, boolean downloadCompleted) {
        fragment.downloadCompleted = downloadCompleted;
        return downloadCompleted;
    }

    public static ProgressBar getProgressBar(AppDetailsWebFragment fragment) {
        return fragment.progressBar;
    }

    public static ErrorView getErrorView(AppDetailsWebFragment fragment) {
        return fragment.errorView;
    }

    public static void refreshApkState(AppDetailsWebFragment fragment) {
        fragment.refreshApkStateView();
    }

    public static void triggerInstallFlow(AppDetailsWebFragment fragment) {
        fragment.callAdInfoInstall();
    }

    public static boolean isUseExternalDownloadDir(AppDetailsWebFragment fragment) {
        return fragment.useExternalDownloadDir;
    }

    public static boolean setUseExternalDownloadDir(AppDetailsWebFragment fragment, boolean useExternalDownloadDir) {
        fragment.useExternalDownloadDir = useExternalDownloadDir;
        return useExternalDownloadDir;
    }

    public static boolean hasSdcardPermission(AppDetailsWebFragment fragment) {
        return fragment.checkWritePermission();
    }

    public static boolean isDownloadStarted(AppDetailsWebFragment fragment) {
        return fragment.downloadStarted;
    }

    public static boolean isDownloadCompleted(AppDetailsWebFragment fragment) {
        return fragment.downloadCompleted;
    }

    public static boolean setFinishPending(AppDetailsWebFragment fragment, boolean pending) {
        fragment.finishPending = pending;
        return pending;
    }

    public static boolean isFinishPending(AppDetailsWebFragment fragment) {
        return fragment.finishPending;
    }
}
