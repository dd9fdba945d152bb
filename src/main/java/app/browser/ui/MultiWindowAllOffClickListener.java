/*
 * Handles the close-all-tabs button. It logs an analytics event and switches to card 0 with a
 * zero-size card placed 48 dp above the bottom of the browser area. It then reports the action,
 * with the current incognito flag, to the view's listener and dismisses the menu popup.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.MultiWindowManagerView;

import app.util.DensityUtil;
import app.resources4.AnalyticsTracker;

/**
 * 关闭所有标签页按钮的Listener
 */
public class MultiWindowAllOffClickListener implements View.OnClickListener {
    public final MultiWindowManagerView view;
    public MultiWindowAllOffClickListener(MultiWindowManagerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.logEvent(this.view.getContext(), "click_activity_all_off");

        MultiWindowManagerView.CardLayoutParams params = this.view.new CardLayoutParams();
        params.height = 0;
        params.width = 0;
        params.position = 0;
        // Browser height minus 48 dp in pixels, e.g. 1600 px minus 144 px at density 3 gives 1456.
        params.translationY = MultiWindowManagerView.getBrowserHeight(this.view) - DensityUtil
                .dip2px(MultiWindowManagerView.getHostContext(this.view), 48.0F);
        MultiWindowManagerView.switchCardOf(this.view,0, false, params);

        MultiWindowManagerView.getListener(this.view).onAction(66060295, MultiWindowManagerView.isIncognito(this.view));

        MultiWindowManagerView.getMenuPopup(this.view).dismiss();
    }
}
