/*
 * Singleton facade for weather commands. Where ProcessRole.mainFlag is set, each command is posted
 * as a task to the connection's work thread, which calls getRemoteWeather() if connected;
 * elsewhere it calls ServiceProvider's getDownloadManager() directly. The local class and the
 * remote interface share the simple name WeatherManager; the tasks' fields refer to this class.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.cloud.weather.WeatherNotificationService;
import app.context.ProcessRole;
import app.notification.service.PermanentNotificationManager;
import app.service.ServiceProvider;
import com.lornelio.browser.model.weather.WeatherBean;

/**
 * 发起天气更新
 */
public class WeatherManager extends BaseRemoteService {
    public static final String NAME = "WeatherManager";

    /**
     * The interval argument differs by path: 1 via WeatherIntervalTask in the main process, and 2
     * when called directly elsewhere.
     */
    public void startUpdates() {
        if (ProcessRole.mainFlag) {
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new WeatherIntervalTask(WeatherManager.this));
        } else {
            try {
                ServiceProvider.getInstance().getDownloadManager().setRefreshInterval(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths end in the remote stopUpdates() call: WeatherStartTask runs it on the work
     * thread, and the other branch calls it directly.
     */
    public void refreshWeather() {
        if (ProcessRole.mainFlag) {
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new WeatherStartTask(WeatherManager.this));
        } else {
            try {
                ServiceProvider.getInstance().getDownloadManager().stopUpdates();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both paths end in requestWeather(), either through WeatherStopTask or directly.
     */
    public void stopUpdates() {
        if (ProcessRole.mainFlag) {
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new WeatherStopTask(WeatherManager.this));
        } else {
            try {
                ServiceProvider.getInstance().getDownloadManager().requestWeather();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateWeather(String location, String condition, String description, String source,double latitude,double longitude) {
        if (ProcessRole.mainFlag) {
            // The six arguments are captured in WeatherUpdateTask now and sent when the task runs.
            // An update posted while unbound is dropped at run time.
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new WeatherUpdateTask(WeatherManager.this, location, condition, description, source,latitude,longitude));
        } else {
            try {
                ServiceProvider.getInstance().getDownloadManager().updateWeather(location, condition, description, source,latitude,longitude);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public WeatherBean getWeather() {
        // Throws RuntimeException outside the coreFlag process. Inside it, the download manager
        // must be a WeatherNotificationService; any exception, including a failed cast, yields
        // null.
        if(!ProcessRole.coreFlag){
            throw new RuntimeException("can only invoke in service process!!");
        }else{
            WeatherBean weatherBean=null;
            try {
                weatherBean= ((WeatherNotificationService) ServiceProvider.getInstance().getDownloadManager()).getCurrentWeather();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weatherBean;
        }


    }

    private static class WeatherManagerHolder {
        public static WeatherManager INSTANCE = new WeatherManager();

        public static WeatherManager getInstance() {
            return INSTANCE;
        }
    }

    public static WeatherManager getInstance() {
        return WeatherManagerHolder.getInstance();
    }
}
