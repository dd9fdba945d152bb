/*
 * Removes the closed card's task from the overview's task stack once the slide-out animation ends.
 * It uses the position captured when the card was bound.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lornelio.browser.view.MultiWindowManagerView;

public class CardRemoveAnimatorListener extends AnimatorListenerAdapter {

    public final CardCloseClickListener owner;


    public CardRemoveAnimatorListener(CardCloseClickListener cardCloseClickListener) {
        super();
        this.owner = cardCloseClickListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {

                MultiWindowManagerView.getTaskStack(owner.adapter.view).removeTask(owner.position);
        }catch (Exception e){
                MultiWindowManagerView.getTaskStack(owner.adapter.view).removeTask(0);
        }
    }
}
