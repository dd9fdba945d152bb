/*
 * Closes the tip when its delayed MSG_DISMISS arrives and clears the popup field; other message
 * codes are ignored.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

public class TipDismissHandler extends Handler {
    public final DefaultBrowserTip owner;

    public TipDismissHandler(DefaultBrowserTip owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DefaultBrowserTip.MSG_DISMISS:
                // If hideTip already closed the tip, the field is null and the message has no
                // effect.
                if (DefaultBrowserTip.getPopupWindow(owner) != null && DefaultBrowserTip.getPopupWindow(owner).isShowing()) {
                    DefaultBrowserTip.getPopupWindow(owner).dismiss();
                    DefaultBrowserTip.setPopupWindow(owner, null);
                }
                break;
        }
    }
}
