/*
 * Reacts to each global layout pass of the suggestion view by posting a new keyboard-check task to
 * run 100 ms later.
 */
package app.browser.ui;

import android.view.ViewTreeObserver;

import com.lornelio.browser.view.SuggestionView;

public class SuggestionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SuggestionView view;

    public SuggestionLayoutListener(SuggestionView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout(){
        view.postDelayed(new SuggestionLayoutTask(this),100);
    }
}
