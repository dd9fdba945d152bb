/*
 * Makes the suggestion view's URL hint visible as soon as a show animation starts, so it is on
 * screen for the whole animation; HideSuggestionAnimatorListener undoes this only after hiding
 * finishes.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.SuggestionView;

public class ShowSuggestionAnimatorListener extends AnimatorListenerAdapter {

    public final SuggestionLayoutTask owner;
    public ShowSuggestionAnimatorListener(SuggestionLayoutTask suggestionLayoutTask) {
        owner = suggestionLayoutTask;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SuggestionView.getUrlHint(owner.owner.view).setVisibility(View.VISIBLE);
    }
}
