/*
 * Dialog button handler that delivers the held Message to its target Handler and then dismisses
 * the dialog; which button was pressed is not checked.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 确认发送消息对话框用户点击listener
 */
public class MessageClickListener implements DialogInterface.OnClickListener {
    public final WebViewTabClient host;
    public final Message message;
    public MessageClickListener(WebViewTabClient host, Message message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        message.sendToTarget();
        dialogInterface.dismiss();
    }
}
