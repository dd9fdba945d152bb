/*
 * Shared click handler for NewUrlBar buttons. It maps the clicked view's tag to an action code and
 * sends that code to the bar's action listener. It ignores disabled views and clicks made while no
 * listener is set.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.NewUrlBar;

public class NewUrlBarButtonListener implements View.OnClickListener {
    public final NewUrlBar newUrlBar;

    public NewUrlBarButtonListener(NewUrlBar newUrlBar) {
        this.newUrlBar = newUrlBar;
    }

    @Override
    public void onClick(View v) {
        if (v.isEnabled() && NewUrlBar.getActionListener(this.newUrlBar) != null) {
            // the button's tag holds which action it triggers
            int tag;
            try {
                // A missing tag fails on unboxing and a non-Integer tag fails on the cast. Both
                // failures are logged and the click is dropped.
                tag = (Integer) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            switch (tag) {
                case 1:
                    NewUrlBar.getActionListener(this.newUrlBar).onAction(65601552);
                    return;
                case 2:
                    NewUrlBar.getActionListener(this.newUrlBar).onAction(65601542);
                    return;
                case 3:
                    NewUrlBar.getActionListener(this.newUrlBar).onAction(65536003);
                    return;
                // Any tag other than 1, 2 or 3 sends nothing.
                default:
                    return;
            }
        }
    }
}
