/*
 * Takes the JSON from a city location lookup and turns it into a current-conditions request whose
 * result goes to WeatherObserver2. It uses the location's own Key, or the ParentCity Key when its
 * own Key is empty, to build a signed URL. The request runs on the io scheduler and is delivered
 * on the ui scheduler. Empty input, a JSON error, a missing key or a failed lookup each fall back
 * to WeatherManager2.fetchWeather with the same loader, context, callback and refresh flag.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;

import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.cityselect.CityItem;

import app.account.DateHelper;
import app.account.RequestSigner;

import app.base.lib.core.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityKeyObserver implements Observer<String> {
    public final WeatherManager2 loader;
    public final Context context;
    public final BCBrowserActivity.BrowserCallback weatherCallback;
    public final boolean refresh;
    public final CityItem city;

    /**
     * WeatherObserver2 reads this value, and 1 makes it blank the city's district before it saves
     * the city.
     */
    public final int locationType;

    public CityKeyObserver(WeatherManager2 loader, Context context, BCBrowserActivity.BrowserCallback weatherCallback, boolean refresh, CityItem city, int locationType) {
        this.loader = loader;
        this.context = context;
        this.weatherCallback = weatherCallback;
        this.refresh = refresh;
        this.city = city;
        this.locationType = locationType;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String lcationJson) {
        // An empty result carries no key to parse, so control goes straight to the fallback.
        if (TextUtils.isEmpty(lcationJson)) {
            WeatherManager2.fetchWeather(loader, context, weatherCallback, refresh);
            return;
        }
        try {
            JSONObject mainObj = new JSONObject(lcationJson);
            // getString and getJSONObject throw JSONException when a field is absent, so a
            // response without LocalizedName, Type, Key or GeoPosition ends in the catch block's
            // fallback.
            String LocalizedName = mainObj.getString("LocalizedName");
            String type = mainObj.getString("Type");
            String selfCityCode = mainObj.getString("Key");
            JSONObject geoPosition = mainObj.getJSONObject("GeoPosition");
            String Latitude = geoPosition.getString("Latitude");
            String Longitude = geoPosition.getString("Longitude");
            String districtCityCode = null;
            // ParentCity is optional, and its Key is used only when the location's own Key is
            // empty.
            if (mainObj.has("ParentCity")) {
                JSONObject parentCity = mainObj.getJSONObject("ParentCity");
                districtCityCode = parentCity.getString("Key");
                String districtName = parentCity.getString("LocalizedName");
            }
            if (!TextUtils.isEmpty(selfCityCode) || !TextUtils.isEmpty(districtCityCode)) {
                // One requestDate is both signed and sent, so the accessKey always matches the
                // date carried in the same URL.
                String requestDate = DateHelper.formatNowCompact();
                String accessKey = RequestSigner.sign("YOUR_WEATHERCN_API_KEY", "currentconditions", requestDate, "YOUR_WEATHERCN_PRIVATE_KEY");
                StringBuilder url = new StringBuilder("currentconditions/v1/");
                // For Key "" and ParentCity Key "58", the path becomes currentconditions/v1/58
                // followed by the signed query.
                if (!TextUtils.isEmpty(selfCityCode)) {
                    url.append(selfCityCode);
                } else {
                    url.append(districtCityCode);
                }
                url.append("?apikey=").append("YOUR_WEATHERCN_API_KEY");
                url.append("&requestDate=").append(requestDate);
                url.append("&accessKey=").append(accessKey);
                url.append("&details=").append("true");
                url.append("&language=").append(RequestSigner.getLanguage());
                Logger.debug("weather", "实时天气地址：" + url.toString());
                // Passing this as the parent gives WeatherObserver2 the loader, city, context,
                // callback and locationType it reads when the response arrives.
                DataManagerImpl.SingletonHolder.INSTANCE.getWeatherInfo("http://api.weathercn.com/", url.toString())
                        .subscribeOn(SchedulerProvider.getInstance().io())
                        .observeOn(SchedulerProvider.getInstance().ui())
                        .subscribe(new WeatherObserver2(this));
            } else {
                WeatherManager2.fetchWeather(loader, context, weatherCallback, refresh);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            WeatherManager2.fetchWeather(loader, context, weatherCallback, refresh);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
        // A failed lookup takes the same fallback as an unparsable one.
        WeatherManager2.fetchWeather(loader, context, weatherCallback, refresh);
    }

    @Override
    public void onComplete() {
    }
}
