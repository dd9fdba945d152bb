/*
 * Handles the reply of a city key lookup for current weather and chains the conditions request.
 * onNext parses the city JSON and has WeatherManager build a current conditions URL from the city
 * key and any parent city key. It then subscribes a WeatherInfoObserver that reads this object's
 * service, callback, city and context. An empty reply, a JSON error or a failed lookup reports
 * onFailed. Parsing the weather, storing it and the success callback happen in
 * WeatherInfoObserver.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;

import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.browser.cityselect.CityItem;

import app.text.TextBuilder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 天气 城市Key
 * 通过城市Key获取天气信息
 *
 */

public class CityKeyWeatherObserver implements Observer<String> {

    public final WeatherManager service;

    public final WeatherManager.WeatherCallback callback;
    /**
     * The city the weather is for; WeatherInfoObserver passes it to the response parser and to
     * WeatherCityStore.saveCity.
     */
    public final CityItem city;
    /**
     * Used downstream to save the weather JSON and to write or delete the stored city file.
     */
    public final Context context;

    public CityKeyWeatherObserver(WeatherManager service, WeatherManager.WeatherCallback callback, CityItem city, Context context) {
        this.service = service;
        this.callback = callback;
        this.city = city;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        //获取城市key的数据如果失败，直接返回
        if (TextUtils.isEmpty(s)) {
            callback.onFailed();
            return;
        }
        Object[] objects = {"dev",TextBuilder.build("获取天气 获取城市Key接口数据：",s)};
        // A reply that is not a JSON object, or that lacks LocalizedName, Type, Key or
        // GeoPosition, throws here and ends in onFailed.
        try {
            // 解析城市Key数据
            JSONObject jsonObject = new JSONObject(s);
            String cityName = jsonObject.getString("LocalizedName") ;
            String cityType = jsonObject.getString("Type") ;
            String cityKey = jsonObject.getString("Key") ;
            JSONObject geoPosition = jsonObject.getJSONObject("GeoPosition");
            String latitude = geoPosition.getString("Latitude");
            String longitude = geoPosition.getString("Longitude");

            String PCityKey = null;
            String PCityName = null;
            // Without ParentCity, PCityKey goes to buildCurrentConditionsUrl as null.
            if (jsonObject.has("ParentCity")) {
                JSONObject PCity = jsonObject.getJSONObject("ParentCity");
                PCityKey = PCity.getString("Key");
                PCityName = PCity.getString("LocalizedName");
            }

            //组装城市天气信息地址
            if (!TextUtils.isEmpty(cityKey) || !TextUtils.isEmpty(PCityKey)) {
                String weatherUrl = service.buildCurrentConditionsUrl(cityKey, PCityKey);
                Object[] objects1 = {"dev","获取天气 获取城市天气地址：" + weatherUrl};
                //获取城市天气信息
                DataManagerImpl.SingletonHolder.INSTANCE.getWeatherInfo("http://api.weathercn.com/", weatherUrl)
                        .subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui())
                        .subscribe(new WeatherInfoObserver(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

            Object[] objects1 = {"dev",TextBuilder.build("获取天气 请求失败：").append(e.getMessage()).toString()};

            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] objects1 = {"dev",TextBuilder.build(" 获取天气 请求失败：").append(e.getMessage()).toString()};
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onComplete() {

    }
}
