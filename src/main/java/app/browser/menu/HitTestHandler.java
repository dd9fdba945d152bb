/*
 * Receives both the focus-node reply and the one-second fallback queued by
 * ContextMenuController.showContextMenu, and turns either one into a shown menu through
 * showMenuFor.
 */
package app.browser.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.webview.HitTestResult;

public class HitTestHandler extends Handler {
    public final ContextMenuController owner;

    public HitTestHandler(ContextMenuController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Because what-1 messages are cleared first, a reply that arrives before the fallback
        // cancels it.
        ContextMenuController.getHandler(owner).removeMessages(1);
        int x = msg.arg1;
        int y = msg.arg2;
        HitTestResult result = null;
        if (msg.obj != null) {
            result = (HitTestResult) msg.obj;
        }

        String src = msg.getData().getString("src");
        String url = msg.getData().getString("url");
        // A non-empty src retypes the result to 5, with src as its extra, so showMenuFor offers
        // the type-5 image items.
        if (!TextUtils.isEmpty(src) && result != null) {
            result.setType(5);
            result.setExtra(src);
        }

        this.owner.showMenuFor(x, y, result);
    }
}
