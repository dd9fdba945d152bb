/*
 * Reopens the folder on top of the fragment's folder stack when a confirmation dialog reports a
 * positive check. A negative result leaves the view as it is.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

import app.browser.popup.DialogUtil;

public class FavoriteConfirmCallback
        implements DialogUtil.CheckCallback
{
    public final FavoriteFragment fragment;

    public FavoriteConfirmCallback(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public void onChecked(boolean flag)
    {
        if (flag) {
            // The folder id is read from the stack top when the callback fires, not when the
            // dialog was built.
            FavoriteFragment.openFolder(fragment, ((RecordInfo)FavoriteFragment.getFolderStack(fragment).peek()).getId());
        }
    }
}
