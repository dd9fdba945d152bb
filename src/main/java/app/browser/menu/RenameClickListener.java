/*
 * Validates the file name typed in a download dialog, then either finishes a rename or starts the
 * download. Outside rename mode it also requires a non-empty path in pathView, and it stores that
 * path as the default download directory when the path does not equal the current default. Any
 * failed check shows a short toast and returns without calling dismiss.
 */
package app.browser.menu;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadParam;

import app.resources4.AppComponents;
import app.async.FileNameEncoder;
import app.async.ToastManager;
import browser.settings.BrowserSettings;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public final DownloadController dialog;
    public final EditText editText;
    public final boolean rename;
    public final TextView pathView;
    public final DownloadParam param;

    
    public RenameClickListener(DownloadController owner, EditText editText, boolean rename,
            TextView extraEditText, DownloadParam param) {
        this.dialog = owner;
        this.editText = editText;
        this.rename = rename;
        this.pathView = extraEditText;
        this.param = param;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.editText.getText().toString();
        // A trimmed name whose last dot is at index 0 is rejected: ".apk" fails, while ".tar.gz"
        // (last dot at 4) passes.
        if ( FileNameEncoder.isEmpty(name) || name.trim().lastIndexOf(".") == 0) {
            // can't use start with "."
            ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.n8);
            return;
        } else if (name.length() > 64) {
            // can't more than 64
            ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.r4);
            return;
        }
        // Only a download needs a target path; rename mode skips this check.
        if ( !this.rename &&
                (this.pathView.getText() == null
                || this.pathView.getText() != null && TextUtils.isEmpty(this.pathView.getText().toString())) ) {
            ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.n9);
            return;
        }
        // The invalid-character check runs on the trimmed name, which is the same value passed to
        // the download.
        final String newName = this.editText.getText().toString().trim();
        if (FileNameEncoder.hasInvalidChars(newName)) {
            ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.r3);
            return;
        }
        
        if (!this.rename && !this.pathView.getText()
                .equals(BrowserSettings.getInstance().getDefaultDownloadDir())) {
            // toast
            Toast.makeText(AppComponents.appContext, R.string.nk, Toast.LENGTH_SHORT).show();
            // make default download dir as user's setting.
            BrowserSettings.getInstance().setDefaultDownloadDir(
                    this.pathView.getText().toString());
        }

        // Rename mode starts no download; it only reports to the main activity that the dialog is
        // done, using the dialog's anchor.
        if (this.rename) {
            // rename
            if (DownloadController.getDialog(this.dialog) != null) {
                AppComponents.mainActivity.onDownloadDialogDone(DownloadController.getDialog(this.dialog).getAnchor(), true);
            }
        } else {
            // trigger download
            this.dialog.doDownload(AppComponents.appContext, this.param,
                    newName, this.pathView.getText().toString().trim(), true);
        }
        // This is the DialogInterface parameter, which shadows the field of the same name.
        dialog.dismiss();
    }
}
