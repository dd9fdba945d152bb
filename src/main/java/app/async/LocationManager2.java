package app.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resources4.AppComponents;

/**
 * The device location through the AMap location SDK: one-shot fixes on request, the last good fix
 * kept for later readers, and the result handed to the registered listeners (weather, city picker,
 * the web views' geolocation hack). Listeners hear of a timeout when no answer came in time.
 */
public class LocationManager2 implements AMapLocationListener {

    public static final long TIMEOUT_MILLIS = 20000L;

    private static volatile LocationManager2 instance;

    private final List<LocationListener2> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    private AMapLocationClient client;
    private AMapLocation location;
    private boolean locating;

    private LocationManager2() {
    }

    /** the manager; null while the application context is not there yet */
    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    private synchronized AMapLocationClient client() {
        if (client == null) {
            Context context = AppComponents.appContext;
            if (context == null) {
                return null;
            }
            try {
                AMapLocationClient newClient = new AMapLocationClient(context.getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                option.setHttpTimeOut(TIMEOUT_MILLIS);
                newClient.setLocationOption(option);
                newClient.setLocationListener(this);
                client = newClient;
            } catch (Throwable t) {
                // the SDK could not start (no location service on this device): no fixes
                return null;
            }
        }
        return client;
    }

    /** the last good fix of this run, else the SDK's last known one */
    public AMapLocation getLocation() {
        if (location != null) {
            return location;
        }
        AMapLocationClient c = client();
        if (c != null) {
            AMapLocation last = c.getLastKnownLocation();
            if (last != null && last.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                return last;
            }
        }
        return null;
    }

    public AMapLocation getLastLocation() {
        return getLocation();
    }

    public void addListener(LocationListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    public void register(LocationListener2 listener) {
        addListener(listener);
    }

    public void unregister(LocationListener2 listener) {
        removeListener(listener);
    }

    /** asks the SDK for a fresh fix */
    public void startLocating() {
        AMapLocationClient c = client();
        if (c == null) {
            for (LocationListener2 listener : listeners) {
                listener.onLocationFailed();
            }
            return;
        }
        locating = true;
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        c.startLocation();
    }

    public void startLocation() {
        startLocating();
    }

    public void stopLocation() {
        locating = false;
        mainHandler.removeCallbacks(timeoutTask);
        AMapLocationClient c = client;
        if (c != null) {
            c.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        locating = false;
        mainHandler.removeCallbacks(timeoutTask);
        List<LocationListener2> targets = new ArrayList<>(listeners);
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            location = aMapLocation;
            for (LocationListener2 listener : targets) {
                listener.onLocationChanged(aMapLocation);
            }
        } else {
            for (LocationListener2 listener : targets) {
                listener.onLocationFailed();
            }
        }
    }

    private void onTimeout() {
        if (!locating) {
            return;
        }
        locating = false;
        AMapLocationClient c = client;
        if (c != null) {
            c.stopLocation();
        }
        for (LocationListener2 listener : new ArrayList<>(listeners)) {
            listener.onLocationTimeout();
        }
    }
}
