/*
 * Handles the reply of a city key lookup for weather alerts and chains a second request for the
 * alerts. onNext parses the city JSON and asks WeatherManager for an alerts URL built from the
 * city key and any parent city key. It then subscribes a WarningObserver that holds this object
 * and reports through the same CityKeyCallback. An empty reply, a parse error or a failed lookup
 * ends in callback.onFailed.
 */
package app.weather;

import android.text.TextUtils;

import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

import app.text.TextBuilder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 天气预警 获取城市Key
 * @see WeatherManager 天气管理类
 */

public class CityKeyWarningObserver implements Observer<String> {

    public final WeatherManager service;
    /**
     * WarningObserver reads this through its parent reference, so both stages report to one
     * callback.
     */
    public final WeatherManager.CityKeyCallback callback;

    public CityKeyWarningObserver(WeatherManager service, WeatherManager.CityKeyCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 城市的key获取成功
     * @param s 城市信息json字符串
     */
    @Override
    public void onNext(String s) {
        //如果获取城市key失败,直接返回
        if (TextUtils.isEmpty(s)) {
            callback.onFailed();
            return;
        }

        Object[] objects = {"dev", TextBuilder.build("天气预警 获取城市Key数据：", s)};

        // getString and getJSONObject throw when a key is absent, so a reply lacking
        // LocalizedName, Type, Key or GeoPosition drops to the catch and reports onFailed.
        try {

            JSONObject jsonObject = new JSONObject(s);
            String cityName = jsonObject.getString("LocalizedName") ;
            String cityType = jsonObject.getString("Type") ;
            String cityKey = jsonObject.getString("Key") ;
            JSONObject geoPosition = jsonObject.getJSONObject("GeoPosition");
            String latitude = geoPosition.getString("Latitude");
            String longitude = geoPosition.getString("Longitude");

            String PCityKey = null;
            String PCityName = null;
            // ParentCity is optional; without it PCityKey reaches buildAlertsUrl as null.
            if (jsonObject.has("ParentCity")) {
                JSONObject PCity = jsonObject.getJSONObject("ParentCity");
                PCityKey = PCity.getString("Key");
                PCityName = PCity.getString("LocalizedName");
            }

            //组装天气预警地址，请求预警
            if (!TextUtils.isEmpty(cityKey) || !TextUtils.isEmpty(PCityKey)) {
                String weatherUrl = service.buildAlertsUrl(cityKey, PCityKey);
                Object[] objects1 = {"dev", "天气预警  天气预警地址：" + weatherUrl};

                // The request runs on the io scheduler, and WarningObserver receives its result on
                // the ui scheduler.
                DataManagerImpl.SingletonHolder.INSTANCE.getWeatherWarning("http://api.weathercn.com/", weatherUrl)
                        .subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui())
                        .subscribe(new WarningObserver(this));
            }



        } catch (Exception e) {
            e.printStackTrace();
            Object[] objects1 = {"dev", TextBuilder.build("天气预警 请求失败：").append(e.getMessage()).toString()};
            if (callback != null) {
                callback.onFailed();
            }
        }


    }

    @Override
    public void onError(Throwable e) {
        Object[] objects1 = {"dev", TextBuilder.build("天气预警 请求失败：").append(e.getMessage()).toString()};
        if (callback != null) {
            callback.onFailed();
        }

    }

    @Override
    public void onComplete() {

    }
}
