package app.browser.ui;

import android.view.View;
import android.view.animation.Animation;

/** A card that slid up and faded out stays invisible; the last one of a batch reports the dismissal. */
public class QuickFadeOutListener implements Animation.AnimationListener {
    public final SwipeDismissTouchListener.DismissCallback callback;
    public final View view;

    public QuickFadeOutListener(SwipeDismissTouchListener.DismissCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setAlpha(0.0f);
        if (callback != null) {
            callback.onDismiss(view, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
