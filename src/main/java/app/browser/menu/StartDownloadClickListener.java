/*
 * Handles the start button of the download dialog. It checks that storage write permission is
 * granted, validates the typed file name, checks free space in the default download directory, and
 * then starts the download. On mobile data it first shows a ConfirmDialog, whose
 * DownloadConfirmCallback starts the download later. Otherwise it calls doDownload at once and
 * tells the main activity the dialog is done. Both paths mark an unread download and dismiss the
 * controller's dialog.
 */
package app.browser.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadParam;

import app.resources4.AppComponents;
import app.async.FileNameEncoder;
import app.async.ToastManager;
import app.download2.FileUtils;
import app.browser.popup.ConfirmDialog;
import app.download2.BrowserLogger;
import browser.settings.BrowserSettings;
import app.text.TextBuilder;

import java.io.File;

public class StartDownloadClickListener implements DialogInterface.OnClickListener {
    
    public final DownloadController dialog;
    public final Activity activity;
    public final DownloadParam param;
    public final EditText editText;
    
    public StartDownloadClickListener(DownloadController owner,
            Activity activity, DownloadParam param, EditText editText) {
        this.dialog = owner;
        this.activity = activity;
        this.param = param;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, it is requested with
        // code 300 and nothing else happens, so the user must press the button again after
        // granting it.
        boolean hasPerm = ContextCompat.checkSelfPermission(AppComponents.appContext,
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        if (!hasPerm) {
            ActivityCompat.requestPermissions(this.activity, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 300);
        } else {
            // Logs the URL, or "Null" when there is no parameter, before any validation.
            BrowserLogger.log(this.dialog, 
                    TextBuilder.append(
                            TextBuilder.newBuilder("Click to start download for [ "), this.param != null ? this.param.url : "Null"," ]")
                            , null, true);
            String name = this.editText.getText().toString();
            // Applies the same name rules as rename but allows up to 128 characters; ".apk" is
            // rejected because its last dot is at index 0.
            if ( FileNameEncoder.isEmpty(name)
                    || name.trim().lastIndexOf(".") == 0 ) {
                ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.n8);
                // can't use start with "."
            } else if (name.length() > 128) {
                // can't more than 128
                ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.r4);
            } else {
                final String newName = this.editText.getText().toString().trim();

                if (FileNameEncoder.hasInvalidChars(newName)) {
                    ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.r3);
                    return;
                }
                try {
                    // Any exception from the space check, which is given the file size, is treated
                    // as too little room: a toast is shown and the dialog is dismissed without
                    // starting.
                    FileUtils.with(this.activity).checkStorage(new File(BrowserSettings.getInstance().getDefaultDownloadDir()), this.param.fileSize, 4);
                } catch (Exception e) {
                    ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.n6);
                    DownloadController.getDialog(this.dialog).dismiss();
                    return;
                }
                // On a mobile connection the choice is deferred to ConfirmDialog. The controller's
                // dialog closes immediately, and the callback keeps the name chosen here.
                boolean isNetworkOk = NetUtils.isMobileConnected(AppComponents.appContext);
                if (isNetworkOk) {
                    new ConfirmDialog(this.activity, new DownloadConfirmCallback(this, newName)).show();
                    this.dialog.setHasUnreadDownload(AppComponents.appContext, true);
                    if (DownloadController.getDialog(this.dialog) != null) {
                        DownloadController.getDialog(this.dialog).dismiss();
                    }
                    
                } else {
                    // A direct start uses the doDownload overload without a type argument, unlike
                    // the confirm callback.
                    this.dialog.doDownload(AppComponents.appContext, this.param, newName, BrowserSettings.getInstance().getDefaultDownloadDir(),
                            false);
                    this.dialog.setHasUnreadDownload(AppComponents.appContext, true);
                    if (DownloadController.getDialog(this.dialog) != null) {
                        BCBrowserActivity mainActivity = AppComponents.mainActivity;
                        if (!(mainActivity == null)) {
                            mainActivity.onDownloadDialogDone(DownloadController.getDialog(this.dialog).getAnchor(), true);
                        }
                        DownloadController.getDialog(this.dialog).dismiss();
                    }
                }
            }
        }
    }

}
