/*
 * Fetches current weather for an explicitly set, saved or located city and hands it to a browser
 * callback, falling back to the weather stored in a private file. fetchWeather picks the city
 * first. If no city is usable it registers one LocationCallback and starts locating, and that
 * listener later continues through requestWeatherByCity or the saved-city fallback.
 * requestWeatherByCity builds a signed geoposition search path and subscribes a CityKeyObserver,
 * which works on the IO scheduler and reports on the UI scheduler. The one-shot cityItem is
 * cleared after each delivered result or location fallback. The shared instance and its location
 * listener are released in onDestroy.
 */
package app.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.cityselect.CityItem;
import com.lornelio.browser.model.weather.WeatherBean;

import app.resources4.Destroyable;
import app.resources4.AppComponents;
import app.resources4.DestroyableRegistry;
import app.async.ToastManager;
import app.async.LocationManager2;
import app.async.LocationListener2;
import app.account.DateHelper;
import app.account.RequestSigner;
import app.navigation.NavigationConfigLoader;
import browser.settings.BrowserSettings;

import app.base.lib.core.util.Logger;
import app.json.parser.JsonParser;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherManager2 implements Destroyable{

    public static final String TAG = "weather";
    public static final int TIMEOUT_MS = 120000000;
    // 天气来源：定位获取
    public static final int SOURCE_LOCATION = 0;
    public static final int SOURCE_SEARCH = 1;
    // 天气来源：已保存的城市
    public static final int SOURCE_CACHE = 2;

    /**
     * Created lazily by getInstance and reset to null by onDestroy, so the next getInstance call
     * builds and registers a fresh manager.
     */
    public static WeatherManager2 INSTANCE;
    // 城市状态改变
    public static final String CITY_CHANGED_ACTION = "city_changed";

    /**
     * Formats coordinates to three decimals with a dot separator in every locale; for example
     * 116.40739 becomes "116.407" and 39.90469 becomes "39.905".
     */
    public static DecimalFormat coordFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Counts consecutive calls of the static fetchWeather; it returns to 0 only when the limit is
     * passed or setRetryCount is called.
     */
    public int retryCount = 0;

    /**
     * The single listener fetchWeather registers with LocationManager2; it stays registered across
     * requests until onDestroy removes it.
     */
    public LocationCallback locationCallback = null;
    /**
     * One-shot city override set by setCityItem; deliverResult and the location fallback reset it
     * to null, so it applies to the next request only.
     */
    public CityItem cityItem = null;
    public static String lastRequestUrl;

    /**
     * Receives a message with what 0 from LocationCallback after each location outcome.
     */
    public Handler handler = new WeatherTimeoutHandler(this);

    /**
     * Registering in the constructor ties every new instance, including one rebuilt after
     * onDestroy, into DestroyableRegistry.
     */
    public WeatherManager2() {
        DestroyableRegistry.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        INSTANCE = null;
        LocationManager2 locationManager = LocationManager2.getInstance();
        // Both must be present; clearing the field afterwards lets a later fetchWeather add a
        // fresh listener instead of assuming one is still registered.
        if (locationManager != null && locationCallback != null) {
            locationManager.removeListener(locationCallback);
            locationCallback = null;
        }
    }

    public static WeatherManager2 getInstance() {
        if (INSTANCE == null) {
            synchronized (WeatherManager2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeatherManager2();
                }
            }
        }
        return INSTANCE;
    }

    public static LocationCallback getLocationCallback(WeatherManager2 manager) {
        return manager.locationCallback;
    }

    public static void setLocationCallback(WeatherManager2 manager, LocationCallback callback) {
        manager.locationCallback = callback;
    }

    public static void setRetryCount(WeatherManager2 manager, int retryCount) {
        manager.retryCount = retryCount;
    }

    public static CityItem getCityItem(WeatherManager2 manager) {
        return manager.cityItem;
    }

    public static final int MAX_RETRY = 3;

    /** asks again after a failed request, at most {@link #MAX_RETRY} times in a row; then reports the cached weather */
    public static void fetchWeather(WeatherManager2 manager, Context context, BCBrowserActivity.BrowserCallback callback, boolean notify) {
        // Pre-increment trace from 0: calls one to three reach 1, 2 and 3 and fetch again; the
        // fourth reaches 4, exceeds MAX_RETRY, resets to 0 and delivers the cached weather with
        // the failure message when notify is set.
        if (++manager.retryCount > MAX_RETRY) {
            manager.retryCount = 0;
            manager.deliverResult(context, callback, notify, false);
            return;
        }
        manager.fetchWeather(context, callback, notify);
    }

    public static WeatherBean parseWeather(WeatherManager2 manager, CityItem cityItem, String json) {
        return manager.parseWeather(cityItem, json);
    }

    public static void saveWeatherJson(WeatherManager2 manager, Context context, String json) {
        manager.saveWeatherJson(context, json);
    }

    public void setCityItem(CityItem cityItem) {
        this.cityItem = cityItem;
    }

    /**
     * 请求天气
     *
     * @param notify show toast notification
     */
    public void getWeather(Context context, BCBrowserActivity.BrowserCallback callback, boolean notify) {
        fetchWeather(context, callback, notify);
    }

    public void fetchWeather(Context context, BCBrowserActivity.BrowserCallback callback, boolean notify) {
        // 无网络，读取本地缓存
        if (!NetUtils.isNetworkAvailable(context)) {
            // Whatever weather.json holds, possibly null, is reported, with the failure message
            // when notify is set.
            deliverResult(context, callback, notify, false);
        } else {
            try {
                // Priority is the explicit cityItem, then the saved city when the setting allows
                // it, then the last location fix.
                CityItem item = cityItem;
                if (item == null && BrowserSettings.getInstance().isWeatherUseLocalCity()) {
                    item = WeatherCityStore.loadCity(context);
                }
                if (item != null && !item.isEmpty()) {
                    requestWeatherByCity(context, item, callback, notify, SOURCE_CACHE);
                } else {
                    LocationManager2 locationManager = LocationManager2.getInstance();
                    // When LocationManager2 has no instance, this path ends with neither a
                    // callback nor a cached fallback.
                    if (locationManager != null) {
                        AMapLocation aMapLocation = locationManager.getLastLocation();
                        if (aMapLocation == null || TextUtils.isEmpty(aMapLocation.getProvince())) {
                            // Only the first caller's context, callback and notify are stored in
                            // the listener; later calls while it is registered just restart
                            // locating, and their own callback is not used.
                            if (this.locationCallback == null) {
                                Logger.info(TAG, "add listener");
                                this.locationCallback = new LocationCallback(context, callback, notify);
                                locationManager.addListener(this.locationCallback);
                            }
                            // Returns without delivering anything; the result arrives later
                            // through LocationCallback.
                            locationManager.startLocation();
                            return;
                        } else {
                            requestWeatherByCity(context, new CityItem(aMapLocation), callback, notify, SOURCE_LOCATION);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here still hands the cached weather to the callback; notify is
                // passed as false, so no message is shown.
                notifySuccess(context, callback, false);
            }
        }
    }

    private void notifySuccess(Context context, BCBrowserActivity.BrowserCallback callback, boolean notify) {
        deliverResult(context, callback, notify, true);
    }

    /**
     * The callback gets the file contents, not a fresh network result, and cityItem is cleared
     * even when callback is null.
     */
    private void deliverResult(Context context, BCBrowserActivity.BrowserCallback callback, boolean notify, boolean success) {
        WeatherBean cacheWeather = loadWeatherFromFile(context);
        if (callback != null) {
            callback.onWeatherLoaded(cacheWeather);
            if (notify) {
                // R.string.rw is chosen on success and R.string.rx otherwise.
                ToastManager.getInstance().showShort(AppComponents.appContext, success ? context.getString(R.string.rw) : context.getString(R.string.rx));
            }
        }
        this.cityItem = null;
    }

    public void requestWeatherByCity(Context context, CityItem cityItem, BCBrowserActivity.BrowserCallback callback, boolean notify, int source) {
        // A city without a province cannot be requested, so the cached weather is delivered
        // through notifySuccess, with the success message if notify is set.
        if (cityItem == null || TextUtils.isEmpty(cityItem.getProvince())) {
            notifySuccess(context, callback, notify);
            return;
        }

        String params = buildRequestUrl(context, cityItem, source);
        // 只记录路径，查询参数中含有密钥
        Logger.debug(TAG, "请求地址：" + params.split("\\?")[0]);

        // CityKeyObserver receives this manager plus the request's context, callback, notify, city
        // and source so it can continue the flow once the response arrives.
        DataManagerImpl.SingletonHolder.INSTANCE.getWeatherCityKey("http://api.weathercn.com/", params)
                .subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CityKeyObserver(this, context, callback, notify, cityItem, source));
    }

    /**
     * Expects a JSON array whose first element has Link, WeatherText, WeatherIcon and
     * Temperature.Metric.Value. Empty input gives null, and a parse failure still returns the bean
     * with whatever fields were set before the failing key.
     */
    private WeatherBean parseWeather(CityItem cityItem, String meteorologicalData) {
        if (!TextUtils.isEmpty(meteorologicalData)) {
            WeatherBean weather = new WeatherBean();
            try {
                JSONArray json = new JSONArray(meteorologicalData);
                JSONObject JO = json.getJSONObject(0);
                weather.link = JO.getString("Link");
                weather.weatherDescription = JO.getString("WeatherText");
                weather.weatherCode = JO.getString("WeatherIcon");
                // The display location prefers the district and falls back to the province.
                if (!TextUtils.isEmpty(cityItem.getDistrict())) {
                    weather.location = cityItem.getDistrict();
                } else {
                    weather.location = cityItem.getProvince();
                }
                String temp = JO.getJSONObject("Temperature").getJSONObject("Metric").getString("Value");


                weather.temp = temp;
                // Truncates rather than rounds: "23.7" becomes "23" and "-3.9" becomes "-3".
                if (weather.temp.contains(".")) {
                    weather.temp = weather.temp.substring(0, weather.temp.indexOf("."));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weather;
        }
        return null;
    }

    private void saveWeatherJson(Context context, String meteorologicalData) {
        if (context == null) {
            Logger.debug(TAG, "context or model is null, why?");
            return;
        }

        FileOutputStream fos = null;
        try {
            // 保存到data分区
            fos = context.openFileOutput("weather.json", Context.MODE_PRIVATE);
            fos.write(meteorologicalData.getBytes(StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads weather.json through NavigationConfigLoader and maps it onto WeatherBean fields, so
     * the saved text must use WeatherBean's JSON shape to yield data. Missing, empty or unparsable
     * content gives null.
     */
    public static WeatherBean loadWeatherFromFile(Context context) {
        try {
            byte[] data = NavigationConfigLoader.loadNavigationConfig(context, "weather.json");
            if (data != null && data.length > 0) {
                String json = new String(data);
                JsonParser jsonParser = new JsonParser();
                return jsonParser.fromJson(json, WeatherBean.class);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "can't load requestWeatherFormLocal parcel neither from asset or local storage");
        }
        return null;
    }

    /**
     * 定位监听回调
     */
    class LocationCallback implements LocationListener2 {
        public BCBrowserActivity.BrowserCallback callback = null;
        public Context context = null;
        public boolean notify = false;

        public LocationCallback(Context context, BCBrowserActivity.BrowserCallback callback, boolean notify) {
            this.callback = callback;
            this.context = context;
            this.notify = notify;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Object[] logArgs = {"hwh", "获取到定位信息：" + aMapLocation.toString()};
            // The fix becomes a city requested with SOURCE_LOCATION, and the handler is then
            // signalled as in the failure paths.
            CityItem item = new CityItem(aMapLocation);
            requestWeatherByCity(this.context, item, this.callback, this.notify, SOURCE_LOCATION);
            Logger.info(TAG, "onLocationSuccess");
            sendUpdateMessage();
        }

        @Override
        public void onLocationFailed() {
            resolveCityFallback();
            Logger.info(TAG, "onLocationFailed");
        }

        @Override
        public void onLocationTimeout() {
            resolveCityFallback();
            Logger.info(TAG, "onLocationTimeOut");
        }

        /**
         * Used when locating fails or times out. It requests the saved city if that city is
         * non-empty, otherwise it tells the callback no city is available. It then clears the
         * one-shot cityItem and signals the handler.
         */
        private void resolveCityFallback() {
            CityItem item = WeatherCityStore.loadCity(context);
            if (item != null && !item.isEmpty()) {
                requestWeatherByCity(this.context, item, this.callback, this.notify, SOURCE_CACHE);
            } else if (this.callback != null) {
                this.callback.onCityUnavailable();
            }
            cityItem = null;
            sendUpdateMessage();
        }

        private void sendUpdateMessage() {
            // obtainMessage(0) takes a pooled Message whose what is 0 and targets this handler.
            Message message = handler.obtainMessage(0);
            handler.sendMessage(message);
        }
    }

    /**
     * The access key signs the API key, "locations" and the same requestDate that is sent in the
     * query, so both must come from the one timestamp taken here. The result has the shape
     * q=39.905,116.407&apikey=…&requestDate=…&accessKey=…&language=….
     */
    public static final String buildRequestUrl(Context context, CityItem cityItem, int source) {
        String requestDate = DateHelper.formatNowCompact();
        String accessKey = RequestSigner.sign("YOUR_API_KEY", "locations", requestDate, "YOUR_SECRET_KEY");

        StringBuilder sb = new StringBuilder("locations/v1/cities/geoposition/search?q=");
        // Latitude comes first, then a comma, then longitude.
        sb.append(coordFormat.format(cityItem.getLat()));
        sb.append(",");
        sb.append(coordFormat.format(cityItem.getLon()));
        sb.append("&apikey=");
        sb.append("YOUR_API_KEY");
        sb.append("&requestDate=");
        sb.append(requestDate);
        sb.append("&accessKey=");
        sb.append(accessKey);
        sb.append("&language=");
        sb.append(RequestSigner.getLanguage());

        // Kept in the static lastRequestUrl and overwritten on every build.
        lastRequestUrl = sb.toString();

        return lastRequestUrl;
    }
}
