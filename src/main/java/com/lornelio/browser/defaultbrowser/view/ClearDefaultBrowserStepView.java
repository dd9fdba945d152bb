/*
 * Overlay step view that inflates its layout into itself on construction, finds a step container
 * and a confirm button, and wires the button to a ClearStepClickListener built on this view. A
 * dismiss listener set from outside is called with true whenever a back key event is dispatched,
 * and the static getClickListener returns that listener for a given view. applyScreenWidth and
 * getScreenWidth let the owner size the container to the shorter screen side.
 */
package com.lornelio.browser.defaultbrowser.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.defaultbrowser.guide2.ClearStepClickListener;

public class ClearDefaultBrowserStepView extends FrameLayout {
    public static final String TAG = "ClearDefaultBrowserView";
    public static final boolean DEBUG = false;
    public Context context;
    public FrameLayout stepContainer;
    public int fromSource = 0;

    public OnClearStepDismissListener clickListener;

    public ClearDefaultBrowserStepView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ClearDefaultBrowserStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ClearDefaultBrowserStepView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Static accessor so code that only holds the view, such as the click listener created in
     * initView, can reach the dismiss listener.
     */
    public static OnClearStepDismissListener getClickListener(ClearDefaultBrowserStepView view) {
        return view.clickListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ji, this, true);
        stepContainer = (FrameLayout) findViewById(R.id.a0b);
        TextView confirmBtn = findViewById(R.id.a8b);
        // clickListener is still null here, since it can only be set after construction, so the
        // button handler is given this view rather than a listener.
        confirmBtn.setOnClickListener(new ClearStepClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so onDismiss(true) runs for both the down and the up
        // event of one back press; the event still goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (clickListener != null) {
                clickListener.onDismiss(true);
            }
        }
        return super.dispatchKeyEvent(event);
    }



    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public void setOnDefaultBrowserClick(OnClearStepDismissListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClearStepDismissListener {
        void onDismiss(boolean doAction);
    }

    /**
     * isHorizontalMode is not read, and stepContainer must be present in the inflated layout or
     * this throws; the width is always the shorter screen side, so a 1080x2340 display gets 1080
     * in either orientation.
     */
    public void applyScreenWidth(boolean isHorizontalMode) {
            final int width = getScreenWidth(context);
            stepContainer.getLayoutParams().width = width;
    }

    public static int getScreenWidth(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Taking the smaller of width and height gives the portrait width regardless of rotation:
        // a 2340x1080 landscape reading yields 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }


}
