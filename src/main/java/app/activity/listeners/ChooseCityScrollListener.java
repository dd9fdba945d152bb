package app.activity.listeners;

import android.widget.AbsListView;

import com.lornelio.browser.activity.ChooseCityActivity;

/**
 * OnScrollListener for {@link ChooseCityActivity} that hides the keyboard
 * when the user begins scrolling the city list.
 */
public class ChooseCityScrollListener implements AbsListView.OnScrollListener {

    private final ChooseCityActivity activity;

    public ChooseCityScrollListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 1 is SCROLL_STATE_TOUCH_SCROLL. The keyboard hides when a finger-drag scroll
        // starts, not on a fling or when idle.
        if (scrollState == 1) {
            ChooseCityActivity.hideKeyboard(this.activity);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
