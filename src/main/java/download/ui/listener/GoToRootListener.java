/*
 * Click listener that sends the directory selector to the file system root "/".
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

public class GoToRootListener implements View.OnClickListener
{

    public final DownloadPathSelectorActivity activity;

    public GoToRootListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.navigateTo("/");
    }
}
