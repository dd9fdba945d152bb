/*
 * Top-of-screen overlay window that hosts three guide step views and shows one of them at a time.
 * The constructor inflates the layout, binds the three children, gives the clear and system-list
 * children callbacks built on this view, and prepares window parameters without attaching
 * anything. startGuide attaches the window, either through ToastCompat or directly through
 * WindowManager, then picks the step from the bundle's guide_type and fades it in. onGuideStep
 * detaches the window by the matching route; both methods branch on
 * ToastCompat.needsWindowTypeFix, so show and hide use the same route as long as that answer does
 * not change.
 */
package com.lornelio.browser.defaultbrowser.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lornelio.browser.R;

import app.defaultbrowser.guide.GuideCallback;
import app.defaultbrowser.guide.ToastCompat;
import app.defaultbrowser.guide2.ClearStepCallback;
import app.defaultbrowser.guide2.SetDefaultTouchListener;
import app.defaultbrowser.guide2.SystemListStepCallback;
import app.support.WindowTypeUtils;

public class SetDefaultFloatView extends FrameLayout implements View.OnClickListener,GuideCallback {
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public DefaultBrowserStepFloatView browserStepView;  // --- 引导
    public ClearDefaultBrowserStepView clearStepView;
    public SystemDefaultListStepView systemListStepView;

    public SetDefaultFloatView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.e6, this);
        bindViews(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The window spans the full width, wraps its content height and is pinned to the top; its
        // type comes from ToastCompat, and the transparent pixel format lets areas outside the
        // step views show what lies beneath.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = ToastCompat.getWindowType();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, while
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event to this view for the
        // touch listener set below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                // --- 对外区域触摸回调
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The window is not marked FLAG_NOT_FOCUSABLE, and making the view focusable lets key
        // events such as back reach the children's dispatchKeyEvent.
        setFocusableInTouchMode(true);
        setOnTouchListener(new SetDefaultTouchListener(this));
    }

    private void bindViews(Context context) {
        browserStepView = (DefaultBrowserStepFloatView) findViewById(R.id.hg);
        clearStepView = (ClearDefaultBrowserStepView) findViewById(R.id.fx);
        systemListStepView = (SystemDefaultListStepView) findViewById(R.id.a4f);
        // Only the clear and system-list steps get callbacks; the browser step view is given no
        // listener.
        clearStepView.setOnDefaultBrowserClick(new ClearStepCallback(this,context));
        systemListStepView.setOnDefaultBrowserClick(new SystemListStepCallback(this,context));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void startGuide(Context context, Bundle bundle) {

        if (ToastCompat.needsWindowTypeFix()) {
            ToastCompat.showToast(context, this, layoutParams);
        }   else if (windowManager != null && getParent() == null) {
            WindowTypeUtils.setToastWindowType(layoutParams);
            windowManager.addView(this, layoutParams);
        }
        if (null != bundle) {
            ObjectAnimator animator = null;
            // A missing guide_type reads as 0 and, like any value other than 1, 2 or 3, falls to
            // default: no visibility changes and no animation, although the window has already
            // been attached above.
            int guideType = bundle.getInt("guide_type");
            switch (guideType) {
                case 1:
                    browserStepView.setVisibility(VISIBLE);
                    clearStepView.setVisibility(GONE);
                    systemListStepView.setVisibility(GONE);
                    animator = ObjectAnimator.ofFloat(browserStepView,"alpha",0,1);
                    break;
                case 2:
                    browserStepView.setVisibility(GONE);
                    systemListStepView.setVisibility(GONE);
                    clearStepView.setVisibility(VISIBLE);
                    // from_source is read only for steps 2 and 3; a missing key gives 0, which
                    // matches the clear view's initial value.
                    int fromSource = bundle.getInt("from_source");
                    clearStepView.setFromSource(fromSource);
                    animator = ObjectAnimator.ofFloat(clearStepView,"alpha",0,1);
                    break;
                case 3:
                    browserStepView.setVisibility(GONE);
                    clearStepView.setVisibility(GONE);
                    systemListStepView.setVisibility(VISIBLE);
                    int from_source = bundle.getInt("from_source");
                    systemListStepView.setFromSource(from_source);
                    animator = ObjectAnimator.ofFloat(systemListStepView,"alpha",0,1);
                    break;
                default:
                    break;
            }
            // Each shown step fades from alpha 0 to 1 over 500 ms; the animator is null only in
            // the default case.
            if(null != animator){
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    @Override
    public void onGuideStep(int step) {
        // step is not read; any call hides the overlay by the same route startGuide used to show
        // it.
        if (ToastCompat.needsWindowTypeFix()) {
            ToastCompat.hideToast();
        } else {
            if (null != windowManager) {
                // removeViewImmediate throws when the view is not attached, for example when this
                // runs before any startGuide, and the exception is swallowed so repeated or early
                // hides raise no error.
                try {
                    windowManager.removeViewImmediate(this);
                } catch (Exception e) {
                }
            }
        }
    }
}
