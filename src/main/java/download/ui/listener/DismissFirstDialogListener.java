/*
 * Dialog button handler that closes the selector activity's fix-path dialog, the one
 * ConfirmDirSelectionListener opens for external storage paths.
 */
package download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

public class DismissFirstDialogListener implements DialogInterface.OnClickListener
{
    public final DownloadPathSelectorActivity activity;

    public DismissFirstDialogListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The callback's own dialog argument is ignored; the activity's stored fix-path dialog is
        // checked for null and then dismissed.
        if (DownloadPathSelectorActivity.getFixPathDialog(activity) != null)
        {
            DownloadPathSelectorActivity.getFixPathDialog(activity).dismiss();
        }
    }
}
