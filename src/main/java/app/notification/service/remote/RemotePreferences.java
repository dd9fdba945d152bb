/*
 * Singleton facade for typed config reads by key with a caller default. Unlike the other facades,
 * it does not use the bound connection. Where ProcessRole.mainFlag is set, it reads
 * CloudManager.getInstance() directly; elsewhere it uses ServiceProvider's getCloudManager().
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.cloud.weather.CloudManager;
import app.context.ProcessRole;
import app.service.ServiceProvider;

public class RemotePreferences extends BaseRemoteService {

    /**
     * Each getter returns the caller's default when a RemoteException is thrown; for example,
     * getInt(key, 5) yields 5 if the ServiceProvider call throws.
     */
    public String getString(String key, String defValue) {
        try {
            if (ProcessRole.mainFlag) {
                return CloudManager.getInstance().getString(key, defValue);
            } else {
                return ServiceProvider.getInstance().getCloudManager().getString(key, defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }


    public double getDouble(String key, double defaultValue) {
        try {
            if (ProcessRole.mainFlag) {
                return CloudManager.getInstance().getDouble(key, defaultValue);
            } else {
                return ServiceProvider.getInstance().getCloudManager().getDouble(key, defaultValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public int getInt(String key, int defaultValue) {
        try {
            if (ProcessRole.mainFlag) {
                return CloudManager.getInstance().getInt(key, defaultValue);
            } else {
                return ServiceProvider.getInstance().getCloudManager().getInt(key, defaultValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (ProcessRole.mainFlag) {
                return CloudManager.getInstance().getBoolean(key, defaultValue);
            } else {
                return ServiceProvider.getInstance().getCloudManager().getBoolean(key, defaultValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    /**
     * Throws RuntimeException in the mainFlag process, so callers there must not call it.
     * Elsewhere it calls reset() on the cloud manager. In the main process, onServiceConnected
     * instead calls reset() through the bound service's cloud manager.
     */
    public void sync() {
        if(ProcessRole.mainFlag){
            throw new RuntimeException("can only invoke in service process!!");
        }else{
            try {
                ServiceProvider.getInstance().getCloudManager().reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lazy holder: the instance is created on the first getInstance() call or the first access to
     * Holder.
     */
    public static class RemotePreferencesHolder {
        public static RemotePreferences INSTANCE = new RemotePreferences();

        public static RemotePreferences getInstance() {
            return INSTANCE;
        }
    }

    public static RemotePreferences getInstance() {
        return RemotePreferencesHolder.getInstance();
    }

    /** the same instance under the name some callers use */
    public static class Holder {
        /**
         * Copied when Holder is first initialized. Because RemotePreferencesHolder.INSTANCE is not
         * final, a later reassignment of it would not be seen here.
         */
        public static final RemotePreferences INSTANCE = RemotePreferencesHolder.INSTANCE;
    }

    /** {@link #getInt(String, int)} under the name some callers use */

}
