/*
 * Sends the held Message to its target Handler when the dialog is cancelled, so cancelling
 * delivers the message just as the confirm click in MessageClickListener does.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 发送消息对话框被取消时的Listener
 *
 * @see MessageClickListener
 */
public class MessageCancelListener implements DialogInterface.OnCancelListener {
    public final WebViewTabClient host;
    public final Message message;

    public MessageCancelListener(WebViewTabClient host, Message message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        message.sendToTarget();
    }

}
