/*
 * Coordinates the two overview panels during the switch between normal and incognito. Both panels
 * are made visible while the transition runs, and when it ends only the one matching the incognito
 * flag stays shown.
 */
package app.browser.ui;

import android.animation.Animator;
import android.view.View;

import com.lornelio.browser.view.MultiWindowManagerView;

public class MultiWindowAnimatorListener implements Animator.AnimatorListener {
    public final MultiWindowManagerView view;

    public MultiWindowAnimatorListener(MultiWindowManagerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    @Override
    public void onAnimationStart(Animator animation) {
        MultiWindowManagerView.getIncognitoOverview(view).setVisibility(View.VISIBLE);
        MultiWindowManagerView.getNormalOverview(view).setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        if(MultiWindowManagerView.isIncognito(view)) {
            // GONE, rather than INVISIBLE, also frees the hidden panel's layout space.
            MultiWindowManagerView.getIncognitoOverview(view).setVisibility(View.VISIBLE);
            MultiWindowManagerView.getNormalOverview(view).setVisibility(View.GONE);
        }
        else{
            MultiWindowManagerView.getIncognitoOverview(view).setVisibility(View.GONE);
            MultiWindowManagerView.getNormalOverview(view).setVisibility(View.VISIBLE);
        }
        // Both panels return to zero horizontal offset, which undoes any slide applied during the
        // animation.
        MultiWindowManagerView.getIncognitoOverview(view).setTranslationX(0);
        MultiWindowManagerView.getNormalOverview(view).setTranslationX(0);
    }
}
