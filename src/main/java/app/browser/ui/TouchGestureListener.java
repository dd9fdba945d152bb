/*
 * Handles gestures on the tab's current page and records them in the tab's state. A tap-up saves
 * the page's scroll position and sets the swap-pending flag, which a double tap clears. A fling
 * stores the value from detectSwipe as the scroll offset, which the touch listener reads as 1 for
 * forward and 2 for back. A confirmed tap can schedule a hit test. A long press over a result of
 * type 0 sends messages to the long-press handler.
 */
package app.browser.ui;

import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.resources4.AppComponents;
import app.webview.HitTestResult;
import app.webview.IWebView;

/**
 * This class is a simple gesture listener with minimal touch gesture support
 */
public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WebViewTab controller;

    public TouchGestureListener(WebViewTab controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent evt) {
        WebViewTab.setSwapPending(this.controller, false);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WebViewTab.setScrollOffset(this.controller, WebViewTab.detectSwipe(e1, e2, velocityX, velocityY));
        return false;
    }

    /**
     * On a long press over a hit test result of type 0, asks the page for the
     * focused node's link and schedules a delayed long press message.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (WebViewTab.peekCurrentPage(this.controller) == null) {
            return;
        }
        IWebView webview = (IWebView) WebViewTab.peekCurrentPage(this.controller).getView();
        HitTestResult result = webview.getHitTestResultQ();
        if (result != null && result.getType() == 0) {
            Point touch = this.controller.getTouchPoint();
            if (WebViewTab.getUiHandler(this.controller) == null) {
                // The handler is created lazily on the main looper and kept on the tab, so later
                // long presses reuse it.
                WebViewTab.setUiHandler(this.controller, new LongPressHandler(this, Looper.getMainLooper()));
            }
            Message message = new Message();
            message.obj = result;
            message.arg1 = touch.x;
            message.arg2 = touch.y;
            message.setTarget(WebViewTab.getUiHandler(this.controller));
            int sdkVersion = Build.VERSION.SDK_INT;
            // The message is targeted at the handler, which receives it once the page has filled
            // in the focused node's link data.
            webview.requestFocusNodeHref(message);
            WebViewTab.getUiHandler(this.controller).removeMessages(1);
            Message uiMsg = new Message();
            uiMsg.obj = result;
            uiMsg.arg1 = touch.x;
            uiMsg.arg2 = touch.y;
            uiMsg.what = 1;
            // This what-1 copy reaches the handler after 1000 ms unless the handler handles
            // another message first; earlier copies are removed above, so only the latest long
            // press has one queued.
            WebViewTab.getUiHandler(this.controller).sendMessageDelayed(uiMsg, 1000);
        }
    }

    /**
     * If the gesture setting is enabled, schedules a hit test task shortly after the tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (WebViewTab.getContextOf(this.controller) == null) {
            // Returns true, consuming the tap, only when the tab has no context.
            return true;
        }
        if (AppComponents.getBrowserManager().isGestureEnabled()) {
            if (WebViewTab.peekCurrentPage(this.controller) == null) {
                return false;
            }
            WebViewTab.setNeedsReload(this.controller, false);
            // Runs the hit test task 50 ms (0x32) after the tap, posted on the page's view.
            WebViewTab.peekCurrentPage(this.controller).getView().postDelayed(new HitTestTask(this), 0x32);
        }
        return false;
    }

    /**
     * Stores the current vertical scroll position of the page.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent evt) {
        if (WebViewTab.peekCurrentPage(this.controller) == null) {
            return false;
        }
        IWebView webView = (IWebView) WebViewTab.peekCurrentPage(this.controller).getView();
        WebViewTab.saveScrollOffset(this.controller, webView.getScrollY());
        WebViewTab.setSwapPending(this.controller, true);
        return false;
    }

}
