/*
 * Stops waiting for a location fix: any message it handles removes the loader's pending location
 * callback from LocationManager2 and clears it on the loader. A fix that arrives later no longer
 * reaches that callback.
 */
package app.weather;

import android.os.Handler;
import android.os.Message;

import app.async.LocationManager2;

import app.base.lib.core.util.Logger;

public class WeatherTimeoutHandler extends Handler {

    public final WeatherManager2 loader;

    public WeatherTimeoutHandler(WeatherManager2 loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        LocationManager2 locationManager = LocationManager2.getInstance();
        // With no location manager or no registered callback, the message does nothing.
        if (locationManager != null && WeatherManager2.getLocationCallback(loader) != null) {
            Logger.info("weather", "remove listener");
            locationManager.removeListener(WeatherManager2.getLocationCallback(loader));
            WeatherManager2.setLocationCallback(loader, (WeatherManager2.LocationCallback) null);
        }
    }
}
