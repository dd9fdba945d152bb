/*
 * Carries out the popup menu action chosen for one favorites record: open its URL, edit it, or
 * move it.
 */
package app.favorite;

import android.content.Intent;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.FavoriteFragment;
import com.lornelio.browser.model.RecordInfo;

import app.async.ToastManager;
import app.browser.popup.CustomPopupWindow;

public class FavoriteItemActionListener implements CustomPopupWindow.ItemClickListener {

    public final FavoriteFragment favoriteFragment;

    public FavoriteItemActionListener(FavoriteFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void onItemClick(int actionId, Object data) {
        // Null data, or data that is not a RecordInfo, leaves item null and the action is dropped.
        // The cast failure is caught and logged.
        if (data == null) {
            return;
        }
        RecordInfo item = null;
        try {
            item = (RecordInfo) data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {
            return;
        }

        switch (actionId) {
            //Open
            case 1:
                // Type 1 records are folders and have no URL to open.
                if (item.getType() == 1) {
                    //如果是文件夹
                    return;
                }
                String OpenURL = item.getUrl();
                // The URL goes out as a broadcast with action open_url_from_bookmark and extra
                // extra.url. The toast is shown right after sending, without waiting for any
                // receiver.
                Intent launchNewURL = new Intent();
                launchNewURL.setAction("open_url_from_bookmark");
                launchNewURL.putExtra("extra.url", OpenURL);
                favoriteFragment.getActivity().sendBroadcast(launchNewURL);
                ToastManager.getInstance().showShortResId(favoriteFragment.getActivity(), R.string.sr);
                break;
            //Edit
            case 2:
                FavoriteFragment.editRecord(favoriteFragment, item);
                break;
            //Move to
            case 3:
                // Folders (type 1) and plain records (type 0) take separate move paths, and any
                // other type is left untouched. Unknown action ids fall through the switch and do
                // nothing.
                if (item.getType() == 1) {
                    FavoriteFragment.moveFolder(favoriteFragment, item);
                } else if (item.getType() == 0) {
                    FavoriteFragment.moveRecord(favoriteFragment, item);
                }
                break;
        }
    }
}
