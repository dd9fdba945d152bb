/*
 * Turns the user's answer in ConfirmDialog into a download. Both buttons start the download
 * through the owning listener's DownloadController, using the chosen file name and the default
 * download directory, and differ only in the type value passed. Each then tells the main activity
 * that the download dialog is done.
 */
package app.browser.menu;

import android.content.Context;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.download.ui.DownloadParam;

import app.resources4.AppComponents;
import app.browser.popup.ConfirmDialog;
import browser.settings.BrowserSettings;

public class DownloadConfirmCallback implements ConfirmDialog.ConfirmListener {
    public final StartDownloadClickListener owner;
    public final String fileName;
    public DownloadConfirmCallback(StartDownloadClickListener owner, String fileName) {
        this.owner = owner;
        this.fileName  = fileName;
    }
    /** download now, also over mobile data */
    @Override
    public void onConfirm() {
        onConfirm(true);
    }

    /** wait for Wi-Fi */
    @Override
    public void onCancel() {
        onConfirm(false);
    }

    public void onConfirm(boolean flag) {
        // Confirm passes true and yields type -1; cancel passes false and yields type 2.
        int type = flag ? -1 : 2;
        
        DownloadController controller = this.owner.dialog;
        Context context = AppComponents.appContext;
        DownloadParam param = this.owner.param;
        String name = this.fileName;
        String dir = BrowserSettings.getInstance().getDefaultDownloadDir();
        controller.doDownload(context, param, name, dir, false, type);
        BCBrowserActivity activity = AppComponents.mainActivity;
        // The main activity reference may be null, and then the anchor callback is skipped; the
        // download has already been started either way.
        if (!(activity == null)) {
            activity.onDownloadDialogDone(DownloadController.getDialog(this.owner.dialog).getAnchor(), true);
        }
    }

    
}
