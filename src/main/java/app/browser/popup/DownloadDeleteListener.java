/*
 * Confirms a download removal. On click it removes two optional id arrays, then shows a toast,
 * then calls onActionDone on the callback if one is set, and finally closes the dialog. A checkbox
 * chooses between two removal routes. A null or empty array is skipped. The checkbox and the
 * dialog must be non-null, because both are used without checks.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lornelio.browser.R;
import com.lornelio.browser.download.DownloadNotification;
import com.lornelio.browser.download.ui.DownloadAdapter;

import app.download2.DownloadFileHelper;
import app.async.ToastManager;

public final class DownloadDeleteListener implements DialogInterface.OnClickListener {
    public final CustomDialog dialog;
    public final boolean deleteFiles;
    public final CheckBox checkBox;
    public final Context context;
    public final long[] selectedIds;
    public final DownloadAdapter.ActionCallback callback;
    public final long[] otherIds;

    public DownloadDeleteListener(long[] jArr, CheckBox checkBox, long[] jArr2, Context context, boolean z, DownloadAdapter.ActionCallback actionCallback, CustomDialog customDialog) {
        this.selectedIds = jArr;
        this.checkBox = checkBox;
        this.otherIds = jArr2;
        this.context = context;
        this.deleteFiles = z;
        this.callback = actionCallback;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only a non-empty selection sets the shared download notification status to
        // clear_downloading, and it does so before any removal runs.
        if (this.selectedIds != null && this.selectedIds.length > 0) {
            DownloadNotification.status = DownloadNotification.Status.clear_downloading;
        }
        // When the box is checked, both arrays go to the manager's deleteDownloads. When it is
        // unchecked, they go through removeDownloads with the context. In both branches otherIds
        // is handled before selectedIds.
        if (this.checkBox.isChecked()) {
            if (this.otherIds != null && this.otherIds.length > 0) {
                DownloadFileHelper.manager.deleteDownloads(this.otherIds);
            }
            if (this.selectedIds != null && this.selectedIds.length > 0) {
                DownloadFileHelper.manager.deleteDownloads(this.selectedIds);
            }
        } else {
            if (this.otherIds != null && this.otherIds.length > 0) {
                DownloadFileHelper.removeDownloads(this.context, this.otherIds);
            }
            if (this.selectedIds != null && this.selectedIds.length > 0) {
                DownloadFileHelper.removeDownloads(this.context, this.selectedIds);
            }
        }
        // The toast text depends only on the constructor flag, not on the checkbox, so both
        // removal routes can show either message.
        if (this.deleteFiles) {
            ToastManager.getInstance().showLongResId(this.context, R.string.i9);
        } else {
            ToastManager.getInstance().showLongResId(this.context, R.string.m8);
        }
        if (this.callback != null) {
            this.callback.onActionDone();
        }
        this.dialog.dismiss();
    }
}
