package com.bc.mediation.core.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad placement: its type (original_adv = native, openapp_adv = splash), cache settings and ad sources.
 */
public class Placement {
    public String id;
    public String type;
    public boolean cacheEnabled;
    public int cacheCount;
    public List<AdConfig> adConfigs = new ArrayList<>();

    public static Placement fromJson(JSONObject o) {
        Placement p = new Placement();
        p.id = o.optString("id");
        p.type = o.optString("type");
        p.cacheEnabled = o.optInt("cache", 0) == 1;
        p.cacheCount = o.optInt("cache_count", 1);
        JSONArray sources = o.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONObject s = sources.optJSONObject(i);
                if (s != null) {
                    p.adConfigs.add(AdConfig.fromJson(p.id, p.type, s));
                }
            }
        }
        return p;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }
}
