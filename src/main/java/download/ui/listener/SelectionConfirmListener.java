package download.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

/**
 * Closes the directory selector and hands back its download parameters, if present, under
 * "downloadParam", with a RESULT_CANCELED code.
 */
public class SelectionConfirmListener implements View.OnClickListener
{
    public final DownloadPathSelectorActivity activity;

    public SelectionConfirmListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        if (DownloadPathSelectorActivity.getDownloadParam(activity) != null)
        {
            intent.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(activity));
        }
        // An intent with no extras is still attached when there are no parameters, so the caller
        // gets non-null data.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
