/*
 * Keeps the city chosen for weather in a private app file and in a static in-memory copy. saveCity
 * serializes the CityItem with Parcel and writes the raw bytes, loadCity rebuilds it from those
 * bytes, and clearCity deletes the file. All three keep cachedCity in step, so reads after the
 * first skip file access.
 */
package app.weather;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.lornelio.browser.cityselect.CityItem;

import app.navigation.NavigationConfigLoader;
import app.text.TextBuilder;
import app.base.lib.core.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 天气城市持久化存储，进行对城市数据的读写操作。
 */
public class WeatherCityStore {
    /**
     * 天气功能的全局 TAG
     */
    public static final String LOG_TAG = "weather";
    /**
     * 内存缓存的城市，用于降低对IO的访问次数。
     */
    public static CityItem cachedCity = null;

    /**
     * 从定位结果获取城市名称
     *
     * @param location 定位结果
     * @return 城市名称
     */
    public static String getLocationCityName(AMapLocation location) {
        // Prefers the city and falls back to the province when the city is empty; a null location
        // gives an empty string.
        if (location != null) {
            String cityName = location.getCity();
            if (TextUtils.isEmpty(cityName)) {
                cityName = location.getProvince();
            }
            return cityName;
        }
        return "";
    }

    /**
     * 获取本地保存的定位城市数据
     *
     * @param context {@link Context}
     * @return 天气城市
     */
    public static CityItem loadCity(Context context) {
        // Once set, the cached copy is returned without touching the file, until clearCity resets
        // it.
        if (cachedCity != null) {
            return cachedCity;
        }

        try {
            byte[] data = NavigationConfigLoader.loadNavigationConfig(context, "weather_city.json");
            if (data != null && data.length > 0) {
                Parcel parcel = Parcel.obtain();
                // These are the bytes saveCity wrote with marshall; the position must go back to 0
                // so createFromParcel reads from the start.
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                CityItem city = CityItem.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                try {
                    Logger.info(LOG_TAG, "getCityFromLocalmode:" + city.toString());
                } catch (Exception e) {
                    Logger.info(LOG_TAG, "getCityFromLocal error");
                }
                cachedCity = city;
                return city;
            }
        } catch (Exception e) {
            // Any read or unmarshalling failure is only logged, and the method returns null as it
            // does for an empty file.
            Logger.error(LOG_TAG, "can not getCityFromLocal neither from asset or local storage");
        }
        return null;

    }

    /**
     * 保存定位城市数据
     *
     * @param context {@link Context}
     * @param city    天气城市
     */
    public static void saveCity(Context context, CityItem city) {
        if (context == null || city == null) {
            return;
        }

        // Cities without a province are never stored.
        if (TextUtils.isEmpty(city.getProvince())) {
            return;
        }
        // Skips the write when the cache already holds an equal city, so repeated saves of one
        // city cost no IO.
        if (cachedCity != null && cachedCity.equals(city)) {
            Logger.error(LOG_TAG, TextBuilder.build("same city").append(city.toString()).toString());
            return;
        }

        Parcel parcel = Parcel.obtain();
        city.writeToParcel(parcel, 0);

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content, and the file goes to getFilesDir, where
            // clearCity looks for it.
            fos = context.openFileOutput("weather_city.json", Context.MODE_PRIVATE);
            fos.write(parcel.marshall());
            // The cache changes only after the write returns; on IOException it keeps the previous
            // city.
            cachedCity = city;
            try {
                Logger.error(LOG_TAG, "savemode:" + cachedCity.toString());
            } catch (Exception e) {
                Logger.error(LOG_TAG, "save error");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            parcel.recycle();
        }
    }

    /**
     * 删除本地保存的天气城市文件, 并清空内存缓存
     *
     * @param context 上下文
     */
    public static void clearCity(Context context) {
        File cache = new File(context.getFilesDir(), "weather_city.json");
        if (cache.exists()) {
            cache.delete();
        }

        // Reset so the next loadCity goes to storage instead of returning the removed city.
        cachedCity = null;
    }
}
