/*
 * Forwards a view's click to the ToggleButton stored in its tag through performClick, which flips
 * the toggle and runs its listeners.
 */
package app.search.suggest;

import android.view.View;
import android.widget.ToggleButton;

public class ToggleClickListener implements View.OnClickListener {

    public final HistoryAdapter panel;

    public ToggleClickListener(HistoryAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ToggleButton button = (ToggleButton) view.getTag();
        button.performClick();
    }
}
