package com.lornelio.browser.cityselect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

/**
 * The city the weather is shown for: picked by the user or taken from the AMap location; stored as a Parcel
 * in weather_city.json.
 */
public class CityItem implements Parcelable {

    private String code;
    private String province;
    private String name;
    private String district;
    private double lat;
    private double lon;

    public CityItem() {
    }

    public CityItem(AMapLocation location) {
        if (location != null) {
            this.code = location.getAdCode();
            this.province = location.getProvince();
            this.name = location.getCity();
            this.district = location.getDistrict();
            this.lat = location.getLatitude();
            this.lon = location.getLongitude();
        }
    }

    protected CityItem(Parcel in) {
        code = in.readString();
        province = in.readString();
        name = in.readString();
        district = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    public static final Creator<CityItem> CREATOR = new Creator<CityItem>() {
        @Override
        public CityItem createFromParcel(Parcel in) {
            return new CityItem(in);
        }

        @Override
        public CityItem[] newArray(int size) {
            return new CityItem[size];
        }
    };

    public boolean isEmpty() {
        return TextUtils.isEmpty(province) && TextUtils.isEmpty(name) && TextUtils.isEmpty(district);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(province);
        dest.writeString(name);
        dest.writeString(district);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CityItem)) {
            return false;
        }
        CityItem other = (CityItem) o;
        return TextUtils.equals(code, other.code) && TextUtils.equals(province, other.province)
                && TextUtils.equals(name, other.name) && TextUtils.equals(district, other.district)
                && lat == other.lat && lon == other.lon;
    }

    @Override
    public int hashCode() {
        int h = code == null ? 0 : code.hashCode();
        h = 31 * h + (province == null ? 0 : province.hashCode());
        h = 31 * h + (name == null ? 0 : name.hashCode());
        h = 31 * h + (district == null ? 0 : district.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "CityItem{code=" + code + ", province=" + province + ", name=" + name + ", district=" + district
                + ", lat=" + lat + ", lon=" + lon + "}";
    }
}
