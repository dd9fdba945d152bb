/*
 * Runs the deferred edit step posted by FavoriteItemClickListener. When run, it fetches the
 * adapter item at the stored position and hands it to the fragment's record editor.
 */
package app.favorite;

import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

public class FavoriteItemOpener implements Runnable
{
    public final FavoriteItemClickListener owner;
    public final int position;

    public FavoriteItemOpener(FavoriteItemClickListener listener, int itemPosition)
    {
        owner = listener;
        position = itemPosition;
    }

    public void run()
    {
        RecordInfo info = (RecordInfo)FavoriteFragment.getAdapter(owner.fragment).getItem(position);
        FavoriteFragment.editRecord(owner.fragment, info);
    }
}
