package app.async;

import com.amap.api.location.AMapLocation;

/**
 * Listener of LocationManager2: a fix, a failed attempt, or no answer in time.
 */
public interface LocationListener2 {

    void onLocationChanged(AMapLocation location);

    default void onLocationFailed() {
    }

    default void onLocationTimeout() {
    }
}
