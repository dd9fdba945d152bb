/*
 * Clears the city search field on click. Any TextWatcher on that field sees the change, and
 * ChooseCityTextWatcher handles empty text by showing the search hint and hiding the lists.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.ChooseCityActivity;

/**
 * OnClickListener for {@link ChooseCityActivity} that clears the search input text.
 */
public class ChooseCityClearListener implements View.OnClickListener {

    private final ChooseCityActivity activity;

    public ChooseCityClearListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseCityActivity.getSearchInput(this.activity).setText("");
    }
}
