/*
 * Refreshes whichever page the pager currently shows. The pager's current index picks the fragment
 * from the activity's list, which must be a FragmentFavoriteHistoryBase for the cast to succeed.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.FavoritesHistoryActivity;
import com.lornelio.browser.fragment.FragmentFavoriteHistoryBase;

public class FavoritesRefreshClickListener implements View.OnClickListener{
    public final FavoritesHistoryActivity activity;

    public FavoritesRefreshClickListener(FavoritesHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((FragmentFavoriteHistoryBase)FavoritesHistoryActivity.getFragments(activity).get(FavoritesHistoryActivity.getViewPager(activity).getCurrentItem())).refresh();
    }
}
