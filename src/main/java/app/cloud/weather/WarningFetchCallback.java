/*
 * Parses a weather-warning response and, when it holds at least one entry, builds a
 * WeatherWarningModel from the first element and asks the owner to show it as a notification. The
 * failure and no-city callbacks only build log arguments and change nothing.
 */
package app.cloud.weather;

import android.text.TextUtils;

import com.lornelio.browser.model.weather.WeatherWarningModel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.weather.WeatherManager;

/**
 * 获取天气预警回调
 *
 */
public class WarningFetchCallback implements WeatherManager.CityKeyCallback {

    public final WeatherNotificationService owner;

    public WarningFetchCallback(WeatherNotificationService owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed() {
        Object[] logArgs = {"hwh", "获取天气预警失败;getWeatherWarningFailed"};
    }

    @Override
    public void onNoCity() {
        Object[] logArgs = {"hwh", "定位失败;getLocationFailed"};
    }

    @Override
    public void onCityKeyReceived(String response) {
        Object[] logArgs = {"hwh", "获取天气预警成功;getWeatherWarningSuccess" + response};
        // An empty string or the literal "[]" means no warning, and nothing is shown.
        if (!TextUtils.isEmpty(response) && !TextUtils.equals("[]", response)) {
            try {
                Object[] parseLogArgs = {"hwh", "解析预警信息"};
                JSONArray jsonArray = new JSONArray(response);
                WeatherWarningModel weatherWarningModel = new WeatherWarningModel();
                // Only the first warning is used. For input such as
                // [{"MobileLink":"l","Description":{"Localized":"t"},"Area":[{"Text":"x"}]}], the
                // model gets link l, title t and text x.
                JSONObject object = jsonArray.getJSONObject(0);

                // org.json throws JSONException when MobileLink, Description or Area is missing.
                // The catch below then abandons the whole warning and showWarning is not called.
                weatherWarningModel.setLink(object.getString("MobileLink"));
                JSONObject object_Desc = object.getJSONObject("Description");
                if (object_Desc != null) {
                    weatherWarningModel.setTitle(object_Desc.getString("Localized"));
                }

                JSONArray array_Area = object.getJSONArray("Area");
                if (array_Area != null) {
                    JSONObject object_Area = array_Area.getJSONObject(0);
                    if (object_Area != null) {
                        weatherWarningModel.setText(object_Area.getString("Text"));
                    }
                }
                owner.showWarning(weatherWarningModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
