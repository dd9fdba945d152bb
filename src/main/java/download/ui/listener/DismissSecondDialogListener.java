/*
 * Dialog button handler that closes the selector activity's alert dialog, the one opened for
 * external storage entries in the folder list.
 */
package download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

public class DismissSecondDialogListener implements DialogInterface.OnClickListener
{
    public final DownloadPathSelectorActivity activity;

    public DismissSecondDialogListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Like its sibling handlers, it ignores the callback's dialog argument and closes the
        // instance stored on the activity if one exists.
        if (DownloadPathSelectorActivity.getAlertDialog(activity) != null)
        {
            DownloadPathSelectorActivity.getAlertDialog(activity).dismiss();
        }
    }
}
