package app.browser.ui;

import android.view.View;
import android.view.ViewGroup;

import com.lornelio.browser.view.BrowserView;

/**
 * This class is a runnable that requests a layout of the first child of the BrowserView content view.
 */
public class BrowserViewLayoutRunner implements Runnable {
    public final BrowserView view;

    public BrowserViewLayoutRunner(BrowserView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (BrowserView.getContentOf(this.view) != null) {
            // The content is assumed to be a ViewGroup. getChildAt(0) returns null for an empty
            // group, hence the null check before the layout request.
            View firstChild = ((ViewGroup) BrowserView.getContentOf(this.view)).getChildAt(0);
            if (firstChild != null) {
                firstChild.requestLayout();
            }
        }
    }
}
