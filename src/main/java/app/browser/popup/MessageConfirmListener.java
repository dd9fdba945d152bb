/*
 * Dialog button handler that closes the dialog, delivers the held Message to its target Handler,
 * and clears DialogUtil's static reference to the open message dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.os.Message;

public final class MessageConfirmListener implements DialogInterface.OnClickListener {
    public final Message message;

    public MessageConfirmListener(Message message) {
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        message.sendToTarget();
        DialogUtil.sMessageDialog = null;
    }
}
