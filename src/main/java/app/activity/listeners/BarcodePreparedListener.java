/*
 * Starts barcode scanning once BarcodeScanView reports that it is prepared, logging the event
 * under the BarcodeActivity tag before calling the activity's start routine.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.BarcodeActivity;
import com.lornelio.browser.view.BarcodeScanView;

import app.base.lib.core.util.Logger;

/**
 * Handles the {@code onPrepared} callback of {@link BarcodeScanView}.
 */
public class BarcodePreparedListener implements BarcodeScanView.OnPreparedListener {

    private final BarcodeActivity activity;

    public BarcodePreparedListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(BarcodeScanView scanView) {
        Logger.log("BarcodeActivity", "onPrepared");
        BarcodeActivity.invokeStartScanning(this.activity);
    }

}
