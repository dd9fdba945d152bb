/*
 * Click listener that closes the download screen by finishing the activity it was given, and does
 * nothing else.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 关闭下载界面的事件监听器
 */
public class CloseActivityListener implements View.OnClickListener
{
    public final DownloadActivity activity;

    public CloseActivityListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
