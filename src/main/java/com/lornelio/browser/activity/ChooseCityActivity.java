package com.lornelio.browser.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.lornelio.browser.R;
import com.lornelio.browser.cityselect.CityItem;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.model.weather.WeatherInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.account.DateHelper;
import app.account.RequestSigner;
import app.activity.listeners.ChooseCityClearListener;
import app.activity.listeners.ChooseCityClickListener;
import app.activity.listeners.ChooseCityHandler;
import app.activity.listeners.ChooseCityScrollListener;
import app.activity.listeners.ChooseCitySearchListener;
import app.activity.listeners.ChooseCityTextWatcher;
import app.activity.listeners.CityListObserver;
import app.async.LocationListener2;
import app.async.LocationManager2;
import app.core.base.util.KeyboardUtils;
import app.weather.WeatherCityStore;
import app.weather.WeatherManager2;
import browser.settings.BrowserSettings;

/**
 * Picks the city of the weather: search weathercn by name, tap a hot city, or use the AMap location.
 * The choice is saved by WeatherCityStore and announced with the broadcast "city_changed".
 */
public class ChooseCityActivity extends ActivityBase implements View.OnClickListener {

    public static final String TAG = "ChooseCityActivity";
    public static final String WEATHER_HOST = "http://api.weathercn.com/";
    public static final int MSG_LOCATION_RESULT = 0;
    public static final int MSG_LOCATING = 1;

    public EditText searchInput;
    public ListView cityList;
    public View hotCityLayout;
    public View searchHintLayout;
    public TextView emptyHintText;
    public TextView locationText;
    public ProgressDialog progressView;
    public CityAdapter cityAdapter;
    public Handler handler = new ChooseCityHandler(this);
    public int retryCount;
    public AMapLocation lastLocation;
    public LocationListener2 locationListener;

    public static class CityAdapter extends BaseAdapter {
        private final Context context;
        private final List<WeatherInfoModel> cities = new ArrayList<>();

        public CityAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<WeatherInfoModel> data) {
            cities.clear();
            if (data != null) {
                cities.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void clearData() {
            cities.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public WeatherInfoModel getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.screens_item_history, parent, false);
            }
            WeatherInfoModel city = getItem(position);
            ((TextView) convertView.findViewById(R.id.screens_title)).setText(city.getLocalizedName());
            ((TextView) convertView.findViewById(R.id.screens_url)).setText(city.getProvinceName());
            return convertView;
        }
    }

    /** forwards the AMap result to the handler */
    private static class CityLocationListener implements LocationListener2 {
        private final Handler handler;

        CityLocationListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            Message.obtain(handler, MSG_LOCATION_RESULT, 0, 0, location).sendToTarget();
        }

        @Override
        public void onLocationFailed() {
            Message.obtain(handler, MSG_LOCATION_RESULT, 1, 0).sendToTarget();
        }

        @Override
        public void onLocationTimeout() {
            Message.obtain(handler, MSG_LOCATION_RESULT, 1, 0).sendToTarget();
        }
    }

    public static EditText getSearchInput(ChooseCityActivity activity) {
        return activity.searchInput;
    }

    public static ProgressDialog getProgressView(ChooseCityActivity activity) {
        return activity.progressView;
    }

    public static TextView getLocationText(ChooseCityActivity activity) {
        return activity.locationText;
    }

    public static int getRetryCount(ChooseCityActivity activity) {
        return activity.retryCount;
    }

    public static void setRetryCount(ChooseCityActivity activity, int count) {
        activity.retryCount = count;
    }

    public static int nextRetryCount(ChooseCityActivity activity) {
        return ++activity.retryCount;
    }

    public static CityAdapter getCityAdapter(ChooseCityActivity activity) {
        return activity.cityAdapter;
    }

    public static View getHotCityLayout(ChooseCityActivity activity) {
        return activity.hotCityLayout;
    }

    public static ListView getCityList(ChooseCityActivity activity) {
        return activity.cityList;
    }

    public static View getSearchHintLayout(ChooseCityActivity activity) {
        return activity.searchHintLayout;
    }

    public static TextView getEmptyHintText(ChooseCityActivity activity) {
        return activity.emptyHintText;
    }

    public static String getDefaultLocationText(ChooseCityActivity activity) {
        return activity.getString(R.string.screens_locating);
    }

    public static void hideKeyboard(ChooseCityActivity activity) {
        KeyboardUtils.hideSoftInput(activity, activity.searchInput);
    }

    public static void cancelLocation(ChooseCityActivity activity) {
        activity.stopLocating();
    }

    /** searches weathercn for the (url-encoded) city name */
    public static void queryCity(ChooseCityActivity activity, String cityName) {
        activity.searchCity(cityName);
    }

    public static void updateCityList(ChooseCityActivity activity, List<WeatherInfoModel> cities) {
        activity.showCities(cities);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_choose_city);

        ((TextView) findViewById(R.id.a5x)).setText(R.string.screens_choose_city);
        findViewById(R.id.c2).setOnClickListener(new ChooseCityClickListener(this));
        findViewById(R.id.a63).setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.screens_title);
        searchInput.addTextChangedListener(new ChooseCityTextWatcher(this));
        findViewById(R.id.screens_check).setOnClickListener(new ChooseCityClearListener(this));
        findViewById(R.id.screens_icon).setOnClickListener(new ChooseCitySearchListener(this));

        locationText = (TextView) findViewById(R.id.screens_url);
        locationText.setOnClickListener(this);
        hotCityLayout = findViewById(R.id.screens_content);
        searchHintLayout = findViewById(R.id.screens_hint);
        emptyHintText = (TextView) findViewById(R.id.screens_empty);
        ViewGroup hotCities = (ViewGroup) findViewById(R.id.screens_hot_cities);
        for (int i = 0; i < hotCities.getChildCount(); i++) {
            hotCities.getChildAt(i).setOnClickListener(this);
        }

        cityAdapter = new CityAdapter(this);
        cityList = (ListView) findViewById(R.id.screens_list);
        cityList.setAdapter(cityAdapter);
        cityList.setOnScrollListener(new ChooseCityScrollListener(this));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(cityAdapter.getItem(position));
            }
        });

        progressView = new ProgressDialog(this);
        progressView.setMessage(getString(R.string.screens_locating));
        progressView.setCancelable(true);
        startLocating();
    }

    @Override
    public void onDestroy() {
        stopLocating();
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == locationText) {
            if (lastLocation != null) {
                chooseLocatedCity();
            } else {
                startLocating();
            }
        } else if (v instanceof TextView) {
            String name = ((TextView) v).getText().toString();
            searchInput.setText(name);
            try {
                searchCity(URLEncoder.encode(name, "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
            }
        }
    }

    private void startLocating() {
        LocationManager2 manager = LocationManager2.getInstance();
        if (manager == null) {
            return;
        }
        stopLocating();
        retryCount = 0;
        locationListener = new CityLocationListener(new LocatedHandler());
        manager.addListener(locationListener);
        manager.startLocating();
        handler.sendEmptyMessage(MSG_LOCATING);
    }

    /** keeps the location, then hands the result to {@link ChooseCityHandler} */
    private class LocatedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0 && msg.obj instanceof AMapLocation) {
                lastLocation = (AMapLocation) msg.obj;
            }
            Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
        }
    }

    private void stopLocating() {
        handler.removeMessages(MSG_LOCATING);
        if (locationListener != null && LocationManager2.getInstance() != null) {
            LocationManager2.getInstance().removeListener(locationListener);
        }
        locationListener = null;
    }

    private void searchCity(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        hideKeyboard(this);
        String requestDate = DateHelper.formatNowCompact();
        String accessKey = RequestSigner.sign("YOUR_WEATHERCN_API_KEY", "locations", requestDate, "YOUR_WEATHERCN_PRIVATE_KEY");
        String url = "locations/v1/cities/search?q=" + cityName
                + "&apikey=YOUR_WEATHERCN_API_KEY"
                + "&requestDate=" + requestDate
                + "&accessKey=" + accessKey
                + "&language=" + RequestSigner.getLanguage();
        DataManagerImpl.SingletonHolder.INSTANCE.getWeatherCityInfo(WEATHER_HOST, url)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CityListObserver(this));
    }

    private void showCities(List<WeatherInfoModel> cities) {
        cityAdapter.setData(cities);
        boolean empty = cities == null || cities.isEmpty();
        searchHintLayout.setVisibility(View.GONE);
        cityList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyHintText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void chooseCity(WeatherInfoModel city) {
        if (city == null) {
            return;
        }
        CityItem item = new CityItem();
        item.setCode(city.getKey());
        item.setName(city.getLocalizedName());
        item.setDistrict(city.getLocalizedName());
        item.setProvince(TextUtils.isEmpty(city.getProvinceName()) ? city.getLocalizedName() : city.getProvinceName());
        item.setLat(city.getLatitude());
        item.setLon(city.getLongitude());
        saveAndFinish(item, true);
    }

    private void chooseLocatedCity() {
        saveAndFinish(new CityItem(lastLocation), false);
    }

    private void saveAndFinish(CityItem item, boolean chosenByUser) {
        WeatherCityStore.saveCity(this, item);
        BrowserSettings.getInstance().setWeatherUseLocalCity(chosenByUser);
        // the permanent service's weather follows the city
        app.notification.service.remote.WeatherManager.getInstance().updateWeather(item.getCode(), item.getName(),
                item.getProvince(), item.getDistrict(), item.getLat(), item.getLon());
        sendBroadcast(new Intent(WeatherManager2.CITY_CHANGED_ACTION));
        finish();
    }
}
