/*
 * Receives a tab's long-press messages and turns them into a tab action. These are the message the
 * page fills with the focused node's link and the delayed fallback. It cancels any pending
 * fallback, and marks the hit result with the image source when one came back. It reports a result
 * whose type is not 0 to the tab listener.
 */
package app.browser.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.webview.HitTestResult;

/**
 * This handler handles the long press messages for the web page.
 */
public class LongPressHandler extends Handler {
    public final TouchGestureListener owner;

    public LongPressHandler(TouchGestureListener owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cancels any still-pending delayed message with what 1 queued by the gesture listener.
        WebViewTab.getUiHandler(this.owner.controller).removeMessages(1);

        HitTestResult result;
        if (msg.obj != null) {
            result = (HitTestResult) msg.obj;
        } else {
            result = null;
        }
        String src = msg.getData().getString("src");
        msg.getData().getString("url");
        int sdkVersion = Build.VERSION.SDK_INT;
        if (!TextUtils.isEmpty(src) && result != null) {
            result.setType(5);
            result.setExtra(src);
        }
        if (result != null && result.getType() != 0 && WebViewTab.getTabListener(this.owner.controller) != null) {
            WebViewTab.getTabListener(this.owner.controller).handleAction(67305474);
        }
    }
}
