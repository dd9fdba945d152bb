/*
 * Brings the favorites edit bar in line with the adapter's checked state, setting the enabled
 * state and alpha of select-all, move and delete.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;

/**
 * 刷新列表
 */
public class FavoriteRefreshRunnable implements Runnable{

    public final FavoriteFragment favoriteFragment;

    public FavoriteRefreshRunnable(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void run() {
        // This early true is replaced further down by the adapter's hasCheckedFolder result before
        // this method reads the flag.
        FavoriteFragment.setFolderChecked(favoriteFragment, true);

        // An empty list or a locked edit disables select-all. Otherwise the flag is set so the
        // next press checks all items while any is unchecked, and unchecks all once every item is
        // checked.
        if (FavoriteFragment.getAdapter(favoriteFragment).getCount() == 0 || FavoriteFragment.isEditLocked(favoriteFragment)) {
            FavoriteFragment.getSelectAllButton(favoriteFragment).setEnabled(false);
            FavoriteFragment.getSelectAllButton(favoriteFragment).setAlpha(0.5f);
        } else {
            FavoriteFragment.setSelectAll(favoriteFragment, !FavoriteFragment.getAdapter(favoriteFragment).isAllChecked());
        }

        FavoriteFragment.getSelectAllButton(favoriteFragment).setBackgroundDrawable(null);

        FavoriteFragment.setFolderChecked(favoriteFragment, FavoriteFragment.getAdapter(favoriteFragment).hasCheckedFolder());
        if (FavoriteFragment.getAdapter(favoriteFragment).hasChecked()) {
            // Move is blocked when a folder is checked and either every item is checked or the
            // privacy folder is among them.
            if ((FavoriteFragment.getAdapter(favoriteFragment).isAllChecked() && FavoriteFragment.isFolderChecked(favoriteFragment)) || (FavoriteFragment.getAdapter(favoriteFragment).isPrivacyFolderChecked() && FavoriteFragment.isFolderChecked(favoriteFragment))) {
                FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(false);
                FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(0.5f);
            } else {
                FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(true);
                FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(1f);
            }
            // Delete depends only on whether anything is checked.
            FavoriteFragment.getDeleteButton(favoriteFragment).setEnabled(true);
            FavoriteFragment.getDeleteButton(favoriteFragment).setAlpha(1f);

            FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(1f);
        } else {
            FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(0.5f);
            FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(false);

            FavoriteFragment.getDeleteButton(favoriteFragment).setEnabled(false);
            FavoriteFragment.getDeleteButton(favoriteFragment).setAlpha(0.5f);
        }
    }
}
