/*
 * Records the x of each finger-down on the history list in the fragment, where the long-press
 * handler reads it to place the popup.
 */
package app.favorite;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.fragment.HistoryFragment;

public class HistoryTouchListener implements View.OnTouchListener{

    public final HistoryFragment historyFragment;

    public HistoryTouchListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HistoryFragment.setTouchX(historyFragment, event.getX());
        }
        // Returning false lets the touch go on to normal handling, so clicks and long presses
        // still fire.
        return false;
    }
}
