/*
 * A Runnable that, when run, sets the FavoriteFragment's folder-checked flag to false and changes
 * no other state.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;

public class FavoriteEditOffRunnable implements Runnable {

    public final FavoriteFragment favoriteFragment;

    public FavoriteEditOffRunnable(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void run() {
        FavoriteFragment.setFolderChecked(favoriteFragment, false);
    }
}
