/*
 * Pairs a parsed weather bean with an integer code; both fields are public and also have plain
 * getters and setters.
 */
package app.weather;

import com.lornelio.browser.model.weather.WeatherBean;

/**
 * 天气信息封装，简单的信息封装类，只有天气和code。
 */

public class WeatherResult {
    public WeatherBean weather;
    public int code;

    public WeatherResult(WeatherBean weather, int code) {
        this.weather = weather;
        this.code = code;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
