package app.main.browser.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lornelio.browser.i.wv.WebView;

/**
 * Touch handling of a page while it is selecting text: dragging extends the selection,
 * lifting the finger copies it and ends the selection.
 */
public class TouchHelper {
    public final WebView webView;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;

    public TouchHelper(Context context, WebView webView) {
        this.webView = webView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // true when the event was consumed by the selection
    public boolean handleTouchEvent(MotionEvent ev) {
        if (!webView.isSelectingText()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                webView.setExtendSelectionValue(true);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    webView.copySelectionQ();
                    webView.release();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return false;
            default:
                return false;
        }
    }

    public void cancel() {
        dragging = false;
        webView.setExtendSelectionValue(false);
    }
}
