/*
 * Reads cached weather from a file through WeatherManager2 on a background thread using the
 * panel's host context, then reports to the panel on completion with status 2 when a bean loaded
 * and 1 when the result is null.
 */
package app.browser.ui;

import app.browser.core.common.BackgroundTask;
import app.weather.WeatherManager2;
import com.lornelio.browser.model.weather.WeatherBean;

public class WeatherLoadTask extends BackgroundTask<Void, Void, WeatherBean> {
	public final WeatherPanel panel;

    public WeatherLoadTask(WeatherPanel weatherPanel) {
		this.panel = weatherPanel;
	}

    @Override
    public WeatherBean doInBackground(Void... params) {
        return WeatherManager2.loadWeatherFromFile(WeatherPanel.getHostContext(this.panel));
	}

    @Override
    public void onPostExecute(WeatherBean weatherBean) {
        super.onPostExecute(weatherBean);
        this.panel.onWeatherLoaded(weatherBean, weatherBean != null ? 2 : 1);
	}
}
