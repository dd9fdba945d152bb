/*
 * Receives the city list as a JSON string from an RxJava stream, parses it into WeatherInfoModel
 * objects using a WeatherListTypeToken, and hands the list to ChooseCityActivity. Empty strings
 * are ignored and parse failures are only printed; errors and completion change nothing on screen.
 */
package app.activity.listeners;

import android.text.TextUtils;

import com.lornelio.browser.activity.ChooseCityActivity;
import com.lornelio.browser.model.weather.WeatherInfoModel;

import app.json.JsonHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Observer for {@link ChooseCityActivity} that parses the city list JSON
 * and passes it to the activity.
 */
public class CityListObserver implements Observer<String> {

    private final ChooseCityActivity activity;

    public CityListObserver(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String json) {
        Object[] logArgs = new Object[]{"tmk",
                "获取的城市信息 onSuccess ：" + json};
        // A null or empty payload skips parsing, so the list already shown stays unchanged.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<WeatherInfoModel> cityModels = JsonHelper
                        .getInstance()
                        .fromJson(json,
                                new WeatherListTypeToken(this).getType());
                ChooseCityActivity.updateCityList(this.activity, cityModels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Object[] logArgs = new Object[]{"tmk",
                "获取的城市信息 onFailure："
                        + throwable.getMessage()};
    }

    @Override
    public void onComplete() {
    }
}
