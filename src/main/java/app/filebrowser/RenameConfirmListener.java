/*
 * Handles the positive button of the rename dialog. It validates the typed name, builds the target
 * path inside the current directory and renames the selected item. The dialog stays open when the
 * name is empty, contains illegal characters or names an existing file, and when the rename fails.
 */
package app.filebrowser;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.lornelio.browser.R;

import app.async.FileNameEncoder;
import app.async.ToastManager;
import app.browser.popup.CustomDialog;

import java.io.File;

public class RenameConfirmListener implements DialogInterface.OnClickListener
{
    public final ContextMenuCallback menu;
    public final CustomDialog dialog;
    public final EditText nameField;

    public RenameConfirmListener(ContextMenuCallback callback, CustomDialog customDialog, EditText editText)
    {
        menu = callback;
        dialog = customDialog;
        nameField = editText;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
        // A null or empty field shows a toast and leaves the dialog open for another try.
        if ((dialog != null) && ((nameField.getText() == null) || ((nameField.getText() != null) && (TextUtils.isEmpty(nameField.getText().toString()))))) {
            ToastManager.getInstance().showShortResId(ImageUtils.contextOf(menu.owner.owner), R.string.n8);
            return;
        }
        String newName = nameField.getText().toString().trim();
        if (FileNameEncoder.hasIllegalChars(newName)) {
            ToastManager.getInstance().showShortResId(ImageUtils.contextOf(menu.owner.owner), R.string.r3);
            return;
        }
        // A current path of /x and a typed " b.txt " give /x/b.txt after trimming. If that equals
        // the selected path, nothing is renamed and the dialog just closes.
        String newPath = menu.owner.owner.getCurrentPath() + "/" + newName;
        if (newPath.equals(menu.owner.owner.selectedItem.path))
        {
            dialog.dismiss();
            return;
        } else {
            File newFile = new File(newPath);
            // A missing source gets a toast and the reload message, then still reaches the dismiss
            // below. The other failures return early instead.
            if (!(new File(menu.owner.owner.selectedItem.path).exists()))
            {
                ToastManager.getInstance().showShortResId(ImageUtils.contextOf(menu.owner.owner), R.string.r8);
                Message message = ImageUtils.getHandler(menu.owner.owner).obtainMessage();
                message.what = 13;
                message.arg1 = 12;
                ImageUtils.getHandler(menu.owner.owner).sendMessage(message);
            } else if (newFile.exists())
            {
                ToastManager.getInstance().showShortResId(ImageUtils.contextOf(menu.owner.owner), R.string.n_);
                return;
            } else if (!(ImageUtils.renameFile(menu.owner.owner, newPath)))
            {
                return;
            }
        }
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
