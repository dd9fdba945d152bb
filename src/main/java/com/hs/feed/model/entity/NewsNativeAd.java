/*
 * Turns a feed item that carries an ad into a native-ad object. The constructor copies the item's
 * text, images, download details and tracking URLs into an AdInfo, and almost every other method
 * reads from that AdInfo. Views passed to registerViewForInteraction get a shared touch listener
 * that records where the finger went down and up. They also get debounced click listeners that
 * report the click, hand it with those coordinates to AdInfo, then notify the caller's listener.
 * requestAd reports a request only when the local report database has no record for the item, and
 * stores one after reporting. The static helpers pick the tracking URLs for an event code, fill in
 * click macros and send each URL by HTTP GET, retrying once on failure.
 */
package com.hs.feed.model.entity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bc.activities.details.tracker.AdTracker;
import com.bc.adsdk.EventReportResult;
import com.bc.event.EventNames;
import com.bc.util.HttpUtils;
import com.bc.util.ResponseInfo;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.CloverApi;
import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.listener.NativeAdInteractionListener;
import com.bc.loader.opensdk.BCImage;
import com.bc.loader.opensdk.BCNativeAdInfo;
import com.hs.feed.db.NewsReportDb;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.Builder;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;

import app.events.AppGlobals;
import app.events.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Getters delegate to adData and fall back to 0, null, an empty string or action type 1 when
 * adData is null. adData stays null when building it in the constructor threw.
 */
public class NewsNativeAd implements BCNativeAdInfo {
    /**
     * Filled from the view group's context on registration, or "" when that context is null. It
     * stays null until registerViewForInteraction runs with a non-null view group.
     */
    public String packageName;
    /**
     * Set on registration and notified after every click that gets past the debounce check.
     */
    public NativeAdInteractionListener interactionListener;
    /**
     * Built by bindNews and assigned only once the whole build has succeeded, so any failure part
     * way leaves it null. That is why each method checks it.
     */
    public AdInfo adData;
    /**
     * The source feed item. reportAdShow and handleAdClick read it without a null check.
     */
    public BCNews news;

    /**
     * View-relative touch coordinates, truncated to int, from the most recent down and up events
     * on any registered view. The click listeners pass them on to handleAdClick.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    /**
     * Shared by both click listeners, so a click on a plain click view also blocks a creative
     * click that follows within the interval, and the reverse.
     */
    public long lastClickTime;

    public int retryCount = 0;

    public final float ratio = 0.5f;
    /**
     * Debounce window. For example, clicks at 1000 ms and 2500 ms differ by 1500, which is under
     * 2000, so the second click is ignored. A third click at 3100 ms differs from the last
     * accepted click by 2100 and goes through.
     */
    public final long clickIntervalMs = 2000;

    /**
     * Any Throwable from bindNews is logged and swallowed, so the object always exists, but adData
     * may be null afterwards.
     */
    public NewsNativeAd(BCNews news) {
        long startCreate = System.currentTimeMillis();
        try {
            bindNews(news);
        } catch (Throwable e) {
            SLog.e("AD create error ", e);
        }

        // Logs how many milliseconds the binding took, whether it succeeded or not.
        SLog.i("create ad cost time: " + (System.currentTimeMillis() - startCreate));
    }


    @Override
    public int getContentType() {
        if (adData != null) {
            return adData.getContentType();
        }
        return 0;
    }

    @Override
    public List<BCImage> getImageList() {
        return adData != null ? adData.getImageList() : null;
    }

    /**
     * Returns the first image whose type is 1. bindNews gives that type to cover images of type 2.
     * For example, cover images of types [1, 2] become BCImage types [0, 1], and this returns the
     * second one.
     */
    @Override
    public BCImage getIcon() {
        BCImage img = null;
        if (adData == null) {
            return img;
        }

        List<BCImage> bcImages = adData.getImageList();
        if (bcImages == null || bcImages.isEmpty()) {
            return img;
        }

        for (BCImage bcImage : bcImages) {
            if (bcImage != null &&
                    bcImage.getType() == 1) {
                img = bcImage;
                break;
            }
        }
        return img;
    }

    /**
     * Returns the first image of type 0 or -1. bindNews gives type 0 to cover images of type 1.
     * Type -1 is never produced by bindNews, so it can only come from images placed in adData some
     * other way.
     */
    @Override
    public BCImage getImage() {
        BCImage img = null;
        if (adData == null) {
            return img;
        }
        List<BCImage> bcImages = adData.getImageList();
        if (bcImages == null || bcImages.isEmpty()) {
            return img;
        }

        for (BCImage bcImage : bcImages) {
            if (bcImage != null && (bcImage.getType() == 0
                    || bcImage.getType() == -1)) {
                img = bcImage;
                break;
            }
        }
        return img;
    }

    @Override
    public String getTitle() {
        return adData != null ? adData.getTitle() : "";
    }

    @Override
    public String getDescription() {
        return adData != null ? adData.getDescription() : "";
    }

    @Override
    public String getBtnText() {
        return adData != null ? adData.getBtnText() : "";
    }

    /**
     * Action type 1 is the fallback when there is no ad data.
     */
    @Override
    public int getActionType() {
        return adData != null ? adData.getActionType() : 1;
    }

    /**
     * This and the next three getters return fixed values and never consult adData.
     */
    @Override
    public long getAppSize() {
        return 0;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public int getExpireTime() {
        return 0;
    }

    @Override
    public long getExpireUnixTime() {
        return 0;
    }


    @Override
    public boolean isShowAdSponsor() {
        return adData != null && adData.isShowAdSponsor();
    }

    /**
     * clickViews must not be null because it is iterated directly, while creativeViews may be
     * null. A view in both lists ends up with the creative listener, because creative binding runs
     * second and replaces the click listener.
     */
    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup,
                                           @NonNull List<View> clickViews,
                                           List<View> creativeViews,
                                           NativeAdInteractionListener interactionListener) {
        registered = true;
        bindClickListeners(clickViews);
        if (creativeViews != null) {
            bindCreativeListeners(creativeViews);
        }
        this.interactionListener = interactionListener;

        // packageName is left unchanged when no view group is given.
        if (viewGroup != null) {
            packageName = viewGroup.getContext() != null
                    ? viewGroup.getContext().getPackageName() : "";
        }
    }

    @Override
    public void setDownloadListener(AdDownloadListener listener) {
        // Without ad data the listener is silently dropped.
        if (adData != null) {
            adData.setDownloadListener(listener);
        }
    }

    /**
     * The touch listener returns false, so the view's own touch handling still runs. It fires this
     * click after ACTION_UP, which means upX/upY already hold the release point when handleAdClick
     * reads them. The activity passed on is always null.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           long current = System.currentTimeMillis();
            if (Math.abs(current - lastClickTime) < clickIntervalMs) {
                SLog.i("AD", "click too fast");
                return;
            }
            SLog.i("mClickListener onclick");
            // The timestamp is taken before the click is handled, so a click whose handling fails
            // still starts a new debounce window.
            lastClickTime = current;
            handleAdClick(null, v, downX, downY, upX, upY);
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, NewsNativeAd.this);
            }
        }
    };

    /**
     * Same debounce and click handling as clickListener, but it reports onAdCreativeClick to the
     * caller instead of onAdClicked.
     */
    public View.OnClickListener creativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long current = System.currentTimeMillis();
            if (Math.abs(current - lastClickTime) < clickIntervalMs) {
                SLog.i("AD", "click too fast");
                return;
            }
            SLog.i("mCreativeClickListener onclick");
            lastClickTime = current;
            handleAdClick(null, v, downX, downY, upX, upY);
            if (interactionListener != null) {
                interactionListener.onAdCreativeClick(v, NewsNativeAd.this);
            }
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down and up events are recorded. Move and cancel events leave the stored
            // coordinates untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = (int) event.getX();
                upY = (int) event.getY();
            }

            // Returning false lets the view consume the gesture itself, which is what delivers the
            // click callback.
            return false;
        }
    };

    /**
     * The SDK is initialised before the AdInfo is constructed from CloverApi's instance.
     * news.log_extra is dereferenced without a check, so a null log_extra throws here and the
     * constructor leaves adData null.
     */
    private void bindNews(BCNews news) {
        this.news = news;
        initCloverSdk(news);
        AdInfo adInfo = new AdInfo(CloverApi.getInstance());
        adInfo.setSchemaVersion(AdInfo.SCHEMA_VERSION_THREE);
        adInfo.initDefaults();
        adInfo.setAdId(this.news.ad_id);
        adInfo.setNativeAd(true);
        adInfo.putExtra("url_type",this.news.log_extra.getUrlType());
        this.news.log_extra.getUrlType();

        // ad_type 2 becomes AdInfo type 1 with the article URL as target. ad_type 3 becomes type
        // 2, with details from fillDownloadInfo. ad_type 9 becomes type 3. Any other value keeps
        // whatever initDefaults set.
        if (news.ad_type == 2) {
            adInfo.setAdType(1);
            adInfo.putExtra("ad_scan_url",news.article_url);
            adInfo.setTargetUrl(news.article_url);
        } else if (news.ad_type == 3){
            adInfo.setAdType(2);
            fillDownloadInfo(adInfo,news);
        } else if (news.ad_type == 9) {
            adInfo.setAdType(3);
        }

        // A deep link is only set when the item supplies a non-empty one.
        if (!TextUtils.isEmpty(news.dpLink)) {
            adInfo.setDeepLink(news.dpLink);
        }


        adInfo.setBtnText(news.ad_btntxt);
        adInfo.setTitle(news.title);
        adInfo.setDescription(news.n_abstract);

        // Cover image type 1 becomes a main image (BCImage type 0) and its URL is collected. Type
        // 2 becomes the icon (type 1) and type 3 the logo (type 2). Other types are skipped.
        // setImageSize runs once per main image, so the last one's size wins.
        List<ImageInfo> cover_image_list = news.cover_image_list;
        if (cover_image_list != null && cover_image_list.size() > 0) {
            List<String> imgUrls = new ArrayList<>();
            for (ImageInfo imageInfo: news.cover_image_list) {

                BCImage bcImage = null;
                switch (imageInfo.type) {
                    case 1:
                        imgUrls.add(imageInfo.url);
                        adInfo.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                        bcImage = new BCImage(imageInfo.getWidth(), imageInfo.getHeight(),
                                0, imageInfo.getImageUrl(), imageInfo.getFormat());
                        break;
                    case 2:
                        adInfo.setIconUrl(imageInfo.url);
                        bcImage = new BCImage(imageInfo.getWidth(), imageInfo.getHeight(),
                                1, imageInfo.getImageUrl(), imageInfo.getFormat());
                        break;
                    case 3:
                        adInfo.setLogoUrl(imageInfo.url);
                        bcImage = new BCImage(imageInfo.getWidth(), imageInfo.getHeight(),
                                2, imageInfo.getImageUrl(), imageInfo.getFormat());
                        break;
                    default:
                        break;
                }
                if (bcImage != null) {
                    adInfo.addImage(bcImage);
                }
            }

            // Exactly one main image URL goes through setImageUrl. Zero or several go through
            // setImageUrls, so an item with only an icon sets an empty list.
            if (imgUrls.size() == 1) {
                adInfo.setImageUrl(imgUrls.get(0));
            } else {
                adInfo.setImageUrls(imgUrls);
            }
        }

        // This source tag is what collectEventUrls writes in its log line.
        adInfo.setAdSource("bc_ad");

        // Tracking events are sorted into eighteen URL lists keyed by their event-type string. The
        // lists are stored as extras that collectEventUrls reads back by event code.
        List<BCNews.TrackEvent> trackEventList = news.track_event;
        if (trackEventList != null && trackEventList.size() > 0) {
            List<String> showUrls = new ArrayList<>();
            List<String> clickUrls = new ArrayList<>();
            List<String> downloadStartUrls = new ArrayList<>();
            List<String> downloadedUrls = new ArrayList<>();
            List<String> installedUrls = new ArrayList<>();
            List<String> activeUrls = new ArrayList<>();
            List<String> startInstallUrls = new ArrayList<>();
            List<String> deeplinkUrls = new ArrayList<>();
            List<String> openUrls = new ArrayList<>();
            List<String> closeUrls = new ArrayList<>();
            List<String> detailUrls = new ArrayList<>();
            List<String> webviewDownloadUrls = new ArrayList<>();
            List<String> startNewPageUrls = new ArrayList<>();
            List<String> webviewStayEnoughUrls = new ArrayList<>();
            List<String> installUrls2 = new ArrayList<>();
            List<String> miniProgramUrls = new ArrayList<>();
            List<String> startDeeplinkUrls = new ArrayList<>();
            List<String> reportFeedFlowApiUrls = new ArrayList<>();

            for (BCNews.TrackEvent event : news.track_event) {
                String eventType = event.eventType;
                int event_duration = event.count;
                String eventUrl = event.eventId;

                // Type "0" carries a template URL that is expanded for every event type
                if ("0".equals(eventType)) {
                    // A template with an empty URL is skipped. Otherwise, a template ending in
                    // "e=__EVENTTYPE__" yields "e=1" in the show list, "e=2" in the click list and
                    // so on up to "e=50" in the feed-flow list. Type 7 has no list, so no URL is
                    // made for it.
                    if (!TextUtils.isEmpty(eventUrl)) {

                        showUrls.add(eventUrl.replace("__EVENTTYPE__", "1"));
                        clickUrls.add(eventUrl.replace("__EVENTTYPE__", "2"));
                        downloadStartUrls.add(eventUrl.replace("__EVENTTYPE__", "3"));
                        downloadedUrls.add(eventUrl.replace("__EVENTTYPE__", "4"));
                        installedUrls.add(eventUrl.replace("__EVENTTYPE__", "5"));
                        activeUrls.add(eventUrl.replace("__EVENTTYPE__", "6"));
                        startInstallUrls.add(eventUrl.replace("__EVENTTYPE__", "8"));
                        deeplinkUrls.add(eventUrl.replace("__EVENTTYPE__", "9"));
                        openUrls.add(eventUrl.replace("__EVENTTYPE__", "10"));
                        installUrls2.add(eventUrl.replace("__EVENTTYPE__", "16"));
                        closeUrls.add(eventUrl.replace("__EVENTTYPE__", "11"));
                        detailUrls.add(eventUrl.replace("__EVENTTYPE__", "12"));
                        webviewDownloadUrls.add(eventUrl.replace("__EVENTTYPE__", "13"));
                        startNewPageUrls.add(eventUrl.replace("__EVENTTYPE__", "14"));
                        webviewStayEnoughUrls.add(eventUrl.replace("__EVENTTYPE__", "15"));
                        miniProgramUrls.add(eventUrl.replace("__EVENTTYPE__", "17"));
                        startDeeplinkUrls.add(eventUrl.replace("__EVENTTYPE__", "18"));
                        reportFeedFlowApiUrls.add(eventUrl.replace("__EVENTTYPE__", "50"));
                    }
                } else {
                    // Explicit types add their URL unchanged to one list, and unrecognised strings
                    // such as "7" are dropped. A null or empty URL is still added here, and
                    // reportTrackUrls skips it later.
                    if ("1".equals(eventType)) {
                        showUrls.add(eventUrl);
                    } else if ("2".equals(eventType)) {
                        clickUrls.add(eventUrl);
                    } else if ("3".equals(eventType)) {
                        downloadStartUrls.add(eventUrl);
                    } else if ("4".equals(eventType)) {
                        downloadedUrls.add(eventUrl);
                    } else if ("5".equals(eventType)) {
                        installedUrls.add(eventUrl);
                    } else if ("6".equals(eventType)) {
                        activeUrls.add(eventUrl);
                    } else if ("8".equals(eventType)) {
                        startInstallUrls.add(eventUrl);
                    } else if ("9".equals(eventType)) {
                        deeplinkUrls.add(eventUrl);
                    } else if ("10".equals(eventType)) {
                        openUrls.add(eventUrl);
                    } else if ("11".equals(eventType)) {
                        closeUrls.add(eventUrl);
                    } else if ("12".equals(eventType)) {
                        detailUrls.add(eventUrl);
                    } else if ("13".equals(eventType)) {
                        webviewDownloadUrls.add(eventUrl);
                    } else if ("14".equals(eventType)) {
                        startNewPageUrls.add(eventUrl);
                    } else if ("15".equals(eventType)) {
                        webviewStayEnoughUrls.add(eventUrl);
                    } else if ("16".equals(eventType)) {
                        installUrls2.add(eventUrl);
                    } else if ("17".equals(eventType)) {
                        miniProgramUrls.add(eventUrl);
                    } else if ("18".equals(eventType)) {
                        startDeeplinkUrls.add(eventUrl);
                    } else if ("50".equals(eventType)) {
                        reportFeedFlowApiUrls.add(eventUrl);
                    }
                }
            }

            // Lists are stored even when empty. Each key must match exactly the string
            // collectEventUrls reads for its event code.
            adInfo.putExtra("show_urls",showUrls);
            adInfo.putExtra("click_urls",clickUrls);
            adInfo.putExtra("start_download_urls",downloadStartUrls);
            adInfo.putExtra("downloaded_urls",downloadedUrls);
            adInfo.putExtra("start_installed_urls",startInstallUrls);
            adInfo.putExtra("installed_urls",installedUrls);
            adInfo.putExtra("open_urls",openUrls);
            adInfo.putExtra("close_urls",closeUrls);
            adInfo.putExtra("active_urls",activeUrls);
            adInfo.putExtra("deeplink_urls",deeplinkUrls);
            adInfo.putExtra("detail_urls",detailUrls);
            adInfo.putExtra("webview_download",webviewDownloadUrls);
            adInfo.putExtra("start_new_page",startNewPageUrls);
            adInfo.putExtra("webview_stay_enough",webviewStayEnoughUrls);
            adInfo.putExtra("installed_urls_2",installUrls2);
            adInfo.putExtra("launch_mini_program",miniProgramUrls);
            adInfo.putExtra("start_new_page_deeplink",startDeeplinkUrls);
            adInfo.putExtra("reqeust_feed_flow_urls",reportFeedFlowApiUrls);
        }
        adData = adInfo;
        // Registered with the tracker only after a complete build, so a failed item is never
        // tracked.
        AdTracker.getInstance().addAdInfo(adInfo);
    }


    /**
     * Maps both null and "" to "", so database records never hold null text.
     */
    private String orEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Missing click extras default to -999, and a null extras map leaves every value at -999.
     * Values are cast to int, so a non-Integer entry throws ClassCastException. Both the %%...%%
     * and __...__ spellings are replaced. For example, with downX 120 and no width,
     * "x=__DOWN_X__&w=__WIDTH__" becomes "x=120&w=-999". A new list is returned, and a null URL in
     * the input throws.
     */
    public static List<String> replaceMacros(AdInfo adInfo,List<String> urls) {
        Map<String, Object> extraData = adInfo.getClickExtras();
        int downX = -999;
        int downY = -999;
        int upX = -999;
        int upY = -999;
        int width = -999;
        int height = -999;

        if (extraData != null) {
            if (extraData.containsKey("downX")) {
                downX = (int) extraData.get("downX");
            }

            if (extraData.containsKey("downY")) {
                downY = (int) extraData.get("downY");
            }

            if (extraData.containsKey("upX")) {
                upX = (int) extraData.get("upX");
            }

            if (extraData.containsKey("upY")) {
                upY = (int) extraData.get("upY");
            }

            if (extraData.containsKey("request_width")) {
                width = (int) extraData.get("request_width");
            }

            if (extraData.containsKey("request_height")) {
                height = (int) extraData.get("request_height");
            }

        }
        List<String> replacedUrls = new ArrayList<>();
        for (String url : urls) {
            String replacedUrl = url.replace("%%DOWNX%%", String.valueOf(downX))
                    .replace("%%DOWNY%%", String.valueOf(downY))
                    .replace("%%UPX%%", String.valueOf(upX))
                    .replace("%%UPY%%", String.valueOf(upY))
                    .replace("__DOWN_X__", String.valueOf(downX))
                    .replace("__DOWN_Y__", String.valueOf(downY))
                    .replace("__UP_X__", String.valueOf(upX))
                    .replace("__UP_Y__", String.valueOf(upY))
                    .replace("__WIDTH__", String.valueOf(width))
                    .replace("__HEIGHT__", String.valueOf(height));

            replacedUrls.add(replacedUrl);
        }

        return replacedUrls;
    }

    /**
     * A null list gives null rather than an empty result. URLs are sent one after another on the
     * caller's thread, and each failed URL is retried exactly once. Only the retry's result is
     * added to the aggregate, so a URL that fails and then succeeds counts as a success.
     */
    public static EventReportResult reportTrackUrls(List<String> urls, int event) {
        if (urls == null) {
            return null;
        }
        EventReportResult.Builder2 result = new EventReportResult.Builder2();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            EventReportResult reportResult = reportTrackUrl(url,event);

            if (!reportResult.isSuccess()) {
                reportResult = reportTrackUrl(url,event);
            }
            result.add(reportResult);
        }
        return result.build();
    }

    /**
     * The result starts as a failure carrying the URL's host and becomes a success only when the
     * GET response reports success. Any exception, including one from a null response, is caught
     * and recorded with code "-1" and message "no net", so callers always receive a result.
     */
    public static EventReportResult reportTrackUrl(String url, int event) {
        EventReportResult.Builder2 builder = new EventReportResult.Builder2();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        builder.setHost(host);
        builder.setSuccess(false);
        try {
            ResponseInfo responseInfo = HttpUtils.httpGet(AppGlobals.getAppContext(), url);
            if (responseInfo.isSuccess()) {
                builder.setSuccess(true);
                SLog.i("AD"," event report requestTrackUrl succeed adEvent is "
                        + EventNames.getEventName(event) + " trackUrl: " + url);
            } else {
                builder.setMessage(responseInfo.getMessage()).setCode(String.valueOf(responseInfo.getCode()));
                SLog.i("AD","Event report requestTrackUrl failed " +
                        "adEvent is " +EventNames.getEventName(event)+ " trackUrl: " + url);
            }
        } catch (Exception e) {
            SLog.e("AD", "report event failed " + e.toString());
            builder.setCode("-1").setMessage("no net").setDetail(e.toString());
            e.printStackTrace();
        }
        return builder.build();
    }


    /**
     * This does nothing unless log_extra has download info with a non-empty URL. url_type is the
     * extra stored in bindNews. setDownloadUrl runs only when that extra is an Integer other than
     * 1 or 2. For example, url_type 0 sets the download URL, while url_type 1 leaves only the
     * target and scan URLs.
     */
    private void fillDownloadInfo(AdInfo adInfo, BCNews news) {

        if (news.log_extra.getDownloadInfo() != null) {

            String url = news.log_extra.getDownloadInfo().getDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                adInfo.putExtra("ad_scan_url",url);
                adInfo.setTargetUrl(url);
                adInfo.setAdType(2);
                adInfo.putExtra("ad_down_url",url);

                Object obj = adInfo.getExtra("url_type");
                if (obj != null && obj instanceof Integer) {
                    int type = (int) obj;
                    if (type != 1 && type != 2) {
                        adInfo.setDownloadUrl(url);
                        SLog.i("AD","parseDownloadObject url_type = " + obj);
                    }
                }

                String pkgName = news.log_extra.getDownloadInfo().getPackageName();
                // The package name is set only when non-empty. The remaining fields are copied
                // as-is, nulls included.
                if (!TextUtils.isEmpty(pkgName)) {
                    adInfo.setPackageName(pkgName);
                }
                adInfo.setAppName(news.log_extra.getDownloadInfo().getAppName());
                adInfo.setDeveloper(news.log_extra.getDownloadInfo().getDeveloper());
                adInfo.setPermissionsUrl(news.log_extra.getDownloadInfo().getPermissionsUrl());
                adInfo.setPrivacyUrl(news.log_extra.getDownloadInfo().getPrivacyUrl());
                String v = news.log_extra.getDownloadInfo().getVersionName();
                adInfo.setVersionName(v);

                adInfo.setAppSize(news.log_extra.getDownloadInfo().getAppSize());
                adInfo.setAppIntroUrl(news.log_extra.getDownloadInfo().getAppIntroUrl());
                adInfo.setVersionCode(news.log_extra.getDownloadInfo().getVersionCode());
                adInfo.setUpdateTime(news.log_extra.getDownloadInfo().getUpdateTime());
                adInfo.setDownloadCount(news.log_extra.getDownloadInfo().getDownloadCount());
                adInfo.setAppIconUrl(news.log_extra.getDownloadInfo().getAppIconUrl());
                adInfo.setAppScore(news.log_extra.getDownloadInfo().getAppScore());
                adInfo.setApkMd5(news.log_extra.getDownloadInfo().getApkMd5());
            }
        }
    }

    /**
     * This runs for every constructed ad, using that item's app id and key. Errors are logged and
     * swallowed, so the AdInfo build still goes ahead.
     */
    private void initCloverSdk(BCNews news) {
        try {
            CloverApi.getInstance().init(AppGlobals.getAppContext(),
                    news.log_extra.getAppId(),
                    news.log_extra.getAppKey(),
                    Builder.isTestMode(),
                    true,true);
        } catch (Throwable e) {
            SLog.e("initClover", e);
        }
    }

    /**
     * Set to true by registerViewForInteraction.
     */
    public boolean registered = false;
    public boolean reported = false;
    /**
     * Delegates the impression to adData. Any Throwable, including one from a null news reference,
     * is logged rather than thrown.
     */
    public void reportAdShow() {
        try {
            if (adData != null) {
                SLog.i("AD", "onAdShow  title:" + news.title);
                adData.reportShow();
            }
        } catch (Throwable e) {
            SLog.e("onAdShow", e);
        }
    }

    public final long intervalMs = 1000;
    public long startTime = 0;
    public long endTime = 0;

    /**
     * The check and the report run on the backup executor, not the caller's thread. The task uses
     * the news argument, not the news field, for the lookup and the stored record, and it does
     * nothing when adData is null.
     */
    public void requestAd(BCNews news) {
        ThreadManager.getBackupExecutor().submit(new Threadable("onAdRequest", false) {
                                                     @Override
                                                     public void doFire() {
                                                         if (adData != null) {
                                                             try {

                                                                 // The lookup matches on bid and ad id only. Only
                                                                 // whether a match exists matters; the last match is
                                                                 // kept just to test for null.
                                                                 NewsReport report = new NewsReport();
                                                                 report.bid = orEmpty(news.bid);
                                                                 report.adId = orEmpty(news.ad_id);
                                                                 List<NewsReport> reports = NewsReportDb.Holder.instance.selectItem(report, true, false);
                                                                 if (reports != null && reports.size() > 0) {
                                                                     report = reports.get(reports.size() - 1);
                                                                 } else {
                                                                     report = null;
                                                                 }

                                                                 if (report != null) {
                                                                     SLog.i("AD", "onAdRequest has report " + news.title
                                                                             + " adId：" + news.ad_id + " bid:：" + news.bid);
                                                                 } else {
                                                                     SLog.i("AD", "onAdRequest request " + news.title
                                                                             + " adId：" + news.ad_id + " bid:：" + news.bid);

                                                                     // The request is reported before the record is
                                                                     // inserted, so if the insert throws, the same item
                                                                     // is reported again on the next call.
                                                                     adData.reportRequest();

                                                                     // The record holds request id, item id, an empty
                                                                     // third field, bid, ad id, and app id and key, all
                                                                     // turned non-null by orEmpty, followed by four
                                                                     // boolean flags.
                                                                     NewsReport newsReport = new NewsReport(
                                                                             orEmpty(news.req_id),
                                                                             orEmpty(news.item_id),
                                                                             "",
                                                                             orEmpty(news.getBid()),
                                                                             orEmpty(news.getAdId()),
                                                                             orEmpty(news.getAdAppId()),
                                                                             orEmpty(news.getAdAppKey()),
                                                                             false,
                                                                             false,
                                                                             false,
                                                                             true
                                                                     );

                                                                     NewsReportDb.Holder.instance.insertItem(newsReport,true,false);
                                                                 }
                                                             } catch (Throwable e) {
                                                                 SLog.e("onAdRequest", e);
                                                             }
                                                         }
                                                     }
                                                 }
        );
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The click report to BCNewsReportHelper sits outside the try block, so an exception there
     * reaches the calling click listener and skips both handleClick and the interaction callback.
     * Errors from adData.handleClick are only logged.
     */
    public void handleAdClick(Activity activity, View view, int downX, int downY, int upX, int upY) {


        BCNewsReportHelper.getInstance().reportAdClick(news ,
                news.channel);
        try {
            if (adData != null) {
                adData.handleClick(activity,view,downX, downY, upX,upY);
            }
        } catch (Throwable e) {
            SLog.e("onAdClicked", e);
        }
    }

    /**
     * Null entries are skipped. The touch listener is set alongside the click listener so that
     * coordinates exist when the click fires.
     */
    private void bindClickListeners(List<View> clickViews) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnTouchListener(touchListener);
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Same as bindClickListeners but installs the creative click listener.
     */
    private void bindCreativeListeners(List<View> clickViews) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnTouchListener(touchListener);
                view.setOnClickListener(creativeClickListener);
            }
        }
    }

    /**
     * Maps an event code to the extras key holding its URLs and sends them. Unknown codes, missing
     * lists and empty lists return null, so callers must handle null. The extras are cast
     * unchecked to List<String>.
     */
    public static EventReportResult collectEventUrls(int event, AdInfo adInfo) {
        List<String> trackUrls = null;
        switch (event) {
            case 0: //展示
                trackUrls = (List<String>) adInfo.getExtra("show_urls");
                break;
            case 1: //点击
                trackUrls = (List<String>) adInfo.getExtra("click_urls");
                // Only click URLs get coordinate and size macros filled, from the click extras
                // recorded in AdInfo.
                if (trackUrls != null) {
                    trackUrls = replaceMacros(adInfo,trackUrls);
                }
                break;
            case 2:
                trackUrls = (List<String>) adInfo.getExtra("close_urls");
                break;
            case 10:
                trackUrls = (List<String>) adInfo.getExtra("start_download_urls");
                break;
            case 12:
                trackUrls = (List<String>) adInfo.getExtra("downloaded_urls");
                break;
            case 32:
                trackUrls = (List<String>) adInfo.getExtra("webview_download");
                break;
            case 40:
                trackUrls = (List<String>) adInfo.getExtra("start_new_page");
                break;
            case 53:
                trackUrls = (List<String>) adInfo.getExtra("reqeust_feed_flow_urls");
                break;
            case 15:
                trackUrls = (List<String>) adInfo.getExtra("start_installed_urls");
                break;
            case 16:
                trackUrls = (List<String>) adInfo.getExtra("installed_urls");
                // When a package name is known, "__INSTALL_PKGNAME__" is replaced with it, so
                // "pkg=__INSTALL_PKGNAME__" becomes "pkg=a.b" for package "a.b". Empty URLs are
                // dropped in that case. Without a package name, the list is sent unchanged.
                String pkgName = adInfo.getPackageName();
                if (!TextUtils.isEmpty(pkgName) && trackUrls != null) {
                    List<String> urls = new ArrayList<>();
                    for(String url: trackUrls) {
                        if (!TextUtils.isEmpty(url)) {
                            url = url.replace("__INSTALL_PKGNAME__", pkgName);
                            urls.add(url);
                        }
                    }
                    trackUrls = urls;
                }
                break;
            case 18:
                trackUrls = (List<String>) adInfo.getExtra("active_urls");
                break;
            case 19:
                trackUrls = (List<String>) adInfo.getExtra("open_urls");
                break;
            case 28:
                trackUrls = (List<String>) adInfo.getExtra("deeplink_urls");
                break;
            case 29:
                trackUrls = (List<String>) adInfo.getExtra("detail_urls");
                break;
            case 34:
                trackUrls = (List<String>) adInfo.getExtra("webview_stay_enough");
                break;
            case 35:
                trackUrls = (List<String>) adInfo.getExtra("installed_urls_2");
                break;
            case 36:
                trackUrls = (List<String>) adInfo.getExtra("launch_mini_program");
                break;
            case 37:
                trackUrls = (List<String>) adInfo.getExtra("start_new_page_deeplink");
                break;
            default:
                break;
        }

        if (trackUrls == null || trackUrls.size() == 0) {
            SLog.i("AD","ignore event type " + EventNames.getEventName(event));
            return null;
        } else {
            // Returns the aggregate from reportTrackUrls, which includes both successful and
            // failed URLs.
            EventReportResult reportResult = reportTrackUrls(trackUrls, event);
            SLog.i("AD","adInfo " + adInfo.getAdSource() + " report event "
                    + EventNames.getEventName(event) + " report succeed ");
            return reportResult;
        }
    }
}
