/*
 * Ends a located-weather fetch started by WeatherNotificationService.requestWeather. Every outcome
 * clears the owner's requesting flag, so a later cached-load request can start a new fetch.
 * Failure and no-city push null to the remote callback. Success stores the bean as the owner's
 * weather, clears defaultWeather so getCurrentWeather returns the fetched bean, hides the remote
 * notification and pushes the bean's JSON.
 */
package app.cloud.weather;

import com.alibaba.fastjson.JSON;
import com.lornelio.browser.model.weather.WeatherBean;

import app.notification.service.remote.RemoteNotificationService;
import app.weather.WeatherManager;

/**
 * 天气数据拉取回调
 */
public class WeatherFetchCallback implements WeatherManager.WeatherCallback {

    public final WeatherNotificationService owner;

    public WeatherFetchCallback(WeatherNotificationService owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed() {
        WeatherNotificationService.setRequesting(owner, false);

        WeatherNotificationService.pushWeatherJson(owner, null);
    }

    @Override
    public void onNoCity() {
        WeatherNotificationService.setRequesting(owner, false);

        WeatherNotificationService.pushWeatherJson(owner, null);
    }

    @Override
    public void onWeatherReceived(WeatherBean weatherBean) {
        WeatherNotificationService.setRequesting(owner, false);
        WeatherNotificationService.setWeather(owner, weatherBean);
        WeatherNotificationService.setDefaultWeather(owner, null);
        RemoteNotificationService.getInstance().hide();
        // A null bean still clears weather and defaultWeather and hides the notification, but
        // sends nothing.
        if (weatherBean != null) {
            String weatherJson = JSON.toJSONString(weatherBean);
            WeatherNotificationService.pushWeatherJson(owner, weatherJson);
        }
    }
}
