/*
 * Final stage of the weather flow: takes the current conditions body requested by
 * CityKeyWeatherObserver and parses it for the parent's city. It then caches the result as JSON,
 * reports it, and updates the stored city.
 */
package app.weather;

import com.lornelio.browser.model.weather.WeatherBean;

import app.text.TextBuilder;
import com.google.gson.Gson;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 天气 获取天气信息
 * @see CityKeyWeatherObserver 首先获取城市key
 * 通过城市key获取天气信息
 *
 */

public class WeatherInfoObserver implements Observer<String> {

    public final CityKeyWeatherObserver parent;

    public WeatherInfoObserver(CityKeyWeatherObserver parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 当城市的天气信息获取成功
     * @param s 城市天气信息json字符串
     */
    @Override
    public void onNext(String s) {
        Object[] objects = {"dev",TextBuilder.build("获取天气 获取城市天气信息接口数据：", s)};

        WeatherBean weatherBean = WeatherManager.parseWeatherResponse(parent.service,parent.city,s);

        // A null parse result ends here: nothing is saved and no callback runs, not even onFailed.
        if (weatherBean != null) {
            // The bean is serialized again with Gson; the raw response is not what gets saved.
            String json = new Gson().toJson(weatherBean);
            WeatherManager.saveWeatherJson(parent.service,parent.context, json);

            if (parent.callback != null) {
                parent.callback.onWeatherReceived(weatherBean);
            }

            //保存城市信息或清空本地保存
            if (WeatherManager.getCurrentCity(parent.service) != null && WeatherManager.getCurrentCity(parent.service).isEmpty()) {
                WeatherCityStore.clearCity(parent.context);
            } else {
                WeatherCityStore.saveCity(parent.context, parent.city);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] objects1 = {"dev",TextBuilder.build("获取天气 请求失败：").append(e.getMessage()).toString()};
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }

    @Override
    public void onComplete() {

    }

}
