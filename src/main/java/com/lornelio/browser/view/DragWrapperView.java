package com.lornelio.browser.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A floating panel over the browser frame that the user can drag up and down.
 */
public class DragWrapperView extends FrameLayout {

    public final BrowserView browserView;
    public float lastY;

    public DragWrapperView(Context context, FrameLayout.LayoutParams params, String title, BrowserView browserView) {
        super(context);
        this.browserView = browserView;
        setLayoutParams(params);
        setContentDescription(title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                float max = browserView == null ? 0 : Math.max(0, browserView.getHeight() - getHeight());
                setTranslationY(Math.max(-getTop(), Math.min(max - getTop(), getTranslationY() + dy)));
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
