/*
 * Runnable that tears down the BrowserView's popup and bottom slider: it dismisses the popup if it
 * is showing, then clears the hide-animation flag and drops the popup and slider references.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

/**
 * 关闭弹窗并重置BrowserView底部滑块状态的Runnable
 */
public class BrowserViewHideRunnable implements Runnable {
    public final BrowserView view;

    public BrowserViewHideRunnable(BrowserView view) {
        this.view = view;
    }
    @Override
    public void run() {
        if (BrowserView.getPopupWindow(view) != null && BrowserView.getPopupWindow(view).isShowing()) {
            BrowserView.getPopupWindow(view).dismiss();
            // Focusable is reset only after dismissing; the popup reference is nulled below
            // whether or not it was showing.
            BrowserView.getPopupWindow(view).setFocusable(false);
        }

        view.hideAnimating = false;
        BrowserView.setPopupWindow(view, null);

        BrowserView.setBottomSliderShowing(view, false);
        BrowserView.setBottomSlider(view, null);
    }
}
