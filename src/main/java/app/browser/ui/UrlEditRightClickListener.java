package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.UrlEditView;

/**
 * This class is a listener that handles clicks in the right tab label of the tab page of the url edit section.
 */
public class UrlEditRightClickListener implements View.OnClickListener {
    public final UrlEditView urlEditView;

    public UrlEditRightClickListener(UrlEditView urlEditView) {
        this.urlEditView = urlEditView;
    }

    @Override
    public void onClick(View v) {
        // Snaps to screen 1 only when a scroller exists and is not already there, so a click
        // avoids a redundant animated snap.
        if (UrlEditView.getScroller(this.urlEditView) != null &&
                UrlEditView.getScroller(this.urlEditView).getCurScreen() != 1) {
            UrlEditView.getScroller(this.urlEditView).snapToScreen(1, true);
        }
    }
}
