/*
 * Holds a map of remote config entries, key to CloudResponse, and serves typed lookups over the
 * ICloudManager binder interface. The constructor first merges in whatever JSON map was saved in
 * preferences, and applyConfig merges in more later. Until some non-empty map has been merged,
 * every getter returns the caller's default. After that, a missing key or a value that fails to
 * parse also gives the default.
 */
package app.cloud.weather;

import android.os.RemoteException;
import android.text.TextUtils;

import app.base.prefs.PreferenceUtils;
import app.permanentservice.aidl.ICloudManager;
import com.alibaba.fastjson.JSON;
import com.bc.datalayer.model.CloudResponse;

import java.util.HashMap;
import java.util.Map;

public class CloudManager extends ICloudManager.Stub {

    public static final String TAG = "MainCloudManagerImpl";
    public static final String CONFIG_KEY = "cloud_manager_config";

    /**
     * Filled with putAll, so a later config overwrites matching keys but keeps keys it does not
     * contain.
     */
    public HashMap<String, CloudResponse> cloudValues = new HashMap();

    /**
     * Set once a non-empty map is merged; nothing here sets it back to false.
     */
    public boolean loaded = false;

    public static CloudManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        loadFromPrefs();
    }

    private void loadFromPrefs() {
        // An absent entry yields the empty default and returns early, leaving loaded false.
        String sConfig = PreferenceUtils.getString("sp_name_cloud", CONFIG_KEY, "");
        if (TextUtils.isEmpty(sConfig)) {
            return;
        }

        // The TypeReference subclass carries the Map<String, CloudResponse> type so fastjson
        // builds CloudResponse values.
        Map<String, CloudResponse> values = JSON.parseObject(sConfig, new CloudMapTypeRefA(this));
        if (values != null && values.size() > 0) {
            cloudValues.putAll(values);
            loaded = true;
        }
    }

    public void applyConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        Map<String, CloudResponse> values = JSON.parseObject(config, new CloudMapTypeRefB(this));
        if (values != null && values.size() > 0) {
            cloudValues.putAll(values);
            loaded = true;
        }
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        return loaded;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }
        try {
            CloudResponse response = cloudValues.get(key);
            if (response != null) {
                // Only the exact string "1" is true; "true", "0" or a null value give false, not
                // defValue.
                return "1".equals(response.value);
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    @Override
    public int getInt(String key, int defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }
        try {
            CloudResponse response = cloudValues.get(key);
            if (response != null) {
                // A null or non-numeric value throws NumberFormatException, so "12" gives 12 but
                // "12.5" falls back to defValue.
                return Integer.parseInt(response.value);
            }
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    @Override
    public double getDouble(String key, double defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }
        try {
            CloudResponse response = cloudValues.get(key);
            if (response != null) {
                // Double.valueOf(null) throws NullPointerException, which is caught like a parse
                // failure, so both yield defValue.
                return Double.valueOf(response.value);
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    @Override
    public String getString(String key, String defValue) throws RemoteException {
        if (!isEnabled()) {
            return defValue;
        }
        try {
            CloudResponse response = cloudValues.get(key);
            if (response != null) {
                // Returns the stored value even when it is null; defValue covers only a missing
                // key or the not-loaded state.
                return response.value;
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    public CloudManager() {
        init();
    }

    @Override
    public void reset() throws RemoteException {

    }

    private static class SingletonHolder {

        public static CloudManager INSTANCE;

        static {
            // Runs during class initialization of the holder, which the JVM does once, on first
            // use.
            INSTANCE = new CloudManager();
        }

        public static CloudManager getInstance() {
            return INSTANCE;
        }
    }
}
