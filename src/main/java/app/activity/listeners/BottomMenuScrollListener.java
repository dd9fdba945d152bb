/*
 * Scroll listener for BottomMenuActivity whose state-change callback has an empty body, so scroll
 * state changes do nothing, while scrolling itself keeps the base class behavior.
 */
package app.activity.listeners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.lornelio.browser.activity.BottomMenuActivity;

/**
 * RecyclerView.OnScrollListener for {@link BottomMenuActivity}; scroll state changes are ignored.
 */
public class BottomMenuScrollListener extends RecyclerView.OnScrollListener {

    private final BottomMenuActivity activity;

    public BottomMenuScrollListener(BottomMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }
}
