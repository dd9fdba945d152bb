/*
 * Serves weather data to a remote client through IWeatherManager and posts weather-warning
 * notifications. Located weather is fetched through WeatherManager with a WeatherFetchCallback,
 * default weather with a DefaultWeatherCallback, and warnings with a WarningFetchCallback. Those
 * callbacks write the weather, defaultWeather and requesting fields through the static setters and
 * forward JSON to the ServiceProvider callback. The requesting flag stops cached-load calls from
 * starting a second fetch while one runs. Warnings are posted under one fixed id, so a new warning
 * replaces the one already shown.
 */
package app.cloud.weather;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.bc.datalayer.R;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.cityselect.CityItem;
import com.lornelio.browser.model.weather.WeatherBean;
import com.lornelio.browser.model.weather.WeatherWarningModel;

import app.context.AppRuntime;
import app.permanentservice.aidl.IWeatherManager;
import app.resources4.AnalyticsTracker;
import app.service.ServiceProvider;
import app.weather.WeatherManager;

/**
 * 天气通知栏展示服务
 *
 */
public class WeatherNotificationService extends IWeatherManager.WeatherManagerStub {

    public static final String WARNING_CHANNEL_ID = "notification_channel_weather_warning";
    /**
     * 1 << 25 is 33554432. Every warning uses this id, so at most one warning notification is
     * shown at a time.
     */
    public static final int NOTIFICATION_ID = 1 << 25;

    public static final int ACTION_LOAD_CACHED = 1;
    /**
     * Any action other than ACTION_LOAD_CACHED, including this one, always starts a fetch.
     */
    public static final int ACTION_REQUEST_FRESH = 2;
    public static final int DEFAULT_ACTION = ACTION_LOAD_CACHED;

    /**
     * Set when requestWeather starts a fetch and cleared by WeatherFetchCallback. It is checked
     * only for ACTION_LOAD_CACHED.
     */
    public boolean requesting = false;

    public WeatherBean weather;
    public WeatherBean defaultWeather;

    /**
     * These static setters let the callback classes write the fields and return the value they
     * were given.
     */
    public static WeatherBean setDefaultWeather(WeatherNotificationService service, WeatherBean defaultWeather) {
        service.defaultWeather = defaultWeather;
        return defaultWeather;
    }

    public static boolean setRequesting(WeatherNotificationService service, boolean requesting) {
        service.requesting = requesting;
        return requesting;
    }

    public static WeatherBean setWeather(WeatherNotificationService service, WeatherBean weather) {
        service.weather = weather;
        return weather;
    }

    public static void pushWeatherJson(WeatherNotificationService service, String weatherJson) {
        service.sendWeatherToRemote(weatherJson);
    }

    public void showWarning(WeatherWarningModel model) {
        RemoteViews view = buildWarningView(AppRuntime.RuntimeHolder.instance.getContext(), model);

        showNotification(view, model.getLink());
    }

    @Override
    public void stopUpdates() throws RemoteException {
        Context context = AppRuntime.RuntimeHolder.instance.getContext();
        // Requests weather warnings for the current city. WarningFetchCallback may then call
        // showWarning with the parsed model.
        WeatherManager.getInstance().requestWeatherForCity(context, new WarningFetchCallback(this));
    }

    @Override
    public void requestDefaultWeather() throws RemoteException {
        Object[] logArgs = {"hwh", "requestDefaultWeatherInfo"};
        Context context = AppRuntime.RuntimeHolder.instance.getContext();
        WeatherManager.getInstance().requestDefaultWeather(context, new DefaultWeatherCallback(this));
    }

    private void showNotification(RemoteViews view, String link) {
        Context context = AppRuntime.RuntimeHolder.instance.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, nm);
        // This replaces the flags set by buildNotification with auto-cancel alone, so a tap
        // dismisses the notification. Icon, ticker and time are set directly on the built object.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.app_icon;
        notification.tickerText = "";
        notification.when = System.currentTimeMillis();

        notification.contentView = view;
        Intent intent = new Intent(context, BCBrowserActivity.class);
        intent.putExtra("weather_warning_link", link);
        intent.setAction("weather_warning_action");
        // Request code 1 with FLAG_UPDATE_CURRENT makes each warning replace the extras of the
        // same pending intent, so a tap opens BCBrowserActivity with the latest link.
        notification.contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        postNotification(nm, NOTIFICATION_ID, notification);
        // The event is logged even when postNotification swallowed a SecurityException.
        AnalyticsTracker.logEvent(context, "show_push_warning");
    }

    /**
     * Precedence is defaultWeather first, then in-memory weather, then weather loaded from local
     * storage.
     */
    public WeatherBean getCurrentWeather() {
        WeatherBean defaultWeather = this.defaultWeather;
        if (defaultWeather != null) {
            return defaultWeather;
        }
        if (weather == null) {
            // The loaded value is cached in weather. If it is null, the next call tries the local
            // load again.
            weather = WeatherManager.getInstance().loadWeatherLocal(AppRuntime.RuntimeHolder.instance.getContext());
        }
        return weather;
    }

    @Override
    public void updateWeather(String cityCode, String cityName, String provinceName, String districtName, double latitude, double longitude) throws RemoteException {
        CityItem cityItem = new CityItem();
        cityItem.setCode(cityCode);
        cityItem.setDistrict(districtName);
        cityItem.setLat(latitude);
        cityItem.setProvince(provinceName);
        cityItem.setName(cityName);
        cityItem.setLon(longitude);

        // The city is set on WeatherManager before the forced fetch is started.
        WeatherManager.getInstance().setCurrentCity(cityItem);
        requestWeather(ACTION_REQUEST_FRESH);
    }

    @Override
    public void requestWeather(int param) throws RemoteException {
        // With ACTION_LOAD_CACHED and cached weather, the cached JSON is sent and no fetch starts.
        // Without cached weather it returns while a fetch runs, and otherwise it fetches. Any
        // other value, such as 2, fetches even while requesting is true.
        if (param == ACTION_LOAD_CACHED) {
            if (weather != null) {
                sendWeatherToRemote(JSON.toJSONString(weather));
                return;
            } else if (requesting) {
                return;
            }
        }

        requesting = true;
        WeatherManager.getInstance().requestWeather(AppRuntime.RuntimeHolder.instance.getContext(), new WeatherFetchCallback(this));
    }

    private void sendWeatherToRemote(String weatherJson) {
        try {
            if (ServiceProvider.getInstance().getCallback() != null) {
                // Status 1 also carries null, which WeatherFetchCallback sends on failure and when
                // no city is found.
                ServiceProvider.getInstance().getCallback().onStatusChanged(weatherJson, 1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private RemoteViews buildWarningView(Context context, WeatherWarningModel model) {
        RemoteViews view = new RemoteViews(context.getPackageName(), com.lornelio.browser.R.layout.kj);
        view.setTextViewText(com.lornelio.browser.R.id.a_l, model.getTitle());
        view.setTextViewText(com.lornelio.browser.R.id.a_k, model.getText());
        view.setImageViewResource(com.lornelio.browser.R.id.qi, R.drawable.app_icon);
        return view;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private Notification buildNotification(Context context, NotificationManager nm) {
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // Android 8.0 and later need a channel. It is created with low importance and no sound or
        // vibration on every call, before the notification is built against it.
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(WARNING_CHANNEL_ID,
                    WARNING_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            channel.setVibrationPattern(new long[]{0L});
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Notification.Builder builder = new Notification.Builder(context, WARNING_CHANNEL_ID);
            builder.setAutoCancel(true);
            nm.createNotificationChannel(channel);
            notification = builder.build();
        } else {
            notification = new Notification.Builder(context).setVisibility(Notification.VISIBILITY_PUBLIC).build();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = 0;
        // Try to raise the priority of the warning notification
        try {
            // Any exception while raising the priority is swallowed, and the notification is
            // returned with the settings above.
            if (sdkInt >= Build.VERSION_CODES.O) {
                nm.getNotificationChannel(WARNING_CHANNEL_ID).setImportance(NotificationManager.IMPORTANCE_HIGH);
            } else {
                // Below Android 8.0, the public priority field is set to PRIORITY_MAX through
                // reflection.
                Notification.class.getField("priority").setInt(notification, Notification.PRIORITY_MAX);
            }
        } catch (Exception ignore) {
        }
        return notification;
    }

    private void postNotification(NotificationManager nm, int id, Notification notification) {
        try {
            Object[] logArgs = {"hwh", "展示通知栏"};
            nm.notify(id, notification);
        } catch (SecurityException ignore) {
        }
    }

    @Override
    public void requestWeather() throws RemoteException {
        // The no-argument form requests default weather, not located weather.
        requestDefaultWeather();
    }

    @Override
    public void setRefreshInterval(int param) throws RemoteException {
        // The int is passed on unchanged as a requestWeather action, so 1 loads cached weather and
        // any other value forces a fetch.
        requestWeather(param);
    }

    @Override
    public void refresh() throws RemoteException {

    }
}
