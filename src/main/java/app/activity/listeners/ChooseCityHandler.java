/*
 * Drives the location step of the city chooser on the handler's thread. Message 1 animates a
 * waiting label and reschedules itself every 500 ms. Message 0 delivers the location result and
 * ends that loop. Both cases read and write the activity's progress view, location label and retry
 * counter, so the two messages share that state.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.ChooseCityActivity;

import app.weather.WeatherCityStore;
import app.text.TextBuilder;

public class ChooseCityHandler extends Handler{
    public final ChooseCityActivity activity;

    public ChooseCityHandler(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dropping any pending tick first keeps at most one delayed message 1 queued. On message 0
        // this stops the loop, because case 0 does not repost.
        removeMessages(1);
        switch (msg.what) {
            case 0:
                // Location result arrived: arg1 0 means success, 1 means failure
                ChooseCityActivity.getProgressView(activity).dismiss();
                int errorCode = msg.arg1;
                // An arg1 other than 0 or 1 leaves the label untouched but still dismisses the
                // progress view and cancels location.
                if (errorCode == 0) {
                    AMapLocation locationData = (AMapLocation) msg.obj;
                    String cityName = WeatherCityStore.getLocationCityName(locationData);
                    ChooseCityActivity.getLocationText(activity).setText(cityName);
                } else if (errorCode == 1) {
                    ChooseCityActivity.getLocationText(activity).setText(R.string.aaa);
                    Toast.makeText(activity, R.string.aaa, Toast.LENGTH_SHORT).show();
                }
                ChooseCityActivity.cancelLocation(activity);
                return;

            case 1:
                // Still locating: cycle trailing dots and check again in 500 ms
                if (!ChooseCityActivity.getProgressView(activity).isShowing()) {
                    ChooseCityActivity.getProgressView(activity).show();
                }
                String base = ChooseCityActivity.getDefaultLocationText(activity);
                // The counter sets the dot count. For example, with a count of 3 the label gets
                // three dots, the count becomes 4, exceeds 3 and resets to 0, so the dots cycle
                // through 0, 1, 2 and 3.
                for (int i = 0; i < ChooseCityActivity.getRetryCount(activity); i++) {
                    base = TextBuilder.append(base, ".");
                }
                ChooseCityActivity.nextRetryCount(activity);
                if (ChooseCityActivity.getRetryCount(activity) > 3) {
                    ChooseCityActivity.setRetryCount(activity, 0);
                }
                ChooseCityActivity.getLocationText(activity).setText(base);
                sendEmptyMessageDelayed(1, 500L);
                return;
        }
    }
}
