/*
 * Hides the suggestion view's URL hint only once a hide animation ends, so the hint stays visible
 * while the animation plays; INVISIBLE keeps its layout space.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.SuggestionView;

public class HideSuggestionAnimatorListener extends AnimatorListenerAdapter {

    public final SuggestionLayoutTask owner;
    public HideSuggestionAnimatorListener(SuggestionLayoutTask suggestionLayoutTask) {
        owner = suggestionLayoutTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SuggestionView.getUrlHint(owner.owner.view).setVisibility(View.INVISIBLE);
    }
}
