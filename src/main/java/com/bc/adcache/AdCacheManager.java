package com.bc.adcache;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bc.activities.details.AppDetailsActivity;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.aidl.AppDetails;
import com.bc.adsdk.AdSdkWrapper;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.bc.apkinstall.ApkInstaller;
import com.bc.config.AdConfig;
import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCImage;
import com.bc.loader.opensdk.BCVideo;
import com.bc.util.ActionResolver;
import com.bc.util.HttpUtils;
import com.bc.util.LogUtils;
import com.bc.util.ReportUtils;
import com.bc.util.ResponseInfo;
import com.bc.util.WXMiniProgramHelper;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdListenerWrapper;
import com.calvotro.loader.AdRequestBean;
import com.calvotro.loader.AdRequestExtra;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Core of the own ("Clover") ad SDK: requests ads from the ad server, carries out ad clicks (landing page, app
 * download, deep link, mini program) and reports the ad events (to the event server and the ads' tracking urls).
 * <p>
 * Ad request: POST JSON {app_id, app_key, pos_id, placement, ad_type, request_type, count, orientation, position,
 * device...} to {@link AdConfig#getAdServerUrl()}; answer {"code":0, "ads":[{ad}, ...]}.
 */
public class AdCacheManager {
    public static final String TAG = "AdCacheManager";

    public static final int EVENT_SHOW = 1;
    public static final int EVENT_CLICK = 2;
    public static final int EVENT_SKIP = 3;
    public static final int EVENT_TIME_OVER = 4;
    public static final int EVENT_DOWNLOAD_START = 10;
    public static final int EVENT_DOWNLOAD_FAILED = 11;
    public static final int EVENT_DOWNLOAD_COMPLETE = 12;
    public static final int EVENT_INSTALLED = 13;
    public static final int EVENT_EXPIRED = 20;
    public static final int EVENT_REQUEST = 21;

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public Context context;
    public String appId;
    public String appKey;
    public boolean webViewAgentControl;
    public boolean alternate;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext(AdCacheManager manager) {
        return manager.context;
    }

    public void init(Context context, String appId, String appKey, boolean webViewAgentControl) {
        this.context = context.getApplicationContext();
        setAppCredentials(appId, appKey, webViewAgentControl);
        AdCacheFileDownloadManager.getInstance(this.context).setAdStatusListener(AdTracker.getInstance());
    }

    public void setAppCredentials(String appId, String appKey, boolean webViewAgentControl) {
        this.appId = appId;
        this.appKey = appKey;
        this.webViewAgentControl = webViewAgentControl;
    }

    /** Debug requests (served by the alternate ad set of the server). */
    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    // ---- ad requests ----

    public void onRequestAdError(final AdListenerWrapper callback, final String requestId, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(requestId, message);
            }
        });
    }

    public void requestAdWithCallback(final String requestId, final AdListenerWrapper callback,
                                      final AdRequestBean bean, final AdRequestExtra extra) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    JSONObject body = buildRequest(requestId, bean, extra);
                    ResponseInfo response = HttpUtils.httpPostText(context, AdConfig.getAdServerUrl(), body.toString());
                    if (response == null || !response.isSuccess() || response.getBody() == null) {
                        onRequestAdError(callback, requestId, response == null ? "no response"
                                : "HTTP " + response.getCode() + " " + response.getMessage());
                        return;
                    }
                    long responseTime = System.currentTimeMillis();
                    JSONObject json = new JSONObject(new String(response.getBody(), "UTF-8"));
                    if (json.optInt("code", -1) != 0) {
                        onRequestAdError(callback, requestId, json.optString("message", "request failed"));
                        return;
                    }
                    final List<AdInfo> ads = parseAds(requestId, bean, json.optJSONArray("ads"), start, responseTime);
                    if (ads.isEmpty()) {
                        onRequestAdError(callback, requestId, "no ad");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(requestId, ads);
                        }
                    });
                } catch (Throwable t) {
                    onRequestAdError(callback, requestId, String.valueOf(t));
                }
            }
        });
    }

    private JSONObject buildRequest(String requestId, AdRequestBean bean, AdRequestExtra extra) throws Exception {
        JSONObject o = new JSONObject();
        o.put("request_id", requestId);
        o.put("app_id", appId);
        o.put("app_key", appKey);
        o.put("pos_id", extra.posId);
        o.put("placement", extra.placement);
        o.put("ad_type", bean.adType);
        o.put("request_type", bean.requestType);
        o.put("count", bean.count);
        o.put("orientation", bean.orientation);
        o.put("position", bean.position);
        o.put("debug", alternate);
        o.put("package", context.getPackageName());
        o.put("os", "android");
        o.put("os_version", Build.VERSION.RELEASE);
        o.put("brand", Build.BRAND);
        o.put("model", Build.MODEL);
        o.put("language", Locale.getDefault().getLanguage());
        o.put("network", isMobileNetwork() ? "mobile" : "wifi");
        return o;
    }

    private List<AdInfo> parseAds(String requestId, AdRequestBean bean, JSONArray array, long start, long responseTime) {
        List<AdInfo> ads = new ArrayList<>();
        if (array == null) {
            return ads;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject a = array.optJSONObject(i);
            if (a == null) {
                continue;
            }
            AdInfo ad = new AdInfo();
            ad.requestId = requestId;
            ad.adSlotId = bean.getPosId();
            ad.adId = a.optString("ad_id");
            ad.adType = a.optInt("ad_type", bean.adType);
            ad.contentType = a.optInt("content_type");
            ad.actionType = a.optInt("action_type", AdInfo.ACTION_TYPE_BROWSER);
            ad.interactionType = a.optInt("interaction_type");
            ad.title = a.optString("title");
            ad.description = a.optString("description");
            ad.btnText = a.optString("btn_text", null);
            ad.buttonText = ad.btnText;
            ad.icon = parseImage(a.optJSONObject("icon"), BCImage.IMAGE_TYPE_APP_ICON);
            JSONArray images = a.optJSONArray("images");
            if (images != null) {
                for (int j = 0; j < images.length(); j++) {
                    BCImage img = parseImage(images.optJSONObject(j), BCImage.IMAGE_TYPE_NORMAL);
                    if (img != null) {
                        ad.images.add(img);
                    }
                }
            }
            JSONObject v = a.optJSONObject("video");
            if (v != null) {
                ad.video = new BCVideo(v.optInt("width"), v.optInt("height"), v.optString("format"),
                        v.optString("url"), v.optString("md5"), v.optInt("duration"), v.optLong("size"),
                        v.optString("img_url"), v.optInt("mime_type"), v.optInt("skip"), v.optInt("skip_min_time"),
                        v.optInt("preload_ttl"), v.optString("encard_url"));
            }
            JSONArray assets = a.optJSONArray("assets");
            if (assets != null) {
                for (int j = 0; j < assets.length(); j++) {
                    JSONObject as = assets.optJSONObject(j);
                    if (as != null) {
                        ad.assets.add(new BCAsset(as.optString("url"), as.optInt("type"), as.optLong("size"),
                                as.optString("md5")));
                    }
                }
            }
            ad.adFlag = a.optString("ad_flag", null);
            ad.adFlagText = a.optString("ad_flag_text", null);
            ad.showAdFlagImage = a.optBoolean("show_ad_flag_image");
            ad.showAdSponsor = a.optBoolean("show_ad_sponsor", true);
            ad.hintText = a.optString("hint_text", null);
            ad.countdownSeconds = a.optInt("countdown", 5);
            ad.displayDuration = a.optInt("display_duration", 5);
            ad.targetUrl = a.optString("target_url", null);
            ad.deepLink = a.optString("deep_link", null);
            ad.downloadUrl = a.optString("download_url", null);
            ad.appName = a.optString("app_name", null);
            ad.apkPackage = a.optString("package_name", null);
            ad.apkSize = a.optLong("apk_size");
            ad.installMode = a.optInt("install_mode");
            ad.autoDownload = a.optBoolean("auto_download");
            ad.silentInstall = a.optBoolean("silent_install");
            ad.silentOpen = a.optBoolean("silent_open");
            ad.mobileNetworkDirectDownload = a.optBoolean("mobile_direct_download");
            ad.showPackageSize = a.optBoolean("show_package_size");
            ad.expireTime = a.optInt("expire_time");
            ad.expireUnixTime = a.optLong("expire_unix_time");
            ad.loadStartTime = start;
            ad.fetchTime = start;
            ad.responseTime = responseTime;
            ad.fetchFinishTime = responseTime;
            ad.loadEndTime = System.currentTimeMillis();
            ad.loadedTime = ad.loadEndTime;
            ad.readyTime = ad.loadEndTime;
            JSONObject extra = a.optJSONObject("extra");
            if (extra != null) {
                for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                    String key = it.next();
                    ad.extras.put(key, extra.opt(key));
                }
            }
            JSONObject tracking = a.optJSONObject("tracking");
            if (tracking != null) {
                for (Iterator<String> it = tracking.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONArray urls = tracking.optJSONArray(key);
                    List<String> list = new ArrayList<>();
                    if (urls != null) {
                        for (int j = 0; j < urls.length(); j++) {
                            list.add(urls.optString(j));
                        }
                    }
                    ad.trackingUrls.put(key, list);
                }
            }
            AdTracker.getInstance().register(ad);
            ads.add(ad);
        }
        return ads;
    }

    private static BCImage parseImage(JSONObject o, int type) {
        if (o == null) {
            return null;
        }
        return new BCImage(o.optInt("width"), o.optInt("height"), type, o.optString("url"), o.optString("md5"));
    }

    // ---- clicks ----

    /**
     * Carries out the click of an ad. App downloads on the mobile network are confirmed by the user first
     * (when confirmMobile is set).
     */
    public void handleAdClick(int eventCode, AdInfo adInfo, boolean confirmMobile) {
        if (adInfo == null || context == null) {
            return;
        }
        trackEventAsync(eventCode, adInfo);
        switch (adInfo.getActionType()) {
            case AdInfo.ACTION_TYPE_APP_DOWNLOAD:
                if (ApkInstaller.isAppLaunchable(context, adInfo.getApkPackage())) {
                    ApkInstaller.launchApp(context, adInfo.getApkPackage());
                    return;
                }
                if (confirmMobile && isMobileNetwork() && !adInfo.isMobileNetworkDirectDownload()) {
                    String message = context.getString(com.lornelio.browser.R.string.bcad_dialog_mobile_prompt_title);
                    new PromptDialogThread(this, message, eventCode, adInfo).start();
                    return;
                }
                if (!Boolean.TRUE.equals(adInfo.getExtra("pull_installer_no_page"))) {
                    openAppDetails(adInfo);
                    return;
                }
                startAppDownload(adInfo);
                return;
            case AdInfo.ACTION_TYPE_DEEP_LINK:
                if (openDeepLink(adInfo.getDeepLink())) {
                    return;
                }
                break;
            case AdInfo.ACTION_TYPE_MINI_PROGRAM:
                Object miniAppId = adInfo.getExtra("mini_app_id");
                Object userName = adInfo.getExtra("mini_user_name");
                if (userName != null && WXMiniProgramHelper.isSupported(context)) {
                    WXMiniProgramHelper.launchMiniProgram(context, String.valueOf(miniAppId), String.valueOf(userName),
                            String.valueOf(adInfo.getExtra("mini_path")));
                    return;
                }
                break;
            default:
                break;
        }
        new AdSdkWrapper().resolveClickUrl(adInfo, new DownloadListener2(this, adInfo));
    }

    /** The details page of the app of the ad (AppDetailsActivity); its download button downloads the app. */
    public void openAppDetails(AdInfo adInfo) {
        AppDetails details = new AppDetails();
        details.setUuid(adInfo.getUuid());
        details.setPackageName(adInfo.getApkPackage());
        details.setAppName(adInfo.getAppName());
        details.setIconUrl(adInfo.getIconUrl());
        details.setDownloadUrl(adInfo.getDownloadUrl());
        details.setAdType(adInfo.getAdType());
        details.autoDownload = adInfo.isAutoDownload();
        AdTracker.getInstance().track(adInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_app_details", details);
        bundle.putBinder("binder_ad_action_listener", new AdActionListener(new DownloadListener2(this, adInfo)));
        Intent intent = new Intent(context, AppDetailsActivity.class).putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Downloads the app of the ad from its download url. */
    public void startAppDownload(final AdInfo adInfo) {
        new AdSdkWrapper().resolveClickUrl(adInfo, new com.bc.adsdk.UrlCallback() {
            @Override
            public void onResult(String url) {
                requestDownload2(url, getAdInfoOrSelf(adInfo));
            }
        });
    }

    private static AdInfo getAdInfoOrSelf(AdInfo adInfo) {
        AdInfo tracked = AdTracker.getInstance().getAdInfo(adInfo.getUuid());
        return tracked != null ? tracked : adInfo;
    }

    private boolean openDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            intent.setSelector(null);
            ComponentName target = intent.resolveActivity(context.getPackageManager());
            if (target != null && !ActionResolver.isExternallyReachable(context, target, false)) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Starts the download of the app of the ad. */
    public void requestDownload2(String url, AdInfo adInfo) {
        if (context == null || adInfo == null) {
            return;
        }
        AdTracker.getInstance().track(adInfo);
        AdCacheFileDownloadManager.getInstance(context).requestDownload(url, adInfo, !adInfo.isSilentInstall());
    }

    public void pauseDownload(String fileName) {
        if (context != null && fileName != null) {
            AdCacheFileDownloadManager.getInstance(context).cancelDownload(fileName);
        }
    }

    /** The user left the detail page of an app whose download is not finished: go on with the downloads. */
    public void notifyCacheAction(String fileName) {
        if (context != null) {
            AdCacheFileDownloadManager.getInstance(context).continueDownload();
        }
    }

    public boolean isMobileNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable t) {
            return false;
        }
    }

    // ---- events ----

    public void trackEventAsync(final int eventCode, final AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                trackAdEventNow(eventCode, adInfo);
            }
        });
    }

    /** Reports the event now (on the caller's thread): the ad's tracking urls of the event and the event server. */
    public void trackAdEventNow(int eventCode, AdInfo adInfo) {
        if (adInfo == null || context == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (String url : adInfo.getTrackingUrls(String.valueOf(eventCode))) {
            urls.add(AdSdkWrapper.fillMacros(url, adInfo));
        }
        if (!urls.isEmpty()) {
            ReportUtils.reportEvents(context, urls);
        }
        try {
            JSONObject o = new JSONObject();
            o.put("app_id", appId);
            o.put("event", eventCode);
            o.put("uuid", adInfo.getUuid());
            o.put("ad_id", adInfo.getAdId());
            o.put("request_id", adInfo.getRequestId());
            o.put("pos_id", adInfo.getAdSlotId());
            o.put("time", System.currentTimeMillis());
            JSONObject params = new JSONObject();
            for (Map.Entry<String, String> e : adInfo.params.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
            o.put("params", params);
            HttpUtils.httpPostText(context, AdConfig.getEventServerUrl(), o.toString());
        } catch (Throwable t) {
            LogUtils.logError(TAG, "trackAdEventNow " + t);
        }
    }

    /** Events of the ads whose apps the SDK downloads itself (only while it intercepts apk downloads). */
    public void trackOwnAdEvent(int eventCode, AdInfo adInfo) {
        if (AdConfig.interceptApk) {
            trackEventAsync(eventCode, adInfo);
        }
    }

    public void trackAdEventWithAdapter(final AdInfo adInfo, final int eventCode, final AdInfo.AdInfoCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                trackAdEventNow(eventCode, adInfo);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(adInfo, eventCode, true);
                    }
                });
            }
        });
    }

    /** Reports an expired ad (now or in the background). */
    public void checkAdExpiry(AdInfo adInfo, boolean now) {
        if (adInfo != null && adInfo.isExpired()) {
            if (now) {
                trackAdEventNow(EVENT_EXPIRED, adInfo);
            } else {
                trackEventAsync(EVENT_EXPIRED, adInfo);
            }
        }
    }

    /** Exposure of the ad (now or in the background). */
    public void handleAdEvent(AdInfo adInfo, boolean now) {
        if (now) {
            trackAdEventNow(EVENT_SHOW, adInfo);
        } else {
            trackEventAsync(EVENT_SHOW, adInfo);
        }
    }

    /** Checks in the background whether the app of the ad is already downloaded (to install it directly). */
    public void checkInstallApkSizeOfInstalled(AdInfo adInfo) {
        executor.execute(new CacheCheckTask(this, adInfo));
    }

    /** Statistics event of the ad views (EventTracker). */
    public void reportStat(int eventId, Map params) {
        if (context == null) {
            return;
        }
        final JSONObject o = new JSONObject();
        try {
            o.put("app_id", appId);
            o.put("event", eventId);
            o.put("time", System.currentTimeMillis());
            if (params != null) {
                o.put("params", new JSONObject(params));
            }
        } catch (Throwable ignored) {
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.httpPostText(context, AdConfig.getEventServerUrl(), o.toString());
            }
        });
    }

    // ---- static helpers of the extracted listeners ----

    public static void trackAdEventCode(AdCacheManager manager, AdInfo adInfo, int eventCode) {
        manager.trackEventAsync(eventCode, adInfo);
    }

    public static void sendEventBasic(AdCacheManager manager, AdInfo adInfo, int eventCode, int position, String message) {
        if (adInfo == null) {
            return;
        }
        adInfo.params.put("position", String.valueOf(position));
        if (message != null) {
            adInfo.params.put("message", message);
        }
        manager.trackEventAsync(eventCode, adInfo);
    }

    public static void sendShowTime(AdCacheManager manager, AdInfo adInfo, int eventCode, long showTime, long allTime) {
        if (adInfo == null) {
            return;
        }
        adInfo.params.put("show_time", String.valueOf(showTime));
        adInfo.params.put("all_time", String.valueOf(allTime));
        manager.trackEventAsync(eventCode, adInfo);
    }

    public static void sendCostTime(AdCacheManager manager, AdInfo adInfo, int eventCode, long costTime) {
        if (adInfo == null) {
            return;
        }
        adInfo.params.put("cost_time", String.valueOf(costTime));
        manager.trackEventAsync(eventCode, adInfo);
    }

    public static void trackTouchEventOf(AdCacheManager manager, AdInfo adInfo, int eventCode, String url, boolean isTouch) {
        if (adInfo == null) {
            return;
        }
        adInfo.params.put("url", url == null ? "" : url);
        adInfo.params.put("is_touch", isTouch ? "1" : "0");
        manager.trackEventAsync(eventCode, adInfo);
    }

    /** The app of the ad is downloaded already and the file is intact: install it. */
    public static void checkInstallApkMd5Of(AdCacheManager manager, AdInfo adInfo) {
        AdCacheFileDownloadManager downloads = AdCacheFileDownloadManager.getInstance(manager.context);
        String url = adInfo.getDownloadUrl();
        if (downloads.isApkReady(url, adInfo.getApkPackage(), adInfo.getUuid(), adInfo.getAdType())) {
            File file = new File(downloads.getDownloadDir(), downloads.getApkFileName(adInfo, url));
            ApkInstaller.getInstance().installApk(adInfo, file, true);
        }
    }

    /** As {@link #checkInstallApkMd5Of} for apps without package name: the size of the file decides. */
    public static void runCheckInstallApkSize(AdCacheManager manager, AdInfo adInfo) {
        AdCacheFileDownloadManager downloads = AdCacheFileDownloadManager.getInstance(manager.context);
        String url = adInfo.getDownloadUrl();
        File file = new File(downloads.getDownloadDir(), downloads.getApkFileName(adInfo, url));
        if (file.isFile() && file.length() == adInfo.getApkSize()) {
            ApkInstaller.getInstance().installApk(adInfo, file, true);
        }
    }
}
