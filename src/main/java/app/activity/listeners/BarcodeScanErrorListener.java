/*
 * Reacts to BarcodeScanView errors. For codes 1 and 2 it shows a confirm dialog that is created
 * once and kept on BarcodeActivity, and cancelling that dialog closes the activity through
 * DialogCancelListener.
 */
package app.activity.listeners;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.BarcodeActivity;
import com.lornelio.browser.view.BarcodeScanView;

import app.browser.popup.DialogUtil;
import app.base.lib.core.util.Logger;

/**
 * Handles errors reported by {@link BarcodeScanView}.
 */
public class BarcodeScanErrorListener implements BarcodeScanView.OnScanErrorListener {

    /**
     * Package-private so DialogCancelListener can reach the activity.
     */
    final BarcodeActivity activity;

    public BarcodeScanErrorListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanError(BarcodeScanView scanView, int error) {
        Logger.log("BarcodeActivity", "onError:" + error);
        if (error == 1 || error == 2) {
            // The dialog is built lazily and then reused, so repeated errors show the same
            // instance; all other error codes are only logged.
            if (BarcodeActivity.getDialog(this.activity) == null) {
                BarcodeActivity.setDialog(this.activity, DialogUtil.createConfirmDialog(this.activity, R.string.sx, R.string.h1, R.string.y4));
                BarcodeActivity.getDialog(this.activity).setOnCancelListener(new DialogCancelListener(this));
            }
            BarcodeActivity.getDialog(this.activity).show();
        }
    }

}
