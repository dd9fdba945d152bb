/*
 * Runnable posted by WeatherManager.startUpdates() in the main process. On the work thread, if
 * bound, it calls setRefreshInterval(1) on the bound service's weather interface; otherwise it
 * does nothing. A RemoteException is printed and dropped.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.notification.service.PermanentNotificationManager;

public class WeatherIntervalTask implements Runnable {
    public final WeatherManager manager;

    public WeatherIntervalTask(WeatherManager weatherManager) {
        this.manager = weatherManager;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteWeather().setRefreshInterval(1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
