/*
 * Acts on the choice made in a file's long-press popup, always for the selectedItem of the
 * ImageUtils reached through the long-click listener. One id opens a rename dialog prefilled with
 * the current name. One opens the file. One asks for delete confirmation, naming the file. The
 * dialogs' positive buttons hand control to RenameConfirmListener and DeleteConfirmListener. Ids
 * not listed do nothing.
 */
package app.filebrowser;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;

import app.async.ToastManager;
import app.browser.popup.CustomDialog;
import app.browser.popup.CustomPopupWindow;

import java.io.File;

public class ContextMenuCallback
        implements CustomPopupWindow.ItemClickListener
{
    public final FileItemLongClickListener owner;

    public ContextMenuCallback(FileItemLongClickListener listener)
    {
        owner = listener;
    }

    public void onItemClick(int itemId, Object tag)
    {
        switch (itemId)
        {
        default:
            return;

        case 66650114:
            CustomDialog customdialog = new CustomDialog(ImageUtils.contextOf(owner.owner));
            customdialog.setTitle(R.string.nq);
            // The edit field from the inflated layout is passed to RenameConfirmListener, which
            // reads the typed name from it on confirm.
            View view = customdialog.getLayoutInflater().inflate(R.layout.ci, null);
            EditText edittext = (EditText)view.findViewById(R.id.iy);
            edittext.setText(owner.owner.selectedItem.name);
            customdialog.setCustomContent(view);
            // The negative button gets no listener here, whereas the delete dialog attaches
            // CancelDialogListener.
            customdialog.setNegativeButton(R.string.h6);
            customdialog.setPositiveButton(R.string.y4, new RenameConfirmListener(this, customdialog, edittext));
            customdialog.show();
            return;

        case 66650115:
            // If the file is gone since the list was drawn, the code shows a toast and sends a
            // what 13, arg1 12 message. FileListHandler answers it by reloading the current
            // directory and restoring the first visible row.
            if (!(new File(owner.owner.selectedItem.path)).exists()) {
                ToastManager.getInstance().showShortResId(ImageUtils.contextOf(owner.owner), R.string.r8);
                Message message = ImageUtils.getHandler(owner.owner).obtainMessage();
                message.what = 13;
                message.arg1 = 12;
                ImageUtils.getHandler(owner.owner).sendMessage(message);
            } else {
                ImageUtils.openFile(ImageUtils.contextOf(owner.owner), owner.owner.selectedItem.path);
            }
            return;

        case 66650113:
            CustomDialog customdialog1 = new CustomDialog(ImageUtils.contextOf(owner.owner));
            customdialog1.setTitle(R.string.mk);
            String s = owner.owner.selectedItem.name;
            customdialog1.setMessage((CharSequence) ImageUtils.contextOf(owner.owner).getString(R.string.nd, new Object[] {s}));
            customdialog1.setNegativeButtonRes(R.string.h6, new CancelDialogListener(this, customdialog1));
            customdialog1.setPositiveButton(R.string.y4, new DeleteConfirmListener(this, customdialog1));
            customdialog1.show();
            return;
        }
    }
}
