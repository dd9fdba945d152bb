/*
 * Dialog button handler that dispatches code 65798147 to the host with the tab, the flag, true and
 * the held Message. It then logs the message, closes the dialog and clears DialogUtil's static
 * message-dialog reference.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.os.Message;

import app.async.DownloadCallback;
import app.browser.ui.WebViewTab;
import app.base.lib.core.util.Logger;

public final class WindowCreateConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadCallback windowHost;
    public final WebViewTab settings;
    public final boolean flag;
    public final Message message;

    public WindowCreateConfirmListener(DownloadCallback windowHost, WebViewTab settings, boolean flag, Message message) {
        this.windowHost = windowHost;
        this.settings = settings;
        this.flag = flag;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        windowHost.dispatch(65798147, settings, flag, true, message);
        // The message is logged after dispatch, so its toString shows any change made while
        // dispatching.
        Logger.log("creatCreatWindowDialog", "Message:" + message.toString());
        dialogInterface.dismiss();
        DialogUtil.sMessageDialog = null;
    }
}
