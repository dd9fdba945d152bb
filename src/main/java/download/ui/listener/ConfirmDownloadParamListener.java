/*
 * Closes the directory selection screen and hands back the download parameters, if the activity
 * holds any, under the "downloadParam" extra.
 */
package download.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

/**
 * 携带下载配置信息关闭选择目录界面的事件监听器。
 */
public class ConfirmDownloadParamListener implements View.OnClickListener
{

    public final DownloadPathSelectorActivity activity;

    public ConfirmDownloadParamListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        // When the activity has no download parameters, the intent is still sent, but with no
        // extras.
        if (DownloadPathSelectorActivity.getDownloadParam(activity) != null)
        {
            intent.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(activity));
        }
        // The caller gets RESULT_CANCELED even here, so it has to inspect the intent's extras.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
