package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.BarcodeActivity;

/**
 * Clicks on the barcode screen: the back button closes it, the flash button toggles the light.
 */
public class ClickListenerImpl implements View.OnClickListener {

    private final BarcodeActivity activity;

    public ClickListenerImpl(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.c2) {
            activity.updateStatusBar(false);
        } else if (id == R.id.c6) {
            BarcodeActivity.getScanner(activity).setFlashEnabled(activity.flashToggle.isChecked());
        }
    }
}
