/*
 * In selection mode, clears the selection if everything is selected and selects all items
 * otherwise. Outside selection mode a click does nothing.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 在编辑模式下全选/取消全选文件。
 */
public class ToggleModeListener implements View.OnClickListener
{

    public final DownloadActivity activity;

    public ToggleModeListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // This guard stops the button from starting a selection when edit mode is off.
        if (!DownloadActivity.getAdapter(activity).isSelectionMode())
        {
            return;
        }
        if (DownloadActivity.isAllSelected(activity))
        {
            activity.clearSelection();
        }
        else
        {
            activity.selectAll();
        }
    }
}
