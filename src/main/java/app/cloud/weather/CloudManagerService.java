/*
 * Holds cloud configuration entries keyed by name and serves typed lookups over the ICloudManager
 * binder interface. Until any entries are loaded, each lookup returns the caller's default. The
 * constructor restores the cached map from preferences and then calls reset(). reset() fetches a
 * fresh list on the io scheduler, delivers it on the ui scheduler to a CloudSubscriber that is
 * given this instance, and allows at most one request per 60 seconds. Static helpers give outside
 * code the map, saving it to preferences, and pushing it as JSON to the ServiceProvider callback.
 */
package app.cloud.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.CloudResponse;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

import app.context.AppRuntime;
import app.permanentservice.aidl.ICloudManager;
import app.resources4.AnalyticsTracker;
import app.service.ServiceProvider;

import app.base.prefs.PreferenceUtils;

import java.util.HashMap;

/**
 * 云配置管理器
 */
public class CloudManagerService extends ICloudManager.Stub {

    public static final String TAG = "ServiceCloudManagerImpl";
    /**
     * Map from config key to entry. loadFromPreferences merges into it, each typed getter reads
     * it, and saveToPreferences and pushToRemote serialize it whole.
     */
    public HashMap<String, CloudResponse> cloudConfigs = new HashMap<>();
    /**
     * Set by loadFromPreferences when the cached map is non-empty. While it is false, every typed
     * getter returns defValue without touching the map.
     */
    public boolean configLoaded = false;
    /**
     * Epoch milliseconds when reset last started a request. Zero means none yet, which skips the
     * throttle check.
     */
    public long lastRequestTime;
    /**
     * Key in the "sp_name_cloud" preference store under which the whole map is kept as a single
     * JSON string.
     */
    public static final String CONFIG_KEY = "cloud_manager_config";

    public CloudManagerService() {
        lastRequestTime = 0;
        // Cached entries are loaded before the first network request, so getters can answer while
        // that request is pending.
        init();
    }


    @Override
    public synchronized void reset() {
        // Requests closer than 60 seconds apart are skipped
        if (lastRequestTime > 0 && (System.currentTimeMillis() - lastRequestTime) / 1000 < 60) {
            String message = "requestConfig: " + lastRequestTime + "---" + (System.currentTimeMillis() - lastRequestTime) / 1000 * 1000;
            return;
        }

        // The time is recorded before the request is sent, so a request that fails still blocks
        // retries for 60 seconds. Because the check uses integer division, 59,999 ms gives 59 and
        // is skipped, while 60,000 ms gives 60 and proceeds.
        lastRequestTime = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        // The device id is the only request parameter. getAndroidId returns "" if the lookup
        // throws.
        params.put("deviceId", getAndroidId(AppRuntime.RuntimeHolder.instance.getContext()));

        CloudSubscriber sub = new CloudSubscriber(this);
        DataManagerImpl.SingletonHolder.INSTANCE.getCloudList(params).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(sub);

        // The event is logged once for each request actually sent. Throttled calls return earlier
        // and log nothing.
        reportOnlineActive();
    }

    @Override
    public boolean isEnabled() {
        return configLoaded;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }

        try {
            CloudResponse config = cloudConfigs.get(key);
            if (config != null) {
                // Only the exact string "1" reads as true. Values such as "true", "0" or a null
                // value give false, not defValue.
                return "1".equals(config.value);
            }
        } catch (Exception ignore) {
        }
        return defValue;
    }

    @Override
    public int getInt(String key, int defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }
        try {
            CloudResponse config = cloudConfigs.get(key);
            if (config != null) {
                // A value that is not a whole decimal int, such as "1.5" or null, throws
                // NumberFormatException and falls through to defValue.
                int value = Integer.parseInt(config.value);
                return value;
            }
        } catch (NumberFormatException ignore) {
        }
        return defValue;
    }

    @Override
    public String getString(String key, String defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }

        try {
            CloudResponse config = cloudConfigs.get(key);
            if (config != null) {
                // An entry whose value is null returns null rather than defValue.
                return config.value;
            }
        } catch (Exception ignore) {
        }
        return defValue;
    }

    private void loadFromPreferences() {
        String data = PreferenceUtils.get("sp_name_cloud", CONFIG_KEY, "");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        HashMap<String, CloudResponse> configs = JSON.parseObject(data,
                new TypeReference<HashMap<String, CloudResponse>>() {
                });
        // Entries are merged, so keys already in memory but absent from the cache are kept. An
        // empty map leaves configLoaded unchanged.
        if (configs != null && configs.size() > 0) {
            cloudConfigs.putAll(configs);
            configLoaded = true;
        }
    }

    private void saveToPreferences() {
        // The whole map is written, replacing any earlier string under CONFIG_KEY.
        String configsInfo = JSON.toJSONString(cloudConfigs);
        PreferenceUtils.put("sp_name_cloud", CONFIG_KEY, configsInfo);
    }

    private void reportOnlineActive() {
        AnalyticsTracker.logCustomEvent(AppRuntime.getInstance().getContext(), "online_active", new Bundle());
    }

    public void init() {
        loadFromPreferences();
        reset();
    }

    public static HashMap getCloudConfigs(CloudManagerService configManagerImpl) {
        return configManagerImpl.cloudConfigs;
    }

    public static void saveToLocal(CloudManagerService configManagerImpl) {
        configManagerImpl.saveToPreferences();
    }

    public static void syncToRemote(CloudManagerService configManagerImpl) {
        configManagerImpl.pushToRemote();
    }

    private void pushToRemote() {
        try {
            if (ServiceProvider.getInstance().getCallback() != null) {
                // Nothing is sent when no callback is registered. A RemoteException is printed and
                // dropped.
                ServiceProvider.getInstance().getCallback().onUrlChanged(JSON.toJSONString(cloudConfigs));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getDouble(String key, double defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }

        try {
            CloudResponse config = cloudConfigs.get(key);
            if (config != null) {
                // Double.valueOf also accepts forms such as "1e3", which gives 1000.0. A null or
                // non-numeric value throws and falls back to defValue.
                double value = Double.valueOf(config.value);
                return value;
            }
        } catch (Exception ignore) {
        }
        return defValue;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

}
