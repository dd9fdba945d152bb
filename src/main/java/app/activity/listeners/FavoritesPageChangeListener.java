/*
 * Reacts only to page selection on the favorites and history pager, calling the activity's
 * initTracker each time a page becomes selected. The scroll state and scroll offset callbacks do
 * nothing.
 */
package app.activity.listeners;

import android.support.v4.view.ViewPager;

import com.lornelio.browser.activity.FavoritesHistoryActivity;

public class FavoritesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FavoritesHistoryActivity activity;

    public FavoritesPageChangeListener(FavoritesHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.initTracker();
    }
}
