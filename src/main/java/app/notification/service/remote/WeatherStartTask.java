/*
 * Runnable posted by WeatherManager.refreshWeather() in the main process. On the work thread, if
 * bound, it calls stopUpdates() on the bound service's weather interface. When unbound it skips
 * the call rather than starting a bind, and a RemoteException is printed.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.notification.service.PermanentNotificationManager;

public class WeatherStartTask implements Runnable {
    public final WeatherManager manager;

    public WeatherStartTask(WeatherManager weatherManager) {
        this.manager = weatherManager;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteWeather().stopUpdates();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
