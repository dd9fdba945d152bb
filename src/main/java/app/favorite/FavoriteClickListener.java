/*
 * Handles taps in the favorites edit bar and the sync control of FavoriteFragment, choosing the
 * action from the clicked view id. One branch checks or unchecks every adapter item, then
 * recomputes the enabled state and alpha of the select-all, delete and move buttons from what is
 * checked. Other branches move or delete checked items, create a folder under the current folder,
 * or start a bookmark sync. All state lives in the fragment and is reached through its static
 * accessors. The isSyncing flag set here is cleared by FavoriteEditCallback when a sync reports
 * success or failure.
 */
package app.favorite;

import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

import app.account.AccountHelper;
import app.bookmarks.BookmarkManager;
import app.resources4.AnalyticsTracker;

/**
 * FavoriteFragment 点击事件
 */

public class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteFragment favoriteFragment;

    public FavoriteClickListener(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jo:
                // The select-all flag says what this press does and is flipped below. When it is
                // true, every item is checked and the flag becomes false, so the next press
                // unchecks them all.
                boolean isEditShow = FavoriteFragment.isSelectAll(favoriteFragment);
                FavoriteFragment.getAdapter(favoriteFragment).checkAll(isEditShow);
                FavoriteFragment.getAdapter(favoriteFragment).notifyDataSetChanged();
                FavoriteFragment.getSelectAllButton(favoriteFragment).setEnabled(true);
                // Delete is usable only when at least one item ends up checked, and a disabled
                // button is drawn at half alpha.
                boolean editEmpty = FavoriteFragment.getAdapter(favoriteFragment).hasChecked();
                FavoriteFragment.getDeleteButton(favoriteFragment).setEnabled(editEmpty);
                FavoriteFragment.getDeleteButton(favoriteFragment).setAlpha(editEmpty ? 1.0f : 0.5f);
                FavoriteFragment.setFolderChecked(favoriteFragment, FavoriteFragment.getAdapter(favoriteFragment).hasCheckedFolder());
                FavoriteFragment.setSelectAll(favoriteFragment, !isEditShow);
                // With a lock enabled, the privacy folder is unchecked again after a select-all
                // that included a folder.
                if (FavoriteFragment.isFolderChecked(favoriteFragment) && BookmarkManager.isLockEnabled() && FavoriteFragment.getAdapter(favoriteFragment) != null) {
                    FavoriteFragment.getAdapter(favoriteFragment).uncheckPrivacyFolder();
                }
                // When a folder is among the checked items, move needs adapter.canMove() and a
                // checked set without the privacy folder. With no folder checked, move simply
                // follows whether anything is checked.
                if (FavoriteFragment.isFolderChecked(favoriteFragment)) {
                    if (!FavoriteFragment.getAdapter(favoriteFragment).canMove()) {
                        FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(false);
                        FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(0.5f);
                    } else {
                        boolean noSelectFolder = FavoriteFragment.getAdapter(favoriteFragment).hasChecked() && !FavoriteFragment.getAdapter(favoriteFragment).isPrivacyFolderChecked();
                        if (noSelectFolder) {
                            FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(true);
                            FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(1f);
                        } else {
                            FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(0.5f);
                        }
                    }
                } else {
                    boolean hasChecked = FavoriteFragment.getAdapter(favoriteFragment).hasChecked();
                    FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(hasChecked ? 1f : 0.5f);
                    FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(hasChecked);
                }

                //如果是隐私文件夹，禁用移动按纽
                if (!FavoriteFragment.getFolderStack(favoriteFragment).isEmpty()) {
                    RecordInfo info = (RecordInfo) FavoriteFragment.getFolderStack(favoriteFragment).peek();
                    boolean isPrivate = BookmarkManager.isPrivacyFolder(info, favoriteFragment.getActivity());
                    if (isPrivate) {
                        FavoriteFragment.getMoveButton(favoriteFragment).setEnabled(false);
                        FavoriteFragment.getMoveButton(favoriteFragment).setAlpha(0.5f);
                    }
                }

                AnalyticsTracker.logEvent(favoriteFragment.getActivity(), "click_collection_edit_all");
                break;
            case R.id.jp:
                FavoriteFragment.moveChecked(favoriteFragment);
                AnalyticsTracker.logEvent(favoriteFragment.getActivity(), "click_collection_edit_move");
                break;
            case R.id.jz:
            case R.id.k0:
                // The delete button's tag selects the mode. A missing tag counts as 4 (delete the
                // checked items), 3 adds a folder, and any other value does nothing.
                Integer buttonHint = (Integer) FavoriteFragment.getDeleteButton(favoriteFragment).getTag();
                if (buttonHint == null) {
                    buttonHint = 4;
                }
                if (buttonHint == 4) {//DEL
                    // Both ids lead here, so the enabled check stops a delete when the button is
                    // disabled.
                    if (!FavoriteFragment.getDeleteButton(favoriteFragment).isEnabled()) {
                        return;
                    }

                    FavoriteFragment.deleteChecked(favoriteFragment);

                    AnalyticsTracker.logEvent(favoriteFragment.getActivity(), "click_collection_edit_delete");
                }else if (buttonHint == 3) {//ADD

                    // Builds a new record of type 1, the type treated as a folder elsewhere, whose
                    // parent is the folder on top of the stack. The stack must hold a current
                    // folder for peek to return one.
                    RecordInfo dest = new RecordInfo();
                    dest.setParent(((RecordInfo) FavoriteFragment.getFolderStack(favoriteFragment).peek()).getId());
                    dest.setType(1);
                    String parentTitle = FavoriteFragment.getParentTitle(favoriteFragment, dest, false);
                    dest.setParentTitle(parentTitle);

                    FavoriteFragment.addFolder(favoriteFragment, dest);

                    AnalyticsTracker.logEvent(favoriteFragment.getActivity(), "click_collection_new");
                }
                break;
            case R.id.a_4:
                //防快速点击
                if (!favoriteFragment.isSyncing) {
                    // The flag stays true until FavoriteEditCallback clears it, so repeated taps
                    // during a sync return at once.
                    favoriteFragment.isSyncing = true;
                } else {
                    return;
                }

                // Logged in and bound starts the sync directly. Logged in but unbound registers
                // the fragment's login callback and refreshes user info. Not logged in registers
                // the same callback and opens the account screen.
                if (AccountHelper.getInstance(favoriteFragment.getActivity()).isLoggedIn()) {
                    if (AccountHelper.getInstance(favoriteFragment.getActivity()).isBound()) {
                        FavoriteFragment.startSync(favoriteFragment);
                    } else {
                        AccountHelper.getInstance(favoriteFragment.getActivity()).addLoginCallback(FavoriteFragment.getLoginCallback(favoriteFragment));
                        AccountHelper.getInstance(favoriteFragment.getActivity()).syncUserInfo();
                    }
                } else {
                    AccountHelper.getInstance(favoriteFragment.getActivity()).addLoginCallback(FavoriteFragment.getLoginCallback(favoriteFragment));
                    AccountHelper.getInstance(favoriteFragment.getActivity()).showAccountUi();
                }
                break;
            default:
                break;
        }
    }
}
