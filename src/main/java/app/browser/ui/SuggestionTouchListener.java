/*
 * Closes the keyboard on every touch event of the view it is attached to, then returns false so
 * the view still handles the touch.
 */
package app.browser.ui;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.view.SuggestionView;

public class SuggestionTouchListener implements View.OnTouchListener {

    public final SuggestionView owner;
    public SuggestionTouchListener(SuggestionView suggestionView) {
        owner = suggestionView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.closeKeyboard(true);
        return false;
    }
}
