/*
 * Guide step view whose content depends on ToastCompat.getToastType. Type 1 inflates one layout
 * with no further setup; any other type inflates a second layout and fills its tip text, appending
 * the label returned by CallSystemMethodUtils.getResolverAlwaysText in double quotes when one is
 * available. Its width helpers follow the same shorter-side rule as the other step views but skip
 * the work when no container is set.
 */
package com.lornelio.browser.defaultbrowser.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.defaultbrowser.guide.ToastCompat;
import app.support.CallSystemMethodUtils;

public class DefaultBrowserStepFloatView extends FrameLayout {
    public static final boolean DEBUG = false;
    public static final String TAG = "DefaultBrowserView";
    public Context context;
    public FrameLayout container;

    public DefaultBrowserStepFloatView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public DefaultBrowserStepFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public DefaultBrowserStepFloatView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
            if (ToastCompat.getToastType(context) == 1) {
                LayoutInflater.from(context).inflate(R.layout.jj, this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.jk, this, true);
                TextView tipsTv = findViewById(R.id.a29);
                String resolverName = CallSystemMethodUtils.getResolverAlwaysText(context);
                // A null or empty label falls back to a fixed tip string; otherwise the tip reads
                // as the prefix text, a space and the label in quotes, for example prefix
                // "<label>".
                if (!TextUtils.isEmpty(resolverName)) {
                    tipsTv.setText(context.getText(R.string.a51) + " \"" + resolverName + "\"");
                } else {
                    tipsTv.setText(context.getText(R.string.a4z));
                }
        }
    }

    public void applyScreenWidth(boolean isHorizontalMode) {
        final int width = getScreenWidth(context);
        // container is only set from outside this class; while it is null the method returns
        // without changing anything.
        if (null == container) {
            return;
        }
        container.getLayoutParams().width = width;
    }

    /**
     * Same shorter-side rule as the other step views, so both 720x1280 and 1280x720 give 720.
     */
    public static int getScreenWidth(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

}
