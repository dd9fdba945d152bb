/*
 * Serves as the process-wide binder endpoint that hands the other side one manager object per
 * interface, each created on first request. It also stores the MainListener that the other side
 * registers, and it exposes a Handler on the main looper for posting work back to the UI thread.
 * The getter names don't match their return types, so go by the type: for example
 * getDownloadManager returns the WeatherManager.
 */
package app.service;

import android.os.Handler;
import android.os.Looper;

import app.permanentservice.aidl.CoreListener;
import app.permanentservice.aidl.HotWordManager;
import app.permanentservice.aidl.ICloudManager;
import app.permanentservice.aidl.MainListener;
import app.permanentservice.aidl.NotificationManager2;
import app.permanentservice.aidl.SharedPreferenceManager;
import app.permanentservice.aidl.WeatherManager;
import app.cloud.weather.CloudManagerService;
import app.cloud.weather.HotWordsManager;
import app.cloud.weather.HotWordsNotification;
import app.cloud.weather.NotificationSettings;
import app.cloud.weather.WeatherNotificationService;
import app.context.AppRuntime;

public class ServiceProvider extends CoreListener.Stub {
    private ICloudManager networkService;
    private NotificationManager2 primaryService;
    private WeatherManager configService;
    private HotWordManager cacheService;
    private SharedPreferenceManager storageService;
    private MainListener callback;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread even when the
     * binder call comes in on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ServiceProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public MainListener getCallback() {
        return callback;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void registerMainListener(MainListener mainListener) {
        // Each call replaces the previous listener, so the last registration wins.
        this.callback = mainListener;
    }

    // Managers are created lazily on first request
    @Override
    public synchronized ICloudManager getCloudManager() {
        // Methods are synchronized so concurrent calls get the same instance instead of each
        // building its own.
        if (networkService == null) {
            networkService = new CloudManagerService();
        }
        return networkService;
    }

    @Override
    public synchronized HotWordManager getHotWordManager() {
        if (cacheService == null) {
            cacheService = new HotWordsManager();
        }
        return cacheService;
    }

    @Override
    public synchronized NotificationManager2 getSyncManager() {
        if (primaryService == null) {
            primaryService = new HotWordsNotification();
        }
        return primaryService;
    }

    @Override
    public synchronized WeatherManager getDownloadManager() {
        if (configService == null) {
            configService = new WeatherNotificationService();
        }
        return configService;
    }

    @Override
    public synchronized SharedPreferenceManager getSearchManager() {
        if (storageService == null) {
            // This manager needs an application context, which comes from AppRuntime when it is
            // first requested.
            storageService = new NotificationSettings(AppRuntime.RuntimeHolder.INSTANCE.getContext());
        }
        return storageService;
    }

    /**
     * The JVM initializes this holder class on first access to getInstance, which makes creation
     * lazy and thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static ServiceProvider INSTANCE = new ServiceProvider();

        public static ServiceProvider getInstance() {
            return INSTANCE;
        }
    }

    private ServiceProvider() {
    }
}
