package app.browser.ui;

import android.view.View;
import android.view.animation.Animation;

/** After a card has slid up and faded out, it collapses (the last card of a batch reports the dismissal). */
public class FadeOutListener implements Animation.AnimationListener {
    public final View view;
    public final SwipeDismissTouchListener.DismissCallback callback;
    public final SwipeDismissTouchListener.DismissFilter filter;

    public FadeOutListener(View view, SwipeDismissTouchListener.DismissCallback callback,
                           SwipeDismissTouchListener.DismissFilter filter) {
        this.view = view;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setAlpha(0.0f);
        SwipeDismissTouchListener.collapseView(view, callback, filter);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
