/*
 * Feeds the favorites and history pager from the activity's fragment list and tab title array,
 * both read again on every call. The list size sets the page count, and titles are looked up by
 * the same position. The title array therefore needs at least as many entries as the list, or
 * getPageTitle throws.
 */
package app.activity.listeners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lornelio.browser.activity.FavoritesHistoryActivity;

public class FavoritesPagerAdapter extends FragmentStatePagerAdapter{
    public final FavoritesHistoryActivity activity;

    public FavoritesPagerAdapter(FavoritesHistoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) FavoritesHistoryActivity.getFragments(activity).get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return FavoritesHistoryActivity.getTabTitles(activity)[position];
    }

    @Override
    public int getCount() {
        return FavoritesHistoryActivity.getFragments(activity).size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
