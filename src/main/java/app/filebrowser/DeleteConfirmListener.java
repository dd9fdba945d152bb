/*
 * Handles the positive button of the delete confirmation. It dismisses the dialog first, then
 * checks again whether the selected path exists, since the file may have gone while the dialog was
 * open. A missing file gets a toast and the usual reload message. An existing one is passed to
 * deleteFile on the owning ImageUtils.
 */
package app.filebrowser;

import android.content.DialogInterface;
import android.os.Message;

import com.lornelio.browser.R;

import app.async.ToastManager;
import app.browser.popup.CustomDialog;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    public final ContextMenuCallback menu;
    public final CustomDialog dialog;

    public DeleteConfirmListener(ContextMenuCallback callback, CustomDialog customDialog)
    {
        menu = callback;
        dialog = customDialog;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.dismiss();
        if (!(new File(menu.owner.owner.selectedItem.path).exists()))
        {
            ToastManager.getInstance().showShortResId(ImageUtils.contextOf(menu.owner.owner), R.string.r8);
            Message message = ImageUtils.getHandler(menu.owner.owner).obtainMessage();
            message.what = 13;
            message.arg1 = 12;
            ImageUtils.getHandler(menu.owner.owner).sendMessage(message);
        } else
        {
            menu.owner.owner.deleteFile(menu.owner.owner.selectedItem.path);
        }
    }
}
