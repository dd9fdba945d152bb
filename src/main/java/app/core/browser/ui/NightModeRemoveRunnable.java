package app.core.browser.ui;

import com.lornelio.browser.view.NightModeView;

/** Once the fade is over, the night-mode layer leaves the window. */
public class NightModeRemoveRunnable implements Runnable {
    public final NightModeView view;

    public NightModeRemoveRunnable(NightModeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.parentLayout != null && view.parentLayout.indexOfChild(view) >= 0) {
            view.parentLayout.removeView(view);
        }
    }
}
