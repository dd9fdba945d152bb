/*
 * On click, reads the search field, encodes its text with FileNameEncoder and asks
 * ChooseCityActivity to query that city.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.ChooseCityActivity;

import app.async.FileNameEncoder;

/**
 * OnClickListener for {@link ChooseCityActivity} that queries the city
 * typed into the search input.
 */
public class ChooseCitySearchListener implements View.OnClickListener {

    private final ChooseCityActivity activity;

    public ChooseCitySearchListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null check skips the query when the activity has no search field. Empty text is not
        // filtered out and is still encoded and queried.
        if (ChooseCityActivity.getSearchInput(this.activity) != null) {
            String cityName = FileNameEncoder.encode(
                    ChooseCityActivity.getSearchInput(this.activity).getText().toString());
            ChooseCityActivity.queryCity(this.activity, cityName);
        }
    }
}
