/*
 * Relays the result of a default-weather request to the ServiceProvider callback as a status code:
 * 1 with weather JSON on success, 2 with null on failure, and 3 with null when no city is found.
 * On success it stores the bean as the owner's defaultWeather, which getCurrentWeather prefers
 * over located weather, and hides the remote notification. A null bean sends nothing and changes
 * no state.
 */
package app.cloud.weather;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.lornelio.browser.model.weather.WeatherBean;

import app.notification.service.remote.RemoteNotificationService;
import app.service.ServiceProvider;
import app.weather.WeatherManager;

/**
 * 获取默认天气信息回调
 */
public class DefaultWeatherCallback implements WeatherManager.WeatherCallback {

    public final WeatherNotificationService owner;

    public DefaultWeatherCallback(WeatherNotificationService owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed() {
        try {
            Object[] logArgs = {"hwh", "getDefaultWeatherInfoFailed"};
            if (ServiceProvider.getInstance().getCallback() != null) {
                // When no callback is registered nothing is sent. A RemoteException is printed and
                // swallowed.
                ServiceProvider.getInstance().getCallback().onStatusChanged(null, 2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoCity() {
        try {
            Object[] logArgs = {"hwh", "getDefaultWeatherInfoLocationFailed"};
            if (ServiceProvider.getInstance().getCallback() != null) {
                ServiceProvider.getInstance().getCallback().onStatusChanged(null, 3);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeatherReceived(WeatherBean weatherBean) {
        if (weatherBean != null) {
            // The bean is stored before the status is sent, so the owner already holds it when the
            // callback fires.
            WeatherNotificationService.setDefaultWeather(owner, weatherBean);
            RemoteNotificationService.getInstance().hide();
            String weatherJson = JSON.toJSONString(weatherBean);
            try {
                if (ServiceProvider.getInstance().getCallback() != null) {
                    ServiceProvider.getInstance().getCallback().onStatusChanged(weatherJson, 1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
