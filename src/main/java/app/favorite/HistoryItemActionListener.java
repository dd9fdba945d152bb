/*
 * Carries out popup menu actions for one history record. Action 1 opens its URL, action 2 edits
 * it, and other ids do nothing.
 */
package app.favorite;

import android.content.Intent;

import com.lornelio.browser.R;
import com.lornelio.browser.fragment.HistoryFragment;
import com.lornelio.browser.model.RecordInfo;

import app.async.ToastManager;
import app.browser.popup.CustomPopupWindow;

public class HistoryItemActionListener implements CustomPopupWindow.ItemClickListener {

    public final HistoryFragment historyFragment;

    public HistoryItemActionListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onItemClick(int actionId, Object data) {
        // Missing data, or data that fails the RecordInfo cast, leaves item null and the action is
        // dropped.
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
                // Type 1 marks a folder, which has no URL to open.
                if (item.getType() == 1) {
                    //如果是文件夹
                    return;
                }
                String OpenURL = item.getUrl();
                // The URL is handed off by a broadcast with action open_url_from_bookmark under
                // the extra extra.url.
                Intent launchNewURL = new Intent();
                launchNewURL.setAction("open_url_from_bookmark");
                launchNewURL.putExtra("extra.url", OpenURL);
                historyFragment.getActivity().sendBroadcast(launchNewURL);
                // The toast uses the application context rather than the activity.
                ToastManager.getInstance().showShortResId(historyFragment.getActivity().getApplicationContext(), R.string.sr);
                break;
            //Edit
            case 2:
                HistoryFragment.editRecord(historyFragment, item);
                break;
        }
    }
}
