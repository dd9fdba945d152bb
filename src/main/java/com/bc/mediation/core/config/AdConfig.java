package com.bc.mediation.core.config;

import org.json.JSONObject;

/**
 * One ad source of a placement: the network, its ids and the waterfall settings.
 */
public class AdConfig {
    public String id;
    public String placementId;
    public String posType;
    public String adsenseId;
    public String name;
    public String adsAppId;
    public String adsAppKey;
    public String adsPosId;
    public int priority;
    public int weight;
    public int renderType;
    public long loadTimeout = 5000;
    public int cacheSeconds = 1800;
    public String configAdn;
    public double price;

    public static AdConfig fromJson(String placementId, String posType, JSONObject o) {
        AdConfig c = new AdConfig();
        c.placementId = placementId;
        c.posType = posType;
        c.id = o.optString("id");
        c.adsenseId = o.optString("adsense_id", c.id);
        c.name = o.optString("name");
        c.adsAppId = o.optString("app_id");
        c.adsAppKey = o.optString("app_key");
        c.adsPosId = o.optString("pos_id");
        c.priority = o.optInt("priority");
        c.weight = o.optInt("weight");
        c.renderType = o.optInt("render_type");
        c.loadTimeout = o.optLong("load_timeout", 5000);
        c.cacheSeconds = o.optInt("cache_seconds", 1800);
        c.configAdn = o.optString("config_adn");
        c.price = o.optDouble("price", 0);
        return c;
    }

    public String getId() {
        return id;
    }

    /** Network of the source: admob, evtatec, facebook, gdt, mopub, toutiao. */
    public String getName() {
        return name;
    }

    public String getNetworkName() {
        return name;
    }

    /** The network's position (unit / code) id. */
    public String getPosId() {
        return adsPosId;
    }

    public String getUnitId() {
        return adsPosId;
    }

    public String getCodeId() {
        return adsPosId;
    }

    public String getAdsPosId() {
        return adsPosId;
    }

    public String getAppId() {
        return adsAppId;
    }

    public String getAdsAppId() {
        return adsAppId;
    }

    public String getAdsAppKey() {
        return adsAppKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPosType() {
        return posType;
    }

    public String getAdsenseId() {
        return adsenseId;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    /** 0: native rendering by the app, otherwise the network's template (express) rendering. */
    public int getRenderType() {
        return renderType;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public int getCacheSeconds() {
        return cacheSeconds;
    }

    /** Cache lifetime in milliseconds. */
    public long getCacheDuration() {
        return cacheSeconds * 1000L;
    }

    public String getConfigAdn() {
        return configAdn;
    }

    public double getPrice() {
        return price;
    }
}
