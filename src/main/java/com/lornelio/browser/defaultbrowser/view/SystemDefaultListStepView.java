/*
 * Guide step view that, on construction, inflates its layout into itself, fills a tip text by
 * formatting one string resource with another, and wires the confirm button to a
 * SystemListStepClickListener built on this view. An outside listener with a single onStepClick
 * method is stored through setOnDefaultBrowserClick and read back through the static
 * getClickListener. The width helpers size the step container to the shorter screen side.
 */
package com.lornelio.browser.defaultbrowser.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.defaultbrowser.guide2.SystemListStepClickListener;

public class SystemDefaultListStepView extends FrameLayout {
    public static final String TAG = "SystemDefaultListStep";
    public static final boolean DEBUG = false;
    public Context context;
    public FrameLayout stepContainer;
    public OnSystemListStepClickListener clickListener;

    public SystemDefaultListStepView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SystemDefaultListStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SystemDefaultListStepView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Static accessor so code that only holds the view, such as the button's click handler, can
     * reach the registered listener.
     */
    public static OnSystemListStepClickListener getClickListener(SystemDefaultListStepView view) {
        return view.clickListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.jl, this, true);
        stepContainer = (FrameLayout) findViewById(R.id.a0b);
        TextView confirmBtn = findViewById(R.id.a8b);
        TextView tipsTv = findViewById(R.id.a28);
        // The first resource is the format pattern and the second is its argument, so the
        // pattern's specifier receives the second text; if the pattern has no specifier, the
        // argument is simply ignored.
        String tipsStr = String.format(context.getResources().getString(R.string.a55),
                context.getResources().getString(R.string.gn));
        tipsTv.setText(tipsStr);
        // clickListener is still null at this point, since it can only be set after construction,
        // so the button handler receives the view itself.
        confirmBtn.setOnClickListener(new SystemListStepClickListener(this));
    }

    public void setFromSource(int fromSource) {
    }

    public void setOnDefaultBrowserClick(OnSystemListStepClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSystemListStepClickListener {
        void onStepClick();
    }

    /**
     * isHorizontalMode is not read, and stepContainer must be present in the inflated layout or
     * this throws a NullPointerException.
     */
    public void applyScreenWidth(boolean isHorizontalMode) {
            final int width = getScreenWidth(context);
            stepContainer.getLayoutParams().width = width;
    }

    public static int getScreenWidth(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, a 1440x3120 portrait reading and a 3120x1440 landscape reading both give
        // 1440.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }


}
