/*
 * Runnable that carries one weather update from WeatherManager.updateWeather() to the work thread.
 * If the service is bound at run time, it passes the six values to the bound weather interface's
 * updateWeather. If unbound then, the update is discarded; a RemoteException is printed.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.notification.service.PermanentNotificationManager;

public class WeatherUpdateTask implements Runnable {
    public final WeatherManager manager;
    /**
     * These final fields keep the values as they were when updateWeather was called. The doubles
     * are copied, and the String fields need no copy because strings are immutable.
     */
    public final String location;
    public final String condition;
    public final String description;
    public final String source;
    public final double latitude;
    public final double longitude;

    public WeatherUpdateTask(WeatherManager manager, String location, String condition, String description, String source, double latitude, double longitude) {
        this.manager = manager;
        this.location = location;
        this.condition = condition;
        this.description = description;
        this.source = source;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteWeather().updateWeather(location, condition, description, source,latitude,longitude);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
