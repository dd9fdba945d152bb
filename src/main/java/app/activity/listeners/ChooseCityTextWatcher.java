/*
 * Switches the city screen between its idle and searching layouts as the search text changes.
 * Empty text clears the adapter data, shows the search hint, and hides the city list, the hot-city
 * layout and the empty-result text. Any other text only makes the hot-city layout visible and
 * leaves the other views as they were.
 */
package app.activity.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lornelio.browser.activity.ChooseCityActivity;

/**
 * TextWatcher for {@link ChooseCityActivity}.
 * Only {@code onTextChanged} is implemented; {@code beforeTextChanged} and
 * {@code afterTextChanged} are empty.
 */
public class ChooseCityTextWatcher implements TextWatcher {

    private final ChooseCityActivity activity;

    public ChooseCityTextWatcher(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            // The adapter may not exist yet; in that case clearing is skipped, while the
            // visibility changes below still run.
            if (ChooseCityActivity.getCityAdapter(this.activity) != null) {
                ChooseCityActivity.getCityAdapter(this.activity).clearData();
            }

            ChooseCityActivity.getSearchHintLayout(this.activity).setVisibility(View.VISIBLE);
            ChooseCityActivity.getCityList(this.activity).setVisibility(View.GONE);
            ChooseCityActivity.getHotCityLayout(this.activity).setVisibility(View.GONE);
            ChooseCityActivity.getEmptyHintText(this.activity).setVisibility(View.GONE);
        } else {
            ChooseCityActivity.getHotCityLayout(this.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
