/*
 * A dialog callback that clears the fragment's selection first and then has the list helper
 * refresh the list using the isAccessAllow result.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;

import app.browser.popup.DialogUtil;

public class FavoriteSelectionRefreshListener implements DialogUtil.CheckCallback {

    public final FavoriteFragment favoriteFragment;

    public FavoriteSelectionRefreshListener(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void onChecked(boolean isAccessAllow) {
        favoriteFragment.clearSelection();

        //Refresh view
        FavoriteFragment.getListHelper(favoriteFragment).refresh(isAccessAllow);
    }
}
