/*
 * Binder callback given to the in-app web view. It returns the page URL, forwards download
 * requests to the manager, and maps numbered page actions to tracking events for the ad. Actions
 * 33, 37 and 40 attach the map's "url" and "isTouch" values when a url is present. Actions 34, 37
 * and 40 also send the raw action number through trackEventAsync; 37 and 40 do so only once per
 * shared flag.
 */
package com.bc.adcache;

import android.text.TextUtils;

import com.bc.aidl.IWebViewListener;

import java.util.Map;

public class WebViewListener extends IWebViewListener.Stub {
    public final DownloadListener2 downloadListener;
    public final String url;
    /**
     * These flag arrays are shared with the DownloadListener2 call that built this object, and
     * only element 0 is used.
     */
    public final boolean[] reported40;
    public final boolean[] reported33;

    public WebViewListener(DownloadListener2 downloadListener, String url, boolean[] reported40, boolean[] reported33) {
        this.downloadListener = downloadListener;
        this.url = url;
        this.reported40 = reported40;
        this.reported33 = reported33;
    }

    @Override
    public void requestDownload(String str) {
        // Empty or null strings are ignored.
        if (!TextUtils.isEmpty(str)) {
            downloadListener.manager.requestDownload2(str, downloadListener.adInfo);
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void action(int i, Map map) {
        // This stays false unless the map holds a Boolean under "isTouch"; values of any other
        // type are ignored.
        boolean isTouch = false;
        switch (i) {
            case 33:
                // Without a "url" key, event 50107 is tracked bare, with no URL or touch flag.
                if (map != null && map.containsKey("url")) {
                    String url2 = (String) map.get("url");
                    if (map.containsKey("isTouch")) {
                        Object isTouch2 = map.get("isTouch");
                        if (isTouch2 instanceof Boolean) {
                            isTouch = (Boolean) isTouch2;
                        }
                    }
                    AdCacheManager.trackTouchEventOf(downloadListener.manager, downloadListener.adInfo, 50107, url2, isTouch);
                    return;
                }
                AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50107);
                return;
            case 34:
                AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50108);
                // Unlike 37 and 40, action 34 sends trackEventAsync every time it arrives.
                downloadListener.manager.trackEventAsync(i, downloadListener.adInfo);
                return;
            case 37:
                if (map == null || !map.containsKey("url")) {
                    AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50111);
                } else {
                    String url3 = (String) map.get("url");
                    if (map.containsKey("isTouch")) {
                        Object isTouch3 = map.get("isTouch");
                        if (isTouch3 instanceof Boolean) {
                            isTouch = (Boolean) isTouch3;
                        }
                    }
                    AdCacheManager.trackTouchEventOf(downloadListener.manager, downloadListener.adInfo, 50111, url3, isTouch);
                }
                // reported33 guards action 37. The first 37 sends trackEventAsync(37); later ones
                // send only 50111.
                if (!reported33[0]) {
                    reported33[0] = true;
                    downloadListener.manager.trackEventAsync(i, downloadListener.adInfo);
                    return;
                }
                return;
            case 38:
                AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50112);
                return;
            case 39:
                if (map == null || !map.containsKey("costTime")) {
                    AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50113);
                    return;
                } else {
                    // The value is cast to Long and passed as the duration of event 50113, so it
                    // must be stored as a Long.
                    AdCacheManager.sendCostTime(downloadListener.manager, downloadListener.adInfo, 50113, ((Long) map.get("costTime")).longValue());
                    return;
                }
            case 40:
                if (map == null || !map.containsKey("url")) {
                    AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50114);
                } else {
                    String url4 = (String) map.get("url");
                    if (map.containsKey("isTouch")) {
                        Object isTouch4 = map.get("isTouch");
                        if (isTouch4 instanceof Boolean) {
                            isTouch = (Boolean) isTouch4;
                        }
                    }
                    AdCacheManager.trackTouchEventOf(downloadListener.manager, downloadListener.adInfo, 50114, url4, isTouch);
                }
                // reported40 works the same way for action 40.
                if (!reported40[0]) {
                    reported40[0] = true;
                    downloadListener.manager.trackEventAsync(i, downloadListener.adInfo);
                    return;
                }
                return;
            default:
                // Unknown action numbers are ignored.
                return;
        }
    }
}
