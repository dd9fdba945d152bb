/*
 * Chooses the city to show weather for, asks the weather API for that city's location key, and
 * hands the answer to observer classes that go on to current conditions or alerts. The city comes
 * from currentCity first. Next comes the stored city when the setting allows it, then the last
 * AMapLocation fix. Last, a MyLocationListener waits for a fresh fix or falls back to the stored
 * city. Each request is signed with RequestSigner over DateHelper's current date, runs on the io
 * scheduler and is observed on the ui scheduler. Static bridge methods let the observer classes
 * reach the private parsing and saving methods and the shared currentCity.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;
import com.lornelio.browser.cityselect.CityItem;
import com.lornelio.browser.model.weather.WeatherBean;

import app.account.DateHelper;
import app.account.RequestSigner;
import app.async.LocationListener2;
import app.async.LocationManager2;
import browser.settings.BrowserSettings;
import app.navigation.NavigationConfigLoader;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherManager {

    public static WeatherManager instance;
    public static final String TAG = "weather";
    /**
     * When set, this overrides both the stored and the located city in requestWeather and
     * requestWeatherForCity, and dispatchCityResult sets it back to null.
     */
    public CityItem currentCity;
    /**
     * Three fraction digits with US symbols turn 116.41349 into 116.413 with a dot, so the comma
     * between latitude and longitude stays the only comma in the query value.
     */
    public static DecimalFormat coordinateFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
    public MyLocationListener locationListener;// 当前位置变化监听

    public void setCurrentCity(CityItem currentCity) {
        this.currentCity = currentCity;
    }

    /**
     * 供回调类访问的辅助方法
     */
    public static WeatherBean parseWeather(WeatherManager manager, CityItem cityItem, String json) {
        // parseWeather and parseWeatherResponse both delegate to the same private parser, so
        // either name gives the same result.
        return manager.parseWeatherResponse(cityItem, json);
    }

    public static void storeWeatherJson(WeatherManager manager, Context context, String json) {
        manager.saveWeatherJson(context, json);
    }

    public static WeatherBean parseWeatherResponse(WeatherManager manager, CityItem cityItem, String json) {
        return manager.parseWeatherResponse(cityItem, json);
    }

    public static void saveWeatherJson(WeatherManager manager, Context context, String json) {
        manager.saveWeatherJson(context, json);
    }

    public static CityItem getCurrentCity(WeatherManager manager) {
        return manager.currentCity;
    }

    /**
     * Returns the city it stores, so a caller can assign it and use it in one expression.
     */
    public static CityItem replaceCurrentCity(WeatherManager manager, CityItem cityItem) {
        manager.currentCity = cityItem;
        return cityItem;
    }

    public static void requestCityKey(WeatherManager manager, Context context, CityItem cityItem, CityKeyCallback cityKeyCallback) {
        // Exposes the private fetchCityKey, including its offline and empty-city checks.
        manager.fetchCityKey(context, cityItem, cityKeyCallback);
    }

    /**
     * 请求当前城市天气数据
     *
     * @param context
     * @param listener
     */
    public void requestWeather(Context context, final WeatherCallback listener) {
        try {
            // Priority goes first to an explicitly set currentCity, then to the stored city, which
            // is read only when the setting to use the local city is on.
            CityItem city = currentCity;
            if (city == null && BrowserSettings.getInstance().isWeatherUseLocalCity()) {
                city = WeatherCityStore.loadCity(context);
            }

            if (city != null && !city.isEmpty()) {
                fetchCityKeyForWeather(context, city, listener);
            } else {
                LocationManager2 locationManager = LocationManager2.getInstance();
                if (locationManager != null) {
                    AMapLocation location = locationManager.getLocation();
                    // A fix without a province is not used here, so the code waits for a new fix
                    // instead of searching with it.
                    if (location != null && !TextUtils.isEmpty(location.getProvince())) {
                        CityItem cityItem = new CityItem(location);
                        fetchCityKeyForWeather(context, cityItem, listener);
                    } else {
                        // The listener carries only the weather callback, so a fix, a failure or a
                        // timeout continues along the weather path.
                        locationManager.addListener(new MyLocationListener(context, listener, null));
                        locationManager.startLocating();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建默认城市
     *
     * @param context
     * @return
     */
    public CityItem defaultCity(Context context) {
        // The code and coordinates are fixed, and the district reuses the name string;
        // requestDefaultWeather sends this code directly, without a key lookup.
        CityItem cityItem = new CityItem();
        cityItem.setCode("101924");
        cityItem.setProvince(context.getResources().getString(R.string.m2));
        cityItem.setName(context.getResources().getString(R.string.ly));
        cityItem.setDistrict(context.getResources().getString(R.string.ly));
        cityItem.setLat(39.919d);
        cityItem.setLon(116.413d);
        return cityItem;
    }


    public static WeatherManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                }
            }
        }
        return instance;
    }


    /**
     * Connects one location attempt to whichever of the two callbacks was supplied; as an inner
     * class it calls the outer manager's fetch methods and setCurrentCity.
     */
    class MyLocationListener implements LocationListener2 {

        public WeatherCallback weatherCallback = null;
        public CityKeyCallback cityKeyCallback = null;
        public Context context = null;

        public MyLocationListener(Context context, WeatherCallback onWeatherCallback, CityKeyCallback onCityCallback) {
            weatherCallback = onWeatherCallback;
            cityKeyCallback = onCityCallback;
            this.context = context;
        }

        /**
         * Used when no fix arrives: the stored city stands in for the location, and with no stored
         * city each supplied callback gets onNoCity. currentCity is set to null in both cases.
         */
        private void dispatchCityResult() {
            CityItem cityItem = WeatherCityStore.loadCity(context);
            if (cityItem != null && !cityItem.isEmpty()) {
                if (weatherCallback != null) {
                    fetchCityKeyForWeather(context, cityItem, weatherCallback);
                }
                if (cityKeyCallback != null) {
                    fetchCityKey(context, cityItem, cityKeyCallback);
                }
            } else {
                if (weatherCallback != null) {
                    weatherCallback.onNoCity();
                }
                if (cityKeyCallback != null) {
                    cityKeyCallback.onNoCity();
                }
            }
            setCurrentCity(null);
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Unlike requestWeather, this path uses a fix even when it has no province.
            CityItem cityItem = new CityItem(location);
            if (weatherCallback != null) {
                fetchCityKeyForWeather(context, cityItem, weatherCallback);
            }
            if (cityKeyCallback != null) {
                fetchCityKey(context, cityItem, cityKeyCallback);
            }
        }

        @Override
        public void onLocationFailed() {
            dispatchCityResult();
        }

        @Override
        public void onLocationTimeout() {
            dispatchCityResult();
        }

        /**
         * Removes this listener from the shared location manager when one exists.
         */
        private void unregisterListener() {
            LocationManager2 locationManager = LocationManager2.getInstance();
            if (locationManager != null) {
                locationManager.removeListener(this);
            }
        }

    }



    /**
     * 接口
     */
    public interface CityKeyCallback {

        void onCityKeyReceived(String cityKey);

        /**
         * fetchCityKey sends this at once when there is no network connection.
         */
        void onFailed();

        /**
         * Sent when location fails or times out and no stored city is available.
         */
        void onNoCity();
    }

    public interface WeatherCallback {

        void onWeatherReceived(WeatherBean weatherBean);

        /**
         * fetchCityKeyForWeather sends this at once when there is no network connection.
         */
        void onFailed();

        void onNoCity();

    }

    /**
     * 构建天气预警地址
     *
     * @param cityKey
     * @param lastCityKey
     */
    public String buildAlertsUrl(String cityKey, String lastCityKey) {
        // The date is signed under the alerts resource name and then sent unchanged, so the
        // signature and date in one URL agree.
        String requestDate = DateHelper.formatNowCompact();
        String accessKey = RequestSigner.sign("YOUR_WEATHERCN_API_KEY", "alerts", requestDate, "YOUR_WEATHERCN_PRIVATE_KEY");
        StringBuilder url = new StringBuilder("alerts/v1/");
        // lastCityKey is the fallback when cityKey is empty; for cityKey "" and lastCityKey "58"
        // the path is alerts/v1/58.
        if (!TextUtils.isEmpty(cityKey)) {
            url.append(cityKey);
        } else {
            url.append(lastCityKey);
        }
        url.append("?apikey=").append("YOUR_WEATHERCN_API_KEY");
        url.append("&requestDate=").append(requestDate);
        url.append("&accessKey=").append(accessKey);
        url.append("&language=").append(RequestSigner.getLanguage());
        url.append("&details=").append("true");
        return url.toString();
    }

    public void requestWeatherForCity(Context context, CityKeyCallback listener) {
        try {
            // Same city priority as requestWeather, but the chosen city goes to fetchCityKey and
            // the CityKeyCallback instead of a weather request.
            CityItem city = currentCity;
            if (city == null && BrowserSettings.getInstance().isWeatherUseLocalCity()) {
                city = WeatherCityStore.loadCity(context);
            }
            if (city != null && !city.isEmpty()) {
                fetchCityKey(context, city, listener);
            } else {
                LocationManager2 locationManager = LocationManager2.getInstance();
                if (locationManager != null) {
                    AMapLocation location = locationManager.getLocation();
                    if (location != null && !TextUtils.isEmpty(location.getProvince())) {
                        CityItem cityItem = new CityItem(location);
                        fetchCityKey(context, cityItem, listener);
                    } else {
                        locationManager.addListener(new MyLocationListener(context, null, listener));
                        locationManager.startLocating();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地读取天气数据
     *
     * @param context
     * @return
     */

    public WeatherBean loadWeatherLocal(Context context) {
        try {
            // Reads the bytes named weather.json, the same name saveWeatherJson writes; a missing
            // or empty result, or any parse error, gives null.
            byte[] configBytesLocal = NavigationConfigLoader.loadNavigationConfig(context, "weather.json");
            if (configBytesLocal != null && configBytesLocal.length > 0) {
                return new Gson().fromJson(new String(configBytesLocal), WeatherBean.class);
            }
        } catch (Exception e) {
            // 读取失败时返回 null
        }
        return null;
    }

    /**
     * 获取城市Key
     *
     * @param context
     * @param cityItem
     * @param cityKeyCallback
     */
    private void fetchCityKey(Context context, CityItem cityItem, final CityKeyCallback cityKeyCallback) {
        // Offline is reported at once through onFailed, before the city is even checked.
        if (!NetUtils.isNetworkConnected(context)) {
            cityKeyCallback.onFailed();
            return;
        }
        // A null or empty city returns without a request and without calling the callback.
        if (cityItem == null || cityItem.isEmpty()) {
            return;
        }
        String locationUrl = buildLocationKeyUrl(cityItem);
        // CityKeyWarningObserver receives the key lookup on the ui scheduler, together with the
        // caller's callback.
        DataManagerImpl.SingletonHolder.INSTANCE.getWeatherCityKey("http://api.weathercn.com/", locationUrl)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CityKeyWarningObserver(this, cityKeyCallback));
    }

    public void fetchCityKeyForWeather(Context context, CityItem cityItem, final WeatherCallback weatherCallback) {
        if (!NetUtils.isNetworkConnected(context)) {
            weatherCallback.onFailed();
            return;
        }
        if (cityItem == null || cityItem.isEmpty()) {
            return;
        }
        String locationUrl = buildLocationKeyUrl(cityItem);
        // Same checks and lookup as fetchCityKey, but CityKeyWeatherObserver also receives the
        // city and context.
        DataManagerImpl.SingletonHolder.INSTANCE.getWeatherCityKey("http://api.weathercn.com/", locationUrl)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CityKeyWeatherObserver(this, weatherCallback, cityItem, context));
    }

    private void saveWeatherJson(Context context, String json) {
        if (context == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents, so the file holds only the latest
            // weather JSON, encoded as UTF-8.
            fos = context.openFileOutput("weather.json", Context.MODE_PRIVATE);
            fos.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so a failed write still releases the file.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 解析天气数据
     *
     * @param json
     * @return
     */
    private WeatherBean parseWeatherResponse(CityItem cityItem, String json) {
        // Null or empty json gives null. Any other input gives a model even when parsing stops
        // early, because errors are only printed and the partly filled model is still returned.
        if (!TextUtils.isEmpty(json)) {
            WeatherBean model = new WeatherBean();
            try {
                JSONArray mainJsonArray = new JSONArray(json);
                // Only the first element of the response array is read.
                JSONObject mainJson = mainJsonArray.getJSONObject(0);
                model.link = mainJson.getString("Link");
                String weatherDescripiton = mainJson.getString("WeatherText");
                String weatherCode = mainJson.getString("WeatherIcon");
                model.weatherDescription = weatherDescripiton;
                model.weatherCode = weatherCode;
                // The district is preferred as the displayed location, and the province is used
                // when the district is empty.
                if (!TextUtils.isEmpty(cityItem.getDistrict())) {
                    model.location = cityItem.getDistrict();
                } else {
                    model.location = cityItem.getProvince();
                }
                JSONObject tempJson = mainJson.getJSONObject("Temperature");
                JSONObject metricJson = tempJson.getJSONObject("Metric");
                model.temp = metricJson.getString("Value");
                // The fraction is cut off, not rounded: 23.6 becomes 23 and -3.7 becomes -3.
                if (model.temp.contains(".")) {
                    model.temp = model.temp.substring(0, model.temp.indexOf("."));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }
        return null;
    }

    /**
     * 构建获取城市Key地址
     *
     * @param cityItem
     * @return
     */
    public String buildLocationKeyUrl(CityItem cityItem) {
        // Searches by coordinates, signed under the locations resource name; a city at 39.919,
        // 116.413 gives q=39.919,116.413.
        String requestDate = DateHelper.formatNowCompact();
        String accessKey = RequestSigner.sign("YOUR_WEATHERCN_API_KEY", "locations", requestDate, "YOUR_WEATHERCN_PRIVATE_KEY");
        StringBuilder url = new StringBuilder("locations/v1/cities/geoposition/search?");
        url.append("q=").append(coordinateFormat.format(cityItem.getLat()))
                .append(",").append(coordinateFormat.format(cityItem.getLon()));
        url.append("&apikey=").append("YOUR_WEATHERCN_API_KEY");
        url.append("&requestDate=").append(requestDate);
        url.append("&accessKey=").append(accessKey);
        url.append("&language=").append(RequestSigner.getLanguage());
        return url.toString();
    }


    public String buildCurrentConditionsUrl(String cityCode, String lastCityCode) {
        String requestDate = DateHelper.formatNowCompact();
        String accessKey = RequestSigner.sign("YOUR_WEATHERCN_API_KEY", "currentconditions", requestDate, "YOUR_WEATHERCN_PRIVATE_KEY");
        StringBuilder url = new StringBuilder("currentconditions/v1/");
        // cityCode wins when it is non-empty; requestDefaultWeather passes null as the fallback
        // because its code is fixed.
        if (!TextUtils.isEmpty(cityCode)) {
            url.append(cityCode);
        } else {
            url.append(lastCityCode);
        }
        url.append("?apikey=").append("YOUR_WEATHERCN_API_KEY");
        url.append("&requestDate=").append(requestDate);
        url.append("&accessKey=").append(accessKey);
        url.append("&details=").append("true");
        url.append("&language=").append(RequestSigner.getLanguage());
        return url.toString();
    }

    /**
     * 请求默认城市天气数据
     *
     * @param context
     * @param listener
     */
    public void requestDefaultWeather(Context context, final WeatherCallback listener) {
        // Goes straight to current conditions with the default city's code and skips the
        // location-key lookup; WeatherObserver receives the result along with that city.
        CityItem cityItem = defaultCity(context);
        String url = buildCurrentConditionsUrl(cityItem.getCode(), null);
        DataManagerImpl.SingletonHolder.INSTANCE.getWeatherInfo("http://api.weathercn.com/", url)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new WeatherObserver(this, cityItem, listener));
    }

}
