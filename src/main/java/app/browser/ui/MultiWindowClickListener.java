/*
 * Click handler that refreshes the multi-window view's current overview; the clicked view itself
 * is not used.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.MultiWindowManagerView;

/**
 * 点击时刷新当前概览的Listener
 *
 * @see MultiWindowManagerView
 */
public class MultiWindowClickListener implements View.OnClickListener {
    public final MultiWindowManagerView view;
    public MultiWindowClickListener(MultiWindowManagerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        MultiWindowManagerView.refreshCurrentOverview(this.view);
    }
}
