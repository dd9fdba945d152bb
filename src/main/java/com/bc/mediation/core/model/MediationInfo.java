package com.bc.mediation.core.model;

import org.json.JSONObject;

/**
 * An ad network the app is registered with (name, app id / key) and whether it could be set up.
 */
public class MediationInfo {
    public String name;
    public String appId;
    public String appKey;
    public boolean connected;

    public static MediationInfo fromJson(JSONObject o) {
        MediationInfo m = new MediationInfo();
        m.name = o.optString("name");
        m.appId = o.optString("app_id");
        m.appKey = o.optString("app_key");
        return m;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isConnected() {
        return connected;
    }
}
