/*
 * Watches multi-finger touches on a web view and, when a pinch ends with a changed zoom, saves the
 * page scale through the owning tab. It always returns false, so it never consumes events.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.base.lib.core.util.Logger;

import app.webview.IWebView;

public class PinchScaleListener implements View.OnTouchListener {
    public final WebViewTab owner;
    public boolean scaling;
    public float lastScale;


    public PinchScaleListener(WebViewTab owner) {
        this.owner = owner;
        scaling = false;
        lastScale = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IWebView view = (IWebView) v;
        // Masking drops the pointer-index bits, so secondary-pointer events match whichever finger
        // they belong to.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastScale = view.getScale();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so two fingers give 2 here.
                if (event.getPointerCount() > 1) {
                    String url = WebViewTab.getUrlOf(view);
                    if (!TextUtils.isEmpty(url)) {
                        // If the scale was 1.0 when the second finger touched down and is 1.5 now,
                        // the new scale is saved.
                        if (view.getScale() == lastScale) {
                            Logger.log("info",
                                    "-------tag scale not change");
                        }else {
                            WebViewTab.savePageScaleOf(owner, view);
                            if (!scaling) {
                                scaling = true;
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }
        return false;
    }
}
