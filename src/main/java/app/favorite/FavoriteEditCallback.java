/*
 * Receives the bookmark sync result for FavoriteFragment and clears its isSyncing flag in both
 * outcomes, so the sync control accepts taps again.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;

import app.resources4.BookmarkSyncer;

/**
 * SyncListener
 */
public class FavoriteEditCallback implements BookmarkSyncer.SyncListener {

    public final FavoriteFragment favoriteFragment;

    public FavoriteEditCallback(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Only a successful sync reloads the bookmark list.
        FavoriteFragment.reloadBookmarks(favoriteFragment);
        favoriteFragment.isSyncing = false;
    }

    @Override
    public void onFailure() {
        favoriteFragment.isSyncing = false;
    }
}
