/*
 * When the animation ends, adds a card and resets the horizontal offset of the overview for the
 * other mode: the normal overview in incognito mode, otherwise the incognito overview. Cancel is
 * left empty, but Animator also calls onAnimationEnd after a cancel, so the card is still added.
 */
package app.browser.ui;

import android.animation.Animator;

import com.lornelio.browser.view.MultiWindowManagerView;

public class MultiWindowAnimatorListener2 implements Animator.AnimatorListener {
    public final MultiWindowManagerView view;
    public MultiWindowAnimatorListener2(MultiWindowManagerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.addCard();
        if (MultiWindowManagerView.isIncognito(view)) {
            MultiWindowManagerView.getNormalOverview(view).setTranslationX(0);
        } else {
            MultiWindowManagerView.getIncognitoOverview(view).setTranslationX(0);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
