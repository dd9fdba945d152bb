package com.lornelio.browser.model.weather;

import java.io.Serializable;

/**
 * Current weather of a place as shown on the home panel and in the permanent notification; cached as weather.json.
 */
public class WeatherBean implements Serializable {

    /** weathercn icon number ("WeatherIcon") */
    public String weatherCode;
    /** "WeatherText" */
    public String weatherDescription;
    /** temperature in °C, without decimals */
    public String temp;
    /** district (or province) name */
    public String location;
    /** page with the details ("Link") */
    public String link;

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "WeatherBean{weatherCode=" + weatherCode + ", weatherDescription=" + weatherDescription
                + ", temp=" + temp + ", location=" + location + ", link=" + link + "}";
    }
}
