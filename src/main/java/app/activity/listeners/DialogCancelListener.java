/*
 * Closes the barcode activity when the scan error dialog is cancelled, reaching the activity
 * through the package-private field of the owning BarcodeScanErrorListener.
 */
package app.activity.listeners;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final BarcodeScanErrorListener owner;

    public DialogCancelListener(BarcodeScanErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.activity.finish();
    }

}
