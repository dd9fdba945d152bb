/*
 * Dialog button handler that delivers a prepared Message to the handler it targets and then
 * dismisses the dialog, so the choice is reported back through that handler.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.os.Message;

public class MessageSendClickListener implements DialogInterface.OnClickListener {

    public final WebViewTabClient owner;
    public final Message message;

    public MessageSendClickListener(WebViewTabClient webViewTabClient, Message message) {
        this.owner = webViewTabClient;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        message.sendToTarget();
        dialog.dismiss();
    }
}
