/*
 * Dialog button handler that makes this app's files folder under the default SD card path and
 * opens it in the selector, then closes the alert dialog.
 */
package download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

public class UseAppDataDirListener implements DialogInterface.OnClickListener
{
    public final DownloadPathSelectorActivity activity;

    public UseAppDataDirListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The path is built as the SD card path followed by "/Android/data/", this app's package
        // name and "/files".
        String path = DownloadPathSelectorActivity
                .getDefaultSdCardPath(activity)
                + "/Android/data/"
                + activity.getPackageName() + "/files";
        // The folder is created before navigating, so the selector opens a directory that has been
        // set up by createDirectoryFor.
        DownloadPathSelectorActivity.createDirectoryFor(activity, path);
        activity.navigateTo(path);

        // The dialog is closed after navigation, through the instance stored on the activity
        // rather than the callback's argument.
        if (DownloadPathSelectorActivity.getAlertDialog(activity) != null)
        {
            DownloadPathSelectorActivity.getAlertDialog(activity).dismiss();
        }
    }
}
