/*
 * Reloads the folder on top of the fragment's folder stack whenever a broadcast arrives. The
 * intent and its extras are never inspected, so every delivery triggers the same refresh.
 */
package app.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

public class FavoriteRefreshReceiver extends BroadcastReceiver
{
    public final FavoriteFragment fragment;

    public FavoriteRefreshReceiver(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        FavoriteFragment.reloadFolder(fragment, (RecordInfo)FavoriteFragment.getFolderStack(fragment).peek());
    }
}
