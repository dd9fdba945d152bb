/*
 * Builds and shows one ongoing notification whose RemoteViews carry the weather (temperature
 * digits as images, a weather icon, the location) and a hot word, each with its own click target.
 * start and cancel call refreshNotification, which first fills the shared fields in
 * loadWeatherData and then builds the views from those fields and posts them. Posting uses
 * startForeground on the PermanentService given to setService. It falls back to
 * NotificationManager.notify when there is no service, on the listed legacy devices, or when the
 * reflective call fails. stop cancels that same id.
 */
package app.cloud.weather;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.ChooseCityActivity;
import com.lornelio.browser.model.weather.WeatherBean;
import com.lornelio.browser.permanentnotification.service.PermanentService;

import app.context.AppRuntime;
import app.notification.service.remote.RemoteDeviceInfo;
import app.notification.service.remote.WeatherManager;
import app.remote.aidl.INotificationManager;
import app.service.ServiceProvider;
import app.text.TextBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HotWordsNotification extends INotificationManager.Stub {

    /**
     * ACTION_SHOW is put as the "extra_type" extra of the intent that starts PermanentService when
     * weather data is missing.
     */
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_UPDATE = 2;
    public static final int ACTION_HIDE = 3;

    //温度
    public String temperature;

    //地点
    public String location;

    /**
     * Static, so the device check runs once per process; it is null until isLegacyDevice stores a
     * result.
     */
    public static Boolean legacyForegroundCache;


    //天气code
    public String weatherCode;
    public String hotWord;
    public String linkUrl;
    /**
     * Stays null until setService; while it is null, show falls back to notify and stop only
     * cancels the notification.
     */
    public PermanentService service = null;
    /**
     * Built lazily by getIconResource; it holds ten drawables indexed by the digit 0 to 9 passed
     * from bindTemperatureDigits.
     */
    public List<Integer> iconIds;
    /** weather link. */
    public String weatherLink;

    /**
     * 展示
     *
     * @param view
     * @param force
     */
    private void show(final RemoteViews view, final boolean force) {
        Context context = AppRuntime.getInstance().getContext();
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = createNotification(context, nm);
        // Plain assignment, so the FLAG_AUTO_CANCEL set in createNotification is replaced and only
        // FLAG_NO_CLEAR remains.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.icon = com.bc.datalayer.R.drawable.app_icon;
        notification.tickerText = "";
        notification.contentView = view;
        // All three paths post the same id, so each call replaces the previous notification
        // instead of adding another.
        if (isLegacyDevice()) {
            notifySafely(nm, 16777216, notification);
        } else if (!startForegroundCompat(16777216, notification)) {
            notifySafely(nm, 16777216, notification);
        }
    }


    /**
     * 加载天气数据和热词
     */
    public void loadWeatherData() {
        WeatherBean weatherBean = WeatherManager.getInstance().getWeather();
        // When no weather is available, the fields keep their previous values.
        if (weatherBean != null) {
            weatherCode = weatherBean.weatherCode;
            temperature = weatherBean.temp;
            location = weatherBean.location;
            weatherLink = weatherBean.link;
        }

        String hotwords = RemoteDeviceInfo.getInstance().getDeviceId();
        // A string such as "abclinkurl:xyz" gives hotWord "abc" and linkUrl "xyz". Without the
        // separator the whole string becomes hotWord, and text after a second separator is
        // dropped.
        String[] splits = hotwords.split("linkurl:");
        hotWord = splits[0];
        linkUrl = null; // a word without a link has none
        if (splits.length > 1) {
            linkUrl = splits[1];
        }
    }

    //初始化更新
    public void refreshNotification() {
        // Loading must come first because bindViews only reads the fields that loadWeatherData
        // fills.
        loadWeatherData();
        show(buildRemoteViews(AppRuntime.getInstance().getContext()), true);
    }

    //是否开启
    private boolean isPermanentEnabled() {
        try {
            // A missing switch counts as enabled; a failed binder call counts as disabled.
            return ServiceProvider.getInstance().getSearchManager().getBoolean("switch_permanent_Notification", true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void cancel() {
        // Rather than removing the notification, cancel re-shows it whenever the switch is
        // enabled.
        if (!isPermanentEnabled()) {
            return;
        }
        refreshNotification();
    }

    @Override
    public void start() {
        refreshNotification();
    }

    @Override
    public void stop() {
        NotificationManager nm = (NotificationManager) AppRuntime.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            try {
                // Uses the same id as show; if service is null, the failure after the cancel is
                // swallowed.
                nm.cancel(16777216);
                service.stopForegroundNotification();
            } catch (Exception e) {
                // NO-OP;
            }
        }
    }

    private int getIconResource(final int n) {
        if (iconIds == null) {
            iconIds = new ArrayList<Integer>();
            iconIds.add(R.drawable.zm);
            iconIds.add(R.drawable.zo);
            iconIds.add(R.drawable.zq);
            iconIds.add(R.drawable.zs);
            iconIds.add(R.drawable.zu);
            iconIds.add(R.drawable.zw);
            iconIds.add(R.drawable.zy);
            iconIds.add(R.drawable.a00);
            iconIds.add(R.drawable.a02);
            iconIds.add(R.drawable.a04);
        }
        // An index outside 0 to 9 throws IndexOutOfBoundsException from List.get.
        return iconIds.get(n);
    }


    private RemoteViews buildRemoteViews(final Context context) {
        // A fresh RemoteViews is built on every refresh, so no binding carries over from the
        // previous one.
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.hi);
        bindViews(context, view);
        return view;
    }

    private void bindViews(final Context context, final RemoteViews view) {
        // One of three states is chosen: no location; a location but no weather code or
        // temperature; or full weather. The first two put a string in acn, and the last shows
        // digits and an icon.
        if (TextUtils.isEmpty(location)) {
            // 没城市数据
            view.setViewVisibility(R.id.sz, View.GONE);
            view.setViewVisibility(R.id.t0, View.VISIBLE);
            view.setViewVisibility(R.id.acm, View.GONE);
            view.setViewVisibility(R.id.ack, View.GONE);
            view.setViewVisibility(R.id.acn, View.VISIBLE);
            view.setTextViewText(R.id.acn, context.getResources().getString(R.string.yx));
            Intent mIntent = new Intent(context, ChooseCityActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT, new Bundle());
            view.setOnClickPendingIntent(R.id.t5, pendingIntent);
        } else if (TextUtils.isEmpty(weatherCode) || TextUtils.isEmpty(temperature)) {
            //没网络数据
            view.setViewVisibility(R.id.sz, View.GONE);
            view.setViewVisibility(R.id.t0, View.VISIBLE);
            view.setViewVisibility(R.id.acm, View.GONE);
            view.setViewVisibility(R.id.ack, View.GONE);
            view.setViewVisibility(R.id.acn, View.VISIBLE);
            view.setTextViewText(R.id.acn, context.getResources().getString(R.string.yw));
            Intent notifyIntent = new Intent(context, PermanentService.class);
            notifyIntent.putExtra("extra_type", ACTION_SHOW);
            notifyIntent.setPackage(context.getPackageName());
            // Tapping here asks PermanentService to show again; FLAG_CANCEL_CURRENT drops any
            // older PendingIntent with request code 2 so the new one is used.
            PendingIntent notifyPendingIntent = PendingIntent.getService(context, 2, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            view.setOnClickPendingIntent(R.id.t5, notifyPendingIntent);
        } else {
            //有网络数据
            view.setViewVisibility(R.id.sz, View.VISIBLE);
            view.setViewVisibility(R.id.t0, View.GONE);
            bindTemperatureDigits(view);
            bindWeatherTemp(view);
            Intent intent = new Intent(context, BCBrowserActivity.class);
            intent.putExtra("flag", 32);
            intent.putExtra("countAsFrequentVisit", false);
            intent.putExtra("url", weatherLink);
            intent.setAction("route_type_detail");
            // Request code 3 is shared with the hot-word and edit intents below. Extras don't tell
            // PendingIntents apart, so the distinct action keeps this one separate, and
            // FLAG_UPDATE_CURRENT gives a matching one the newest extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT, new Bundle());
            view.setOnClickPendingIntent(R.id.sz, pendingIntent);
            view.setOnClickPendingIntent(R.id.t5, pendingIntent);
        }

        // The literal "null" counts as no word, and then the hot-word view keeps the layout's
        // text.
        if (!TextUtils.isEmpty(hotWord) && !"null".equals(hotWord)) {
            view.setTextViewText(R.id.abe, hotWord);
        }

        Intent intent = new Intent(context, BCBrowserActivity.class);
        intent.putExtra("flag", 32);
        intent.putExtra("countAsFrequentVisit", false);

        // Without a word, this intent matches the edit-mode one below (same class, action and
        // request code), so both views share one PendingIntent.
        if (!TextUtils.isEmpty(hotWord) && !"null".equals(hotWord)) {
            // Known, action:notification_hot_word
            intent.setAction("notification_hot_word");
            intent.putExtra("word", hotWord);
            if (!TextUtils.isEmpty(linkUrl) && !"null".equals(linkUrl)) {
                intent.putExtra("linkurl", linkUrl);
            }
        } else {
            // Unknown , action:notification_edit_mode
            intent.setAction("notification_edit_mode");
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT, new Bundle());
        view.setOnClickPendingIntent(R.id.abe, pendingIntent);
        Intent intent2 = new Intent(context, BCBrowserActivity.class);
        intent2.putExtra("flag", 32);
        intent2.putExtra("countAsFrequentVisit", false);
        intent2.setAction("notification_edit_mode");
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 3, intent2, PendingIntent.FLAG_UPDATE_CURRENT, new Bundle());
        view.setOnClickPendingIntent(R.id.aan, pendingIntent2);
    }

    private void bindWeatherTemp(RemoteViews view) {
        try {
            view.setViewVisibility(R.id.acm, View.VISIBLE);
            view.setViewVisibility(R.id.ack, View.VISIBLE);
            view.setViewVisibility(R.id.acn, View.GONE);
            // A non-numeric weatherCode only skips the icon; the visibility changes above and the
            // location text below still apply.
            view.setInt(R.id.ack, "setBackgroundResource", getWeatherIconId(Integer.parseInt(weatherCode)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        view.setTextViewText(R.id.acm, location);
    }

    private void bindTemperatureDigits(RemoteViews view) {
        try {
            // "23" shows 2 and 3 with the minus view hidden, "-7" shows the minus view and a
            // single 7, and "105" shows only 1 and 0. A non-integer such as "23.5" throws before
            // any view changes.
            int temp = Integer.parseInt(temperature);
            // digits without the minus sign, which has its own view
            String digits = String.valueOf(Math.abs(temp));
            char[] chars = digits.toCharArray();
            if (temp < 0) {
                view.setViewVisibility(R.id.a4e, View.VISIBLE);
            } else {
                view.setViewVisibility(R.id.a4e, View.GONE);
            }

            if (digits.length() > 1) {
                view.setViewVisibility(R.id.acd, View.VISIBLE);
                view.setViewVisibility(R.id.ace, View.VISIBLE);
                view.setInt(R.id.acd, "setBackgroundResource", getIconResource(Integer.parseInt(String.valueOf(chars[0]))));
                view.setInt(R.id.ace, "setBackgroundResource", getIconResource(Integer.parseInt(String.valueOf(chars[1]))));
            } else {
                view.setViewVisibility(R.id.acd, View.VISIBLE);
                view.setViewVisibility(R.id.ace, View.GONE);
                view.setInt(R.id.acd, "setBackgroundResource", getIconResource(Integer.parseInt(String.valueOf(chars[0]))));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public int getWeatherIconId(final int n) {
        // The resource name comes from TextBuilder.concat of "weather" and n; getIdentifier
        // returns 0 when no drawable has that name.
        String val1 = TextBuilder.concat("weather", n);
        return AppRuntime.getInstance().getContext().getResources().getIdentifier(val1, "drawable", AppRuntime.getInstance().getContext().getPackageName());
    }

    /**
     * 是否是低版本
     */
    public static boolean isLegacyDevice() {
        // A cached result, including false, is reused; a null model or release returns false
        // without caching.
        if (legacyForegroundCache != null) {
            return legacyForegroundCache;
        }

        // MODEL
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;

        // UNKNOWN
        if (model == null || release == null) {
            return false;
        }

        // Any device on release "4.0.4" matches here, whatever its model.
        if (release.equalsIgnoreCase("4.0.4")) {
            return legacyForegroundCache = true;
        } else if (model.equalsIgnoreCase("GT-I9300") && release.equalsIgnoreCase("4.0.4")) {
            return legacyForegroundCache = true;
        } else if (model.equalsIgnoreCase("GT-I9100") && release.equalsIgnoreCase("4.0.4")) {
            return legacyForegroundCache = true;
        } else if (model.equalsIgnoreCase("GT-N7000") && release.equalsIgnoreCase("4.0.4")) {
            return  legacyForegroundCache = true;
        }
        return  legacyForegroundCache = false;
    }

    private boolean startForegroundCompat(int id, Notification notification) {
        if (service == null) {
            return false;
        }

        boolean shown = false;
        try {
            Class<?>[] mSetForegroundSignature = new Class[] {int.class, Notification.class};
            // Looked up by reflection on the runtime class of service, with signature (int,
            // Notification).
            Method mStartForeground = service.getClass().getMethod("startForeground", mSetForegroundSignature);
            if (mStartForeground != null) {
                mStartForeground.invoke(service, id, notification);
                shown = true;
            }
        } catch (Exception ignored) {
        }
        // True only when the invocation returned without throwing; any exception yields false, and
        // show then falls back to notify.
        return shown;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private Notification createNotification(Context context, NotificationManager manager) {
        Notification notification;
        // On API 26 and above, the channel is created with low importance and no sound or
        // vibration and is registered with the manager before the notification is built.
        if (Build.VERSION.SDK_INT >= 26) {
            // oreo
            NotificationChannel channel = new NotificationChannel("notification_channel_default",
                    "notification_channel_default", NotificationManager.IMPORTANCE_LOW);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Notification.Builder builder = new Notification.Builder(context, "notification_channel_default");
            manager.createNotificationChannel(channel);
            notification = builder.build();
        } else {
            // non-oreo.
            notification = new Notification
                    .Builder(context)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build();
        }

        // These flags are overwritten in show.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // No default sound, vibration or lights.
        notification.defaults = 0;

        // Failures in raising the importance or priority are ignored, and the notification is
        // returned either way.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // oreo
                NotificationChannel channel = manager.getNotificationChannel("notification_channel_default");
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            } else {
                // set max priority.
                Notification.class.getField("priority").setInt(notification, 2);
            }
        } catch (Exception ignored) {
        }
        return notification;
    }

    public void notifySafely(NotificationManager manager, int id, Notification notification) {
        try {
            // A SecurityException is swallowed, so the notification is simply not posted.
            manager.notify(id, notification);
        } catch (SecurityException ignored) {
        }
    }

    private void setImageUri(RemoteViews remoteViews, int viewId, String imageUrl) {
        // appendPath encodes imageUrl as a single path segment.
        Uri imageUri = Uri.parse("com.lornelio.browser.provider.notification").buildUpon().appendPath(imageUrl).build();
        remoteViews.setImageViewUri(viewId, imageUri);
    }

    public void setService(PermanentService service){
        // Needed before show for the foreground path; stop also calls into it.
        this.service = service;
    }

}
