/*
 * Handles a confirming click in a dialog that has two check boxes. It dismisses its CustomDialog
 * and calls updateStatusBar(false) on the host activity when the first box is ticked. If downloads
 * are still active, it opens a follow-up dialog; otherwise it passes both boxes and the clicked
 * dialog to DialogUtil.applyExitOptions.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import app.download2.DownloadFileHelper;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final CustomDialog dialog;
    public final CheckBox firstCheck;
    public final Context context;
    public final CheckBox secondCheck;

    public ExitConfirmListener(CustomDialog customDialog, CheckBox checkBox, Context context, CheckBox checkBox2) {
        this.dialog = customDialog;
        this.firstCheck = checkBox;
        this.context = context;
        this.secondCheck = checkBox2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.dismiss();
        if (this.firstCheck.isChecked()) {
            ((BCBrowserActivity) this.context).updateStatusBar(false);
        }
        if (DownloadFileHelper.hasActiveDownloads(this.context)) {
            CustomDialog customDialog = new CustomDialog(this.context);
            customDialog.setTitle(R.string.mm);
            customDialog.setMessage(R.string.mo);
            customDialog.setPositiveButton(R.string.ml, new DownloadConfirmListener(this));
            customDialog.setNegativeButtonRes(R.string.mn, new DownloadStopListener(this));
            // showOnce does nothing while a dialog with this key is still open. Either way, the
            // return skips applyExitOptions, leaving further action to the follow-up dialog's
            // buttons.
            customDialog.showOnce("exit_downloading");
            return;
        }
        DialogUtil.applyExitOptions(this.context, this.firstCheck, this.secondCheck, dialogInterface);
    }
}
