/*
 * Receives decode messages for BarcodeActivity on the handler's thread. Message 3 carries a
 * decoded string to the activity, and message 4 shows a short toast and closes the activity.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.BarcodeActivity;

import app.async.ToastManager;

/**
 * Handler used by {@link BarcodeActivity} for decode results and failures.
 */
public class BarcodeHandler extends Handler {

    private final BarcodeActivity activity;

    public BarcodeHandler(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 3 is what BarcodeResultListener posts, with the decoded text as obj, so the
            // cast to String holds; other codes are silently ignored.
            case 3:
                BarcodeActivity.forwardDecodeResult(this.activity, (String) msg.obj);
                break;
            case 4:
                ToastManager.getInstance().showShortResId(this.activity, R.string.a3g);
                this.activity.finish();
                break;
        }
    }
}
