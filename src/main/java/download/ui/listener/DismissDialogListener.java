/*
 * Cancel handler for the create-folder dialog that closes the dialog held by the selector
 * activity, reached through the owning click listener.
 */
package download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener
{
    public final CreateDirDialogClickListener owner;

    public DismissDialogListener(CreateDirDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog comes from the activity rather than the callback argument, so a null check
        // comes first.
        if (DownloadPathSelectorActivity.getDialog(owner.activity) != null)
        {
            DownloadPathSelectorActivity.getDialog(owner.activity).dismiss();
        }
    }
}
