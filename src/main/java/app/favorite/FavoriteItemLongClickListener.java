/*
 * Opens the item menu on a long press. Horizontally, it is placed at the last touch-down X the
 * fragment recorded. Vertically, it is placed at the row's top edge in window coordinates.
 */
package app.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.fragment.FavoriteFragment;

import app.async.AppConfig;

public class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final FavoriteFragment fragment;

    public FavoriteItemLongClickListener(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int k, long l)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int centerX = AppConfig.getScreenWidth() / 2;
        int x;
        // An X of exactly 0 counts as no recorded touch. On a 1080-pixel-wide screen, the menu
        // then appears at x 540.
        if (FavoriteFragment.getTouchX(fragment) != 0.0F)
        {
            x = (int)FavoriteFragment.getTouchX(fragment);
        } else
        {
            x = centerX;
        }
        FavoriteFragment.showItemMenu(fragment, FavoriteFragment.getAdapter(fragment).getItem(k), x, location[1]);
        return true;
    }
}
