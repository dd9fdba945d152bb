/*
 * The edit button has two roles. In search mode it leaves search and puts back the manager title
 * and the "edit" label; otherwise it switches the adapter into edit mode.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 编辑按钮单击事件监听器。
 */
public class EditModeClickListener implements View.OnClickListener
{
    public final DownloadActivity activity;


    public EditModeClickListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        // In search mode this button acts as the exit from search. The labels are reset before
        // exitSearch runs.
        if(DownloadActivity.isSearchMode(activity)) {
            DownloadActivity.getTitleView(activity).setText(R.string.download_manager);
            DownloadActivity.getEditButton(activity).setText(R.string.edit);
            DownloadActivity.getEditButton(activity).setVisibility(View.VISIBLE);
            activity.exitSearch();
        } else {
            // 进入编辑模式
            DownloadActivity.getAdapter(activity).enterEditMode();
        }
    }
}
