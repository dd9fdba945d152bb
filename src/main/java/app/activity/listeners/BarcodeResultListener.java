/*
 * Scan callback for BarcodeActivity that acts only on a successful decode, forwarding the text to
 * the activity's handler; the prepared and error notifications do nothing.
 */
package app.activity.listeners;

import android.hardware.Camera;
import android.os.Message;

import com.lornelio.browser.activity.BarcodeActivity;

public class BarcodeResultListener implements BarcodeActivity.ScanCallback {

    private final BarcodeActivity activity;

    public BarcodeResultListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onDecoded(String from, byte[] tag, Camera.Parameters camera) {
        // BarcodeHandler treats code 3 as a decode result, with the text as obj; the frame bytes
        // and camera parameters are not passed on.
        Message.obtain(BarcodeActivity.getHandler(this.activity), 3, from).sendToTarget();
    }

}
