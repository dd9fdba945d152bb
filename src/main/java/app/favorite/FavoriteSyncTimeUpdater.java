/*
 * Fills the favorites sync status line. When both the account name and the stored
 * BOOKMARK_SYNC_TIME preference are non-empty, it formats a resource string with the account name
 * and then the time, and sets the text size to 13. Otherwise it shows a fixed resource string.
 */
package app.favorite;

import android.text.TextUtils;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.FavoriteFragment;

import app.defaultbrowser.guide.DefaultPrefs;

public class FavoriteSyncTimeUpdater implements Runnable
{
    public final FavoriteFragment fragment;

    public FavoriteSyncTimeUpdater(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public void run()
    {
        String s = DefaultPrefs.getString(fragment.getContext(), "BOOKMARK_SYNC_TIME", "");
        if (!TextUtils.isEmpty(FavoriteFragment.getAccountName(fragment)) && !TextUtils.isEmpty(s))
        {
            s = String.format(fragment.getResources().getString(R.string.a8c), new Object[] {
                FavoriteFragment.getAccountName(fragment), s
            });
            // The text size changes only in this branch, so the fallback text keeps the view's
            // current size.
            FavoriteFragment.getSyncTimeView(fragment).setTextSize(13F);
        } else
        {
            s = fragment.getResources().getString(R.string.a8d);
        }
        FavoriteFragment.getSyncTimeView(fragment).setText(s);
    }
}
