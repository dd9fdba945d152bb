package com.calvotro.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bc.adcache.AdCacheManager;
import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.opensdk.BCAdInfo;
import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCImage;
import com.bc.loader.opensdk.BCVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One ad of the own ("Clover") ad network as answered by the ad server: creative, action, app download data,
 * timings and the extras the server or the app attach. Clicks, exposures and other events go through
 * {@link AdCacheManager}.
 */
public class AdInfo implements BCAdInfo {

    /** Told about the result of an event reported with a callback. */
    public interface AdInfoCallback {
        void onResult(AdInfo adInfo, int eventType, boolean success);
    }

    public static final int SCHEMA_VERSION_ONE = 1;
    public static final int SCHEMA_VERSION_TWO = 2;
    public static final int SCHEMA_VERSION_THREE = 3;

    public final CloverApi api;
    public int schemaVersion = SCHEMA_VERSION_ONE;
    public boolean nativeAd;
    public String adSource;

    // identity
    public String uuid = UUID.randomUUID().toString();
    public String adId;
    public String requestId;
    public String adSlotId;
    public int adType;
    public int contentType;
    public int actionType;
    public int interactionType;

    // creative
    public String title;
    public String description;
    public String btnText;
    public String buttonText;
    public BCImage icon;
    public BCImage image;
    public List<BCImage> images = new ArrayList<>();
    public BCVideo video;
    public List<BCAsset> assets = new ArrayList<>();
    public String adFlag;
    public String adFlagText;
    public boolean showAdFlagImage;
    public boolean showAdSponsor = true;
    public String hintText;
    public int countdownSeconds = 5;
    public int displayDuration = 5;
    public String showInfo = "";

    // action
    public String targetUrl;
    public String deepLink;
    public String downloadUrl;
    public String appName;
    public String apkPackage;
    public long apkSize;
    public String apkPath;
    public String fileName;
    public String filePath;
    public String tempPath;
    public int installMode;
    public int downloadState;
    public int downloadAction;
    public String downloadExtra;
    public boolean autoDownload;
    public boolean silentInstall;
    public boolean silentOpen;
    public boolean mobileNetworkDirectDownload;
    public boolean showPackageSize;
    public int clickViewWidth;
    public int clickViewHeight;
    public int imageWidth;
    public int imageHeight;
    public String logoUrl;
    public List<String> imageUrls = new ArrayList<>();

    // app of a download ad
    public String developer;
    public String permissionsUrl;
    public String privacyUrl;
    public String versionName;
    public int versionCode;
    public String appIntroUrl;
    public long updateTime;
    public long downloadCount;
    public String appIconUrl;
    public float appScore;
    public String apkMd5;

    // timings (ms since epoch unless stated)
    public int expireTime;
    public long expireUnixTime;
    public long loadStartTime;
    public long loadEndTime;
    public long fetchTime;
    public long fetchFinishTime;
    public long responseTime;
    public long loadedTime;
    public long readyTime;

    public boolean tracked;
    public boolean completed;
    public boolean skipped;

    public final Map<String, Object> extras = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, List<String>> trackingUrls = new HashMap<>();

    public int clickDownX = -999;
    public int clickDownY = -999;
    public int clickUpX = -999;
    public int clickUpY = -999;

    public AdDownloadListener downloadListener;
    public View exposureView;

    public AdInfo(CloverApi api) {
        this.api = api;
    }

    public AdInfo() {
        this(CloverApi.getInstance());
    }

    // ---- BCAdInfo ----

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isShowAdSponsor() {
        return showAdSponsor;
    }

    @Override
    public String getBtnText() {
        return btnText != null ? btnText : buttonText;
    }

    @Override
    public int getExpireTime() {
        return expireTime;
    }

    @Override
    public long getExpireUnixTime() {
        return expireUnixTime;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public BCImage getImage() {
        return image != null ? image : (images.isEmpty() ? null : images.get(0));
    }

    @Override
    public BCImage getIcon() {
        return icon;
    }

    @Override
    public List<BCImage> getImageList() {
        return images;
    }

    // ---- getters ----

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getAdType() {
        return adType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getButtonText() {
        return buttonText != null ? buttonText : btnText;
    }

    public List<BCImage> getImages() {
        return images;
    }

    public String getIconUrl() {
        return icon == null ? null : icon.getUrl();
    }

    public String getImageUrl() {
        BCImage img = getImage();
        return img == null ? null : img.getUrl();
    }

    public BCVideo getVideo() {
        return video;
    }

    public List<BCAsset> getAssets() {
        return assets;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdFlagText() {
        return adFlagText;
    }

    public boolean hasAdFlagImage() {
        return adFlag != null && adFlag.startsWith("http");
    }

    public boolean isShowAdFlagImage() {
        return showAdFlagImage;
    }

    public String getHintText() {
        return hintText;
    }

    public boolean hasHintLayout() {
        return hintText != null && hintText.length() > 0;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getApkPackage() {
        return apkPackage;
    }

    public String getPackageName() {
        return apkPackage;
    }

    public long getApkSize() {
        return apkSize;
    }

    public long getAppSize() {
        return apkSize;
    }

    public long getPackageSize() {
        return apkSize;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getInstallMode() {
        return installMode;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getDownloadAction() {
        return downloadAction;
    }

    public String getDownloadExtra() {
        return downloadExtra;
    }

    public boolean isDownloading() {
        return downloadState == 1;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isSilentInstall() {
        return silentInstall;
    }

    public boolean isSilentOpen() {
        return silentOpen;
    }

    public boolean isMobileNetworkDirectDownload() {
        return mobileNetworkDirectDownload;
    }

    public boolean isShowPackageSize() {
        return showPackageSize;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public long getFetchFinishTime() {
        return fetchFinishTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public boolean isTracked() {
        return tracked;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** The ad's timing record: the load, response and show times are kept on the ad itself. */
    public AdInfo getTimeStats() {
        return this;
    }

    public boolean isExpired() {
        return expireUnixTime > 0 && System.currentTimeMillis() > expireUnixTime;
    }

    public List<String> getTrackingUrls(String event) {
        List<String> urls = trackingUrls.get(event);
        return urls == null ? new ArrayList<String>() : urls;
    }

    // ---- extras ----

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    // ---- setters used while the ad is handled ----

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setClickViewWidth(int width) {
        this.clickViewWidth = width;
    }

    public void setClickViewHeight(int height) {
        this.clickViewHeight = height;
    }

    public void setDownloadListener(AdDownloadListener listener) {
        this.downloadListener = listener;
    }

    public AdDownloadListener getDownloadListener() {
        return downloadListener;
    }

    // ---- building an ad from another source (feed ads) ----

    public void setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** Defaults of an ad built by the app: browser action, loaded now. */
    public void initDefaults() {
        actionType = ACTION_TYPE_BROWSER;
        long now = System.currentTimeMillis();
        loadStartTime = now;
        loadEndTime = now;
        loadedTime = now;
        readyTime = now;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setNativeAd(boolean nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Ad type of a built ad: 1 landing page, 2 app download, 3 mini program (sets the action too). */
    public void setAdType(int adType) {
        this.adType = adType;
        if (adType == 2) {
            actionType = ACTION_TYPE_APP_DOWNLOAD;
        } else if (adType == 3) {
            actionType = ACTION_TYPE_MINI_PROGRAM;
        } else if (adType == 1) {
            actionType = ACTION_TYPE_BROWSER;
        }
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
        if (deepLink != null && deepLink.length() > 0) {
            actionType = ACTION_TYPE_DEEP_LINK;
        }
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setIconUrl(String url) {
        this.icon = new BCImage(0, 0, BCImage.IMAGE_TYPE_APP_ICON, url, null);
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void addImage(BCImage image) {
        if (image != null) {
            images.add(image);
        }
    }

    public void setImageUrl(String url) {
        this.image = new BCImage(imageWidth, imageHeight, BCImage.IMAGE_TYPE_NORMAL, url, null);
    }

    public void setImageUrls(List<String> urls) {
        this.imageUrls = urls == null ? new ArrayList<String>() : urls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.apkPackage = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppSize(long appSize) {
        this.apkSize = appSize;
    }

    public void setAppIntroUrl(String appIntroUrl) {
        this.appIntroUrl = appIntroUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppScore(float appScore) {
        this.appScore = appScore;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    /** The recorded click geometry (downX, downY, upX, upY, request_width, request_height). */
    public Map<String, Object> getClickExtras() {
        Map<String, Object> map = new HashMap<>();
        map.put("downX", clickDownX);
        map.put("downY", clickDownY);
        map.put("upX", clickUpX);
        map.put("upY", clickUpY);
        map.put("request_width", clickViewWidth);
        map.put("request_height", clickViewHeight);
        return map;
    }

    // ---- events ----

    private AdCacheManager manager() {
        return AdCacheManager.getInstance();
    }

    /** The ad was shown in the view: exposure event (once). */
    public void reportShow(View view) {
        if (view != null) {
            clickViewWidth = view.getWidth();
            clickViewHeight = view.getHeight();
        }
        if (!tracked) {
            tracked = true;
            manager().trackEventAsync(AdCacheManager.EVENT_SHOW, this);
        }
    }

    public void reportShow() {
        reportShow(exposureView);
    }

    /** The ad was requested from its source (feed ads). */
    public void reportRequest() {
        manager().trackEventAsync(AdCacheManager.EVENT_REQUEST, this);
    }

    public void onExposed(ViewGroup view) {
        reportShow(view);
    }

    /** Remembers the view whose display counts as exposure and reports it once it is laid out. */
    public void bindExposureView(final View view) {
        exposureView = view;
        if (view == null) {
            return;
        }
        if (view.getWidth() > 0 && view.isShown()) {
            reportShow(view);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    reportShow(view);
                }
            });
        }
    }

    /** Shows the ad in the container (splash): exposure. */
    public void showIn(ViewGroup container) {
        reportShow(container);
    }

    public void skipAd() {
        skipped = true;
        manager().trackEventAsync(AdCacheManager.EVENT_SKIP, this);
    }

    public void timeOver() {
        completed = true;
        manager().trackEventAsync(AdCacheManager.EVENT_TIME_OVER, this);
    }

    /** Event with the click geometry (view size, down / up points). */
    public void reportEvent(int eventType, int width, int height, int downX, int downY, int upX, int upY) {
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("down_x", String.valueOf(downX));
        params.put("down_y", String.valueOf(downY));
        params.put("up_x", String.valueOf(upX));
        params.put("up_y", String.valueOf(upY));
        manager().trackEventAsync(eventType, this);
    }

    /** Click on the ad: report it and carry out its action (landing page, download, deep link, mini program). */
    public void handleClick(Activity activity, View view, ClickInfo down, ClickInfo up) {
        if (view != null) {
            clickViewWidth = view.getWidth();
            clickViewHeight = view.getHeight();
        }
        if (down != null) {
            clickDownX = down.getDownX();
            clickDownY = down.getDownY();
            clickUpX = down.getUpX();
            clickUpY = down.getUpY();
            params.put("down_x", String.valueOf(down.getDownX()));
            params.put("down_y", String.valueOf(down.getDownY()));
            params.put("up_x", String.valueOf(down.getUpX()));
            params.put("up_y", String.valueOf(down.getUpY()));
        }
        if (up != null) {
            params.put("raw_down_x", String.valueOf(up.getDownX()));
            params.put("raw_down_y", String.valueOf(up.getDownY()));
            params.put("raw_up_x", String.valueOf(up.getUpX()));
            params.put("raw_up_y", String.valueOf(up.getUpY()));
        }
        manager().handleAdClick(AdCacheManager.EVENT_CLICK, this, true);
    }

    /** Click with the touch points given directly. */
    public void handleClick(Activity activity, View view, int downX, int downY, int upX, int upY) {
        ClickInfo click = new ClickInfo();
        click.setDownX(downX);
        click.setDownY(downY);
        click.setUpX(upX);
        click.setUpY(upY);
        handleClick(activity, view, click, null);
    }

    /** Click on the creative (button) of a native ad; the flag asks for the download to start directly. */
    public void handleCreativeClick(Activity activity, View view, ClickInfo down, ClickInfo up, boolean direct) {
        if (direct && actionType == ACTION_TYPE_APP_DOWNLOAD) {
            autoDownload = true;
        }
        handleClick(activity, view, down, up);
    }

    @Override
    public String toString() {
        return "AdInfo{uuid=" + uuid + ", adId=" + adId + ", slot=" + adSlotId + ", action=" + actionType + "}";
    }
}
