/*
 * Dispatches scan-view messages on the handler's looper thread. One code applies the scan result
 * to the view and notifies the success listener, another turns the view black and reports the
 * message's arg1 to the error listener, and a third clears the background to transparent.
 */
package app.browser.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.view.BarcodeScanView;

import app.base.lib.core.util.Logger;

public class BarcodeScanHandler extends Handler {
    public final BarcodeScanView view;

    public BarcodeScanHandler(BarcodeScanView _view){
        super();
        view = _view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any code other than the three below is ignored silently.
        switch (msg.what) {
            /** Scan successfully, call onSucceed method **/
            case 14:
                BarcodeScanView.handleScanResult(view, BarcodeScanView.getScanResult(view));
                // Both listeners are optional, and each is null-checked before it is called.
                if(BarcodeScanView.getSuccessListener(view) != null) {
                    BarcodeScanView.getSuccessListener(view).onSucceed(view);
                }
                break;
            /** Scan failed, call onError method **/
            case 18:
                view.setBackgroundColor(Color.BLACK);
                Logger.log("BarcodeScanView", "MSG_SCAN_ERROR setBackgroundColor(Color.BLACK)");
                if(BarcodeScanView.getErrorListener(view) != null) {
                    BarcodeScanView.getErrorListener(view).onError(view, msg.arg1);
                }
                break;
            /** Start in transparent background **/
            case 19:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}
