/*
 * Item click handler for the directory selector list. A folder on external storage opens the
 * activity's alert dialog first, and any other folder is opened directly.
 */
package download.ui.listener;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.download.SDCardUtils;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import app.filebrowser.FileDialogAdapter;

/**
 * 列表中条目的事件监听器
 */
public class PathItemClickListener implements AdapterView.OnItemClickListener
{

    public final DownloadPathSelectorActivity activity;

    public PathItemClickListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // position indexes the activity's entries list directly, so that list must be in the same
        // order as the rows the adapter shows.
        final FileDialogAdapter.FileItem item = DownloadPathSelectorActivity.getPathState(activity).entries
                .get(position);
        final int currentversion = Build.VERSION.SDK_INT;
        // 外部存储上的路径先弹出提示对话框
        if (SDCardUtils.isExternalStoragePath(item.getPath()))
        {
            // The selector does not navigate here; the alert dialog's buttons decide what happens
            // next.
            DownloadPathSelectorActivity.showAlertDialogFor(activity,
                    item.getPath());
        }
        else
        {
            activity.navigateTo(item.getPath());
        }
    }
}
