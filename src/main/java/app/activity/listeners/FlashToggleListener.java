/*
 * Copies a compound button's checked state to the scanner's flash on every change: checked turns
 * the flash on and unchecked turns it off.
 */
package app.activity.listeners;

import android.widget.CompoundButton;

import com.lornelio.browser.activity.BarcodeActivity;

public class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final BarcodeActivity activity;

    public FlashToggleListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean z) {
        BarcodeActivity.getScanner(this.activity).setFlashEnabled(z);
    }

}
