/*
 * Click listener that asks the download activity to show its search bar, passing true.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 点击后显示搜索栏的事件监听器。
 */
public class ShowSearchListener implements View.OnClickListener
{
    public final DownloadActivity activity;

    public ShowSearchListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showSearchBar(true);
    }
}
