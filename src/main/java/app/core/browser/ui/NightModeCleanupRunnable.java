package app.core.browser.ui;

import com.lornelio.browser.view.NightModeView;

/** After the day/night fade, takes the overlay images off the night-mode layer. */
public class NightModeCleanupRunnable implements Runnable {
    public final NightModeView view;

    public NightModeCleanupRunnable(NightModeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.overlayImage != null) {
            view.overlayImage.clearAnimation();
            view.removeView(view.overlayImage);
            view.overlayImage = null;
        }
        if (view.overlayView != null) {
            view.removeView(view.overlayView);
            view.overlayView = null;
        }
    }
}
