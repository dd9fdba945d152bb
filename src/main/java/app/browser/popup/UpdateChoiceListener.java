/*
 * Handles the two answers of the update confirmation dialog. Confirming opens SelfUpdateActivity
 * with the result's download URL and force flag. Cancelling queues the APK through
 * DownloadController into the default download folder. Either way the update dialog is then
 * dismissed.
 */
package app.browser.popup;

import com.lornelio.browser.activity.SelfUpdateActivity;
import com.lornelio.browser.download.ui.DownloadParam;

import app.browser.popup.ConfirmDialog;
import app.async.UrlUtils;
import app.browser.menu.DownloadController;
import browser.settings.BrowserSettings;

public class UpdateChoiceListener implements ConfirmDialog.ConfirmListener {

    public final UpdateDialog dialog;


    public UpdateChoiceListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onConfirm() {
        onChoice(true);
    }

    @Override
    public void onCancel() {
        onChoice(false);
    }

    /**
     * true means the confirm answer. It picks both the status code and which branch runs.
     */
    public void onChoice(boolean firstCheckStatus) {
        String mimetype = "application/apk";
        int status;

        if (firstCheckStatus) {
            status = -1;
        } else {
            status = 2;
        }
        if (firstCheckStatus) {
            SelfUpdateActivity.start(UpdateDialog.getActivity(dialog), UpdateDialog.getResult(dialog).downloadUrl, UpdateDialog.getResult(dialog).isForce);
        } else {
            // The file name is guessed from the URL with an empty content disposition and the
            // fixed application/apk type. The same name is given to both DownloadParam and
            // doDownload.
            String filename = UrlUtils.guessFileName(UpdateDialog.getResult(dialog).downloadUrl, "", mimetype);
            DownloadParam downloadParam = new DownloadParam(UpdateDialog.getResult(dialog).downloadUrl, "", "", mimetype,
                    0L, filename);
            DownloadController.INSTANCE.doDownload(dialog.getContext(), downloadParam, filename, BrowserSettings.getInstance().getDefaultDownloadDir(), false, status);
        }
        dialog.dismiss();
    }
}
