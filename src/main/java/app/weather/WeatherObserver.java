/*
 * Reports a weather body fetched for a known city: onNext parses it with WeatherManager for that
 * city and passes the bean to the callback, and onError reports onFailed.
 */
package app.weather;

import com.lornelio.browser.cityselect.CityItem;
import com.lornelio.browser.model.weather.WeatherBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 天气信息
 * 请求成功后，调用成功失败接口
 */

public class WeatherObserver implements Observer<String> {

    public final WeatherManager service;

    public final CityItem city;
    public final WeatherManager.WeatherCallback callback;

    public WeatherObserver(WeatherManager service, CityItem city, WeatherManager.WeatherCallback callback) {
        this.service = service;
        this.city = city;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 成功获取天气信息之后，调用回调函数
     * @param body 天气json
     */
    @Override
    public void onNext(String body) {
        // Unlike WeatherInfoObserver, the bean goes to onWeatherReceived even when parsing returns
        // null, and nothing is saved.
        WeatherBean weatherBean = WeatherManager.parseWeatherResponse(service, city, body);
        if (callback != null) {
            callback.onWeatherReceived(weatherBean);
        }
    }

    /**
     * 获取天气信息失败后，调用回调函数
     * @param e 错误
     */
    @Override
    public void onError(Throwable e) {
        // A null callback makes both outcomes silent.
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onComplete() {

    }
}
