package com.bc.mediation.core.model;

import com.bc.mediation.core.config.Placement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation configuration of the app as sent by the config server:
 * <pre>
 * {"country":"..", "init_delay":3600,
 *  "mediations":[{"name":"gdt","app_id":"..","app_key":".."}],
 *  "placements":[{"id":"..","type":"original_adv","cache":1,"cache_count":1,
 *                 "sources":[{"id":"..","name":"gdt","app_id":"..","pos_id":"..","priority":1,"weight":100,
 *                             "render_type":0,"load_timeout":5000,"cache_seconds":1800}]}]}
 * </pre>
 */
public class AppConfig {
    public String country = "";
    public int initDelay = 3600;
    public List<MediationInfo> mediations = new ArrayList<>();
    public Map<String, Placement> placements = new LinkedHashMap<>();

    public static AppConfig parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        AppConfig c = new AppConfig();
        c.country = o.optString("country", "");
        c.initDelay = o.optInt("init_delay", 3600);
        JSONArray ms = o.optJSONArray("mediations");
        if (ms != null) {
            for (int i = 0; i < ms.length(); i++) {
                JSONObject m = ms.optJSONObject(i);
                if (m != null) {
                    c.mediations.add(MediationInfo.fromJson(m));
                }
            }
        }
        JSONArray ps = o.optJSONArray("placements");
        if (ps != null) {
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.optJSONObject(i);
                if (p != null) {
                    Placement placement = Placement.fromJson(p);
                    c.placements.put(placement.getId(), placement);
                }
            }
        }
        return c;
    }

    public String getCountry() {
        return country;
    }

    /** Seconds until the configuration is requested again. */
    public int getInitDelay() {
        return initDelay;
    }

    public List<MediationInfo> getMediations() {
        return mediations;
    }

    public Placement getPlacement(String id) {
        return id == null ? null : placements.get(id);
    }
}
