/*
 * Handles the current-conditions response started by CityKeyObserver, reading the loader, city,
 * context, callback, refresh flag and locationType from that parent. A parsed result is
 * timestamped, saved and delivered to the callback. It also resets the loader's retry count,
 * updates the stored city and sends a local city_changed broadcast. A request error falls back to
 * WeatherManager2.fetchWeather.
 */
package app.weather;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.model.weather.WeatherBean;

import app.async.PrefsUtils;
import app.notification.service.remote.RemoteNotificationService;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WeatherObserver2 implements Observer<String> {

    public final CityKeyObserver parent;

    public WeatherObserver2(CityKeyObserver cityKeyObserver) {
        this.parent = cityKeyObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String json) {
        WeatherBean weatherBean = WeatherManager2.parseWeather(parent.loader, parent.city, json);
        // A null parse result ends here, with no callback, save or broadcast.
        if (weatherBean != null) {
            long currentTimeStamp = System.currentTimeMillis();
            PrefsUtils.getInstance().putLong("pref_weather_update_time", currentTimeStamp);
            WeatherManager2.saveWeatherJson(parent.loader, parent.context, new Gson().toJson(weatherBean));
            final BCBrowserActivity.BrowserCallback weatherCallback = parent.weatherCallback;
            if (weatherCallback != null)
                weatherCallback.onWeatherLoaded(weatherBean);
            WeatherManager2.setRetryCount(parent.loader, 0);
            // When the loader's city is present but empty, the stored city is cleared; otherwise
            // the city just used is saved, with its district blanked when locationType is 1.
            if (WeatherManager2.getCityItem(parent.loader) != null && WeatherManager2.getCityItem(parent.loader).isEmpty()) {
                WeatherCityStore.clearCity(parent.context);
            } else {
                if (parent.locationType == 1) {
                    parent.city.setDistrict("");
                }
                WeatherCityStore.saveCity(parent.context, parent.city);
            }
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parent.context);
            Intent intent = new Intent("city_changed");
            localBroadcastManager.sendBroadcast(intent);
            RemoteNotificationService.getInstance().hide();
        }
    }

    @Override
    public void onError(Throwable e) {
        WeatherManager2.fetchWeather(parent.loader, parent.context, parent.weatherCallback, parent.refresh);
    }

    @Override
    public void onComplete() {

    }
}
