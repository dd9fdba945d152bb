/*
 * Acts on the URL resolved for an ad. HTTP and HTTPS links open in the in-app web view activity,
 * which is given two binder callbacks built here. Any other link, or a failure while launching,
 * goes to AdOpener instead. Both callbacks keep this object to reach its manager and ad.
 */
package com.bc.adcache;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bc.activities.CloverWebViewActivity;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.adsdk.UrlCallback;
import com.bc.link.open.AdOpener;
import com.calvotro.loader.AdInfo;

import app.events.EventHelper;
import app.debug.DebugFlags;

public class DownloadListener2 implements UrlCallback {
    public final AdCacheManager manager;
    public final AdInfo adInfo;

    public DownloadListener2(AdCacheManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onResult(String url) {
        // An empty or null URL is dropped and no event is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("https:") || url.startsWith("http:")) {
            try {
                // This is sent before the launch, so a launch that throws reports both 50101 and
                // 50103.
                AdCacheManager.trackAdEventCode(manager, adInfo, 50101);
                Intent intent = new Intent(AdCacheManager.getContext(manager), CloverWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uuid", this.adInfo.getUuid());
                AdTracker.getInstance().track(this.adInfo);
                // These one-element arrays are mutable flags shared with the WebViewListener. Each
                // call makes new ones, so each opened page reports its first 37 and 40 actions
                // once.
                boolean[] reported40 = {false};
                boolean[] reported33 = {false};
                WebViewListener binder = new WebViewListener(this, url, reported40, reported33);
                bundle.putBinder("binder_listener", binder);
                AdActionListener binder2 = new AdActionListener(this);
                bundle.putBinder("binder_ad_action_listener", binder2);
                intent.putExtras(bundle);
                intent.putExtra("intent_ad_id", this.adInfo.getAdId());
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity
                // from a context that is not an activity.
                intent.addFlags(268435456);
                // In debug mode the intent goes to EventHelper as a fragment replacement, and the
                // activity is not started.
                if (DebugFlags.enabled) {
                    EventHelper.EventHelperHolder.instance.postReplaceFragment(2, intent);
                }
                else {
                    AdCacheManager.getContext(manager).startActivity(intent);
                }
                manager.trackEventAsync(29, this.adInfo);
            } catch (Exception e) {
                AdCacheManager.sendEventBasic(manager, adInfo, 50103, 1, "catch Exception");
                AdOpener.openUrl(AdCacheManager.getContext(manager), url);
                e.printStackTrace();
            }
        } else {
            AdOpener.openUrl(AdCacheManager.getContext(manager), url);
        }
    }
}
