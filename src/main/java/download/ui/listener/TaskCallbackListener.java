/*
 * Handles item clicks from the download task popup menu. The menu's data must be a DownloadRecord.
 * Action 1 deletes that task and action 2 opens it, both through the activity's adapter. Other
 * actions, null data or data of another type are ignored.
 */
package download.ui.listener;

import com.lornelio.browser.download.ui.DownloadActivity;
import com.lornelio.browser.download.ui.data.DownloadRecord;

import app.browser.popup.CustomPopupWindow;

/**
 * 弹出菜单的回调，用于处理下载任务的“删除、打开”操作。
 */
public class TaskCallbackListener implements CustomPopupWindow.ItemClickListener
{
    public final DownloadActivity activity;

    public TaskCallbackListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int action, Object data)
    {
        if (data == null)
        {
            return;
        }
        // 删除或者打开操作的辅助参数是一个下载任务
        DownloadRecord task = null;
        // A cast failure is caught and printed, leaving task null so the method returns below.
        try
        {
            task = (DownloadRecord) data;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // task 为空时，终结操作
        if (task == null)
        {
            return;
        }

        // Action codes not listed here fall through the switch with no effect.
        switch (action)
        {
        case 1:
            DownloadActivity.getAdapter(activity).delete(task);
            break;
        case 2:
            DownloadActivity.getAdapter(activity).open(task);
            break;
        }
    }
}
