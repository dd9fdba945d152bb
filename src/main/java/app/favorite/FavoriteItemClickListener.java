/*
 * Handles taps on rows of the favorites list in two modes. In edit mode, a tap either opens the
 * editor for the row after dismissing the menu and waiting 100 ms, or toggles checking and then
 * recomputes whether the move and delete buttons are enabled or dimmed. Outside edit mode, a
 * bookmark row opens its URL through a shortcut intent. A folder row is pushed onto the fragment's
 * folder stack and opened. Each browsing path logs an analytics event.
 */
package app.favorite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

import app.resources4.AnalyticsTracker;
import app.async.ToastManager;
import app.bookmarks.BookmarkManager;
import app.text.TextBuilder;

public class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{
    public final FavoriteFragment fragment;

    public FavoriteItemClickListener(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public void onItemClick(AdapterView parent, View view, int k, long l)
    {
        boolean flag = false;
        if (FavoriteFragment.getAdapter(fragment).isEditMode())
        {
            // In edit mode the row id is matched against the position. An id equal to position
            // plus one selects editing. An id equal to position plus two, for items whose type is
            // not 5, selects the check toggle.
            if (l == k + 1)
            {
                fragment.dismissMenu();
                // FavoriteItemOpener looks up the item by position only when the delayed runnable
                // runs, 100 ms later.
                fragment.handler.postDelayed(new FavoriteItemOpener(this, k), 100L);
            } else
            if (l == k + 2 && FavoriteFragment.getAdapter(fragment).getItem(k).getType() != 5)
            {
                FavoriteFragment favoritefragment = fragment;
                boolean flag1;
                // The fragment's checked flag becomes the inverse of the adapter's, so the toggle
                // follows adapter state.
                if (!FavoriteFragment.getAdapter(fragment).isChecked())
                {
                    flag1 = true;
                } else
                {
                    flag1 = false;
                }
                FavoriteFragment.setChecked(favoritefragment, flag1);
                // When the fragment is now checked, move needs a selection, checked items and no
                // checked folder. For example, two checked bookmarks enable it at alpha 1.0, while
                // any checked folder dims it to 0.5.
                if (FavoriteFragment.isChecked(fragment))
                {
                    if (!FavoriteFragment.getAdapter(fragment).hasSelection())
                    {
                        FavoriteFragment.getMoveButton(fragment).setEnabled(false);
                        FavoriteFragment.getMoveButton(fragment).setAlpha(0.5F);
                    } else
                    {
                        if (FavoriteFragment.getAdapter(fragment).hasCheckedItems() && !FavoriteFragment.getAdapter(fragment).hasCheckedFolder())
                        {
                            flag1 = true;
                        } else
                        {
                            flag1 = false;
                        }
                        FavoriteFragment.getMoveButton(fragment).setEnabled(flag1);
                        float f;
                        if (flag1)
                        {
                            f = 1.0F;
                        } else
                        {
                            f = 0.5F;
                        }
                        FavoriteFragment.getMoveButton(fragment).setAlpha(f);
                    }
                } else
                {
                    flag1 = FavoriteFragment.getAdapter(fragment).hasCheckedItems();
                    FavoriteFragment.getMoveButton(fragment).setEnabled(flag1);
                    float f1;
                    if (flag1)
                    {
                        f1 = 1.0F;
                    } else
                    {
                        f1 = 0.5F;
                    }
                    FavoriteFragment.getMoveButton(fragment).setAlpha(f1);
                }
                // Delete is enabled whenever any item is checked, folders included.
                flag1 = FavoriteFragment.getAdapter(fragment).hasCheckedItems();
                FavoriteFragment.getDeleteButton(fragment).setEnabled(flag1);
                float f2;
                if (flag1)
                {
                    f2 = 1.0F;
                } else
                {
                    f2 = 0.5F;
                }
                FavoriteFragment.getDeleteButton(fragment).setAlpha(f2);
                FavoriteFragment.updateCheckedItems(fragment, FavoriteFragment.getAdapter(fragment).getCheckedItems());
                // This runs last, so it overrides the move state computed above: inside a privacy
                // folder, move stays disabled. The isEmpty test keeps the root level, where the
                // stack is empty, from being peeked.
                if (!FavoriteFragment.getFolderStack(fragment).isEmpty() && BookmarkManager.isPrivacyFolder((RecordInfo)FavoriteFragment.getFolderStack(fragment).peek(), fragment.getActivity()))
                {
                    FavoriteFragment.getMoveButton(fragment).setEnabled(false);
                    FavoriteFragment.getMoveButton(fragment).setAlpha(0.5F);
                }
            }
            return;
        } else
        {
            RecordInfo info = (RecordInfo)FavoriteFragment.getAdapter(fragment).getItem(k);
            if (FavoriteFragment.getAdapter(fragment).getItem(k).getType() == 0)
            {
                String s = info.getUrl();
                if (TextUtils.isEmpty(s))
                {
                    return;
                }
                String scheme = Uri.parse(s).getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    s = TextBuilder.concat("http://", s);
                } else {
                    if (("http".equalsIgnoreCase(scheme)) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
                        flag = true;
                    }
                    if (!flag) {
                        ToastManager.getInstance().showShortResId(fragment.getActivity(), R.string.aam);
                        return;
                    }
                }
                // The URL travels as the intent data, with link_from set to 1.
                Intent intent = new Intent("com.lornelio.browser.action.SHORTCUT", Uri.parse(s));
                intent.putExtra("link_from", 1);
                fragment.startActivity(intent);
                AnalyticsTracker.logEvent(fragment.getActivity(), "click_collection_link");
            } else
            {
                int i1 = info.getId();
                // The push comes before openFolder, so the stack top already names the opened
                // folder. The confirm callback, the refresh receiver and later edit-mode taps all
                // read it from there.
                FavoriteFragment.getFolderStack(fragment).push(info);
                FavoriteFragment.openFolder(fragment, i1);
                AnalyticsTracker.logEvent(fragment.getActivity(), "click_collection_folder");
                if (BookmarkManager.isPrivacyFolder(info, fragment.getContext()))
                {
                    AnalyticsTracker.logEvent(fragment.getContext(), "click_collection_folder_privacy");
                }
                return;
            }
        }
    }
}
