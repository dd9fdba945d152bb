package app.activity.listeners;

import com.lornelio.browser.model.weather.WeatherInfoModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token describing a list of {@link WeatherInfoModel}, used for JSON parsing
 * in {@link CityListObserver}.
 */
public class WeatherListTypeToken extends TypeToken<List<WeatherInfoModel>> {

    private final CityListObserver owner;

    /**
     * Subclassing lets TypeToken capture List<WeatherInfoModel>, which a plain class literal
     * cannot express.
     */
    public WeatherListTypeToken(CityListObserver owner) {
        this.owner = owner;
    }
}
