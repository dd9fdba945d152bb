package com.lornelio.browser.fragment;

import android.support.v4.app.Fragment;

import com.lornelio.browser.activity.FavoritesHistoryActivity;

/**
 * A tab of the favorites/history screen: its title button switches the list between browsing and editing.
 */
public abstract class FragmentFavoriteHistoryBase extends Fragment {

    /** switches between edit mode and normal mode */
    public abstract void refresh();

    public abstract boolean isEditing();

    public abstract boolean isListEmpty();

    /** @return true if the back key was used (e.g. edit mode left or parent folder opened) */
    public abstract boolean handleBackPressed();

    /** lets the host update its title button */
    protected void notifyHost() {
        if (getActivity() instanceof FavoritesHistoryActivity) {
            ((FavoritesHistoryActivity) getActivity()).initTracker();
        }
    }
}
