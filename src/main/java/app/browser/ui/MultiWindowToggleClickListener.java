/*
 * Click handler that runs the multi-window view's pattern-lock check with the enabled flag fixed
 * at construction, passing along the view's menu popup.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.MultiWindowManagerView;

public class MultiWindowToggleClickListener implements View.OnClickListener {
    public final MultiWindowManagerView view;
    public final boolean enabled;
    public MultiWindowToggleClickListener(MultiWindowManagerView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        MultiWindowManagerView.checkPatternLockOf(this.view,enabled,
                MultiWindowManagerView.getMenuPopup(view));
    }
}
