package app.browser.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.model.weather.WeatherBean;

import app.async.DownloadCallback;
import app.weather.WeatherManager2;

/**
 * The weather card at the top of the home page: temperature, description and city; tapping the city
 * opens the city picker, tapping the card refreshes the report. Starts with the report saved on disk.
 */
public class WeatherPanel implements BCBrowserActivity.BrowserCallback {
    public static final int STATE_FAILED = 1;
    public static final int STATE_LOADED = 2;

    public final Context context;
    public final ViewGroup container;
    public final LinearLayout rootView;
    public final TextView tempView;
    public final TextView descriptionView;
    public final TextView cityView;
    public DownloadCallback actionListener;
    public WeatherBean weatherBean;
    public int state = 0;
    public boolean loading = false;
    public boolean nightMode = false;

    public WeatherPanel(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setId(R.id.u3);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        rootView.setPadding(padding, padding, padding, padding);

        tempView = newText(context, 28);
        descriptionView = newText(context, 14);
        descriptionView.setId(R.id.aaj);
        descriptionView.setPadding(padding, 0, padding, 0);
        cityView = newText(context, 14);
        cityView.setId(R.id.aad);
        cityView.setGravity(Gravity.END);

        rootView.addView(tempView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(descriptionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        rootView.addView(cityView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        CityPickerClickListener clickListener = new CityPickerClickListener(this, descriptionView);
        rootView.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        cityView.setOnClickListener(clickListener);

        if (container != null) {
            container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        applyTheme(false, 0, null);
        loading = true;
        new WeatherLoadTask(this).execute();
    }

    private static TextView newText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public static Context getHostContext(WeatherPanel panel) {
        return panel.context;
    }

    public static boolean isClickEnabled(WeatherPanel panel) {
        return !panel.loading;
    }

    // asks for a fresh report; it arrives through onWeatherLoaded / onCityUnavailable
    public static void refresh(WeatherPanel panel) {
        panel.loading = true;
        try {
            WeatherManager2.getInstance().fetchWeather(panel.context, panel, false);
        } catch (Exception e) {
            e.printStackTrace();
            panel.loading = false;
        }
    }

    public void setActionListener(DownloadCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void onWeatherLoaded(WeatherBean bean, int state) {
        loading = false;
        setWeatherBean(bean, state);
    }

    @Override
    public void onWeatherLoaded(WeatherBean bean) {
        onWeatherLoaded(bean, bean != null ? STATE_LOADED : STATE_FAILED);
    }

    @Override
    public void onCityUnavailable() {
        onWeatherLoaded(weatherBean, STATE_FAILED);
    }

    public void setWeatherBean(WeatherBean bean, int state) {
        this.state = state;
        if (bean != null) {
            this.weatherBean = bean;
        }
        WeatherBean shown = this.weatherBean;
        if (shown == null) {
            tempView.setText("");
            descriptionView.setText(R.string.weather_none);
            cityView.setText(R.string.screens_choose_city);
            return;
        }
        tempView.setText(TextUtils.isEmpty(shown.getTemp()) ? "" : shown.getTemp() + "\u00b0");
        descriptionView.setText(shown.getWeatherDescription());
        cityView.setText(shown.getLocation());
    }

    public void applyTheme(boolean nightMode, int themeType, String themeId) {
        this.nightMode = nightMode;
        int primary = nightMode ? Color.parseColor("#8a8a8a") : Color.parseColor("#333333");
        int secondary = nightMode ? Color.parseColor("#6a6a6a") : Color.parseColor("#666666");
        tempView.setTextColor(primary);
        descriptionView.setTextColor(secondary);
        cityView.setTextColor(secondary);
    }
}
