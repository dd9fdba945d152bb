package com.lornelio.browser.model.weather;

import java.io.Serializable;

/**
 * One place of the weathercn city search (locations/v1/cities/search): field names follow the JSON.
 */
public class WeatherInfoModel implements Serializable {

    public String Key;
    public String LocalizedName;
    public String EnglishName;
    public Area AdministrativeArea;
    public Area Country;
    public GeoPosition GeoPosition;

    public static class Area implements Serializable {
        public String ID;
        public String LocalizedName;
        public String EnglishName;
    }

    public static class GeoPosition implements Serializable {
        public double Latitude;
        public double Longitude;
    }

    public String getKey() {
        return Key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getProvinceName() {
        return AdministrativeArea == null ? "" : AdministrativeArea.LocalizedName;
    }

    public double getLatitude() {
        return GeoPosition == null ? 0d : GeoPosition.Latitude;
    }

    public double getLongitude() {
        return GeoPosition == null ? 0d : GeoPosition.Longitude;
    }
}
