package com.bc.mediation.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bc.mediation.core.TrackingReporter;
import com.bc.mediation.core.config.PlacementManager;
import com.bc.mediation.core.model.AppConfig;
import com.bc.mediation.core.model.MediationInfo;
import com.bc.mediation.sdk.BcAds;
import com.calvotro.loader.CloverApi;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets up the ad networks of the configuration; only networks that were set up take part in the waterfalls.
 */
public class CoreInitializer {
    private static final Set<String> availableNetworks = new HashSet<>();

    private boolean initialized;

    public static synchronized boolean isNetworkAvailable(String name) {
        return name != null && availableNetworks.contains(name);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean initCore(Context context) {
        AppConfig config = PlacementManager.getAppConfig(context);
        if (config == null) {
            return false;
        }
        for (MediationInfo info : config.getMediations()) {
            long start = System.currentTimeMillis();
            TrackingReporter.trackMInit(context, info);
            try {
                if ("evtatec".equals(info.getName())) {
                    CloverApi.getInstance().init(context, info.getAppId(), info.getAppKey(),
                            "0".equals(BcAds.getModeType(context)));
                }
                info.connected = !TextUtils.isEmpty(info.getName());
                if (info.connected) {
                    synchronized (CoreInitializer.class) {
                        availableNetworks.add(info.getName());
                    }
                    TrackingReporter.trackMInitSuccess(context, info, start);
                } else {
                    TrackingReporter.trackMInitError(context, info, "1008");
                }
            } catch (Throwable t) {
                TrackingReporter.trackMInitError(context, info, "1008");
            }
        }
        initialized = true;
        return true;
    }
}
