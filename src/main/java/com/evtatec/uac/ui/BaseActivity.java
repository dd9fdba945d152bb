package com.evtatec.uac.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.uac.listeners.ToastRunnable;

/**
 * Base of the UAC screens: window style, toasts from any thread and dp conversion.
 */
public class BaseActivity extends Activity {

    /** Plain window without title bar (once the content is set, the window's theme has already left it out). */
    public void initWindow() {
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** Status bar in the page colour; light pages get dark status bar icons. */
    public void applyWindowStyle(boolean light) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(light ? Color.WHITE : Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && light) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(Context context, String message) {
        runOnUiThread(new ToastRunnable(this, context, message));
    }

    public int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
