/*
 * Runnable that applies the URL edit view's active state when action is 1 and its inactive state
 * when action is 0; any other value does nothing.
 */
package app.browser.ui;

import com.lornelio.browser.view.UrlEditView;

/**
 * 按action切换搜索框状态的Runnable
 */
public class UrlEditAnimationRunnable implements Runnable {

    public final UrlEditView view;
    public final int action;

    public UrlEditAnimationRunnable(UrlEditView urlEditView, int action) {
        this.view = urlEditView;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            UrlEditView.applyActiveState(view);
        } else if (action == 0) {
            UrlEditView.applyInactiveState(view);
        }
    }
}
