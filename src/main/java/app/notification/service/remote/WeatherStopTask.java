/*
 * Runnable posted by WeatherManager.stopUpdates() in the main process. On the work thread, if
 * bound, it calls requestWeather() on the bound service's weather interface. When unbound it skips
 * the call without starting a bind, and a RemoteException is printed.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.notification.service.PermanentNotificationManager;

public class WeatherStopTask implements Runnable {
    public final WeatherManager manager;

    public WeatherStopTask(WeatherManager weatherManager) {
        this.manager = weatherManager;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteWeather().requestWeather();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
