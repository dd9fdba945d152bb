/*
 * Keeps one NewsNativeAd per news ad in a process-wide static map. Each ad is created and its
 * request started on first lookup, then reused until clear empties the map.
 */
package com.hs.feed.model.entity;

import java.util.HashMap;

public class EntityCache {

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    public NewsNativeAd getOrCreate(BCNews news) {
        // The key is bid and ad_id joined together. requestAd runs only when the entry is new, so
        // an ad is requested again only after clear.
        NewsNativeAd nativeAd = cache.get(news.bid + news.ad_id);
        if (nativeAd == null) {
            nativeAd = new NewsNativeAd(news);
            cache.put(news.bid + news.ad_id , nativeAd);
            nativeAd.requestAd(news);
        }
        return nativeAd;
    }

    public static HashMap<String, NewsNativeAd> cache = new HashMap<String, NewsNativeAd>();

    public static EntityCache getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        public static EntityCache instance = new EntityCache();
    }
}
