/*
 * Receives the result of an account login started for bookmark syncing. On success it starts the
 * sync; on failure it shows a toast and clears the fragment's isSyncing flag. Either way it
 * unregisters itself.
 */
package app.favorite;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.FavoriteFragment;

import app.account.AccountHelper;
import util.ToastUtils;

public class FavoriteSyncCallback implements AccountHelper.LoginCallback
{
    public final FavoriteFragment fragment;

    public FavoriteSyncCallback(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public void onLoginFailed()
    {
        ToastUtils.show(R.string.a8e, 1);
        // Unregistering is skipped when the fragment has no activity, since the helper is obtained
        // from it.
        if (fragment.getActivity() != null) {
            AccountHelper.getInstance(fragment.getActivity()).removeLoginCallback(this);
        }
        fragment.isSyncing = false;
    }

    public void onLoginSucceeded()
    {
        FavoriteFragment.syncBookmarks(fragment);
        if (fragment.getActivity() != null) {
            AccountHelper.getInstance(fragment.getActivity()).removeLoginCallback(this);
        }
    }
}
