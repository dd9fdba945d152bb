package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/** When a dismissed card has shrunk to nothing, reports it and leaves it hidden with zero width. */
public class CollapseEndListener extends AnimatorListenerAdapter {
    public final SwipeDismissTouchListener.DismissCallback callback;
    public final View view;
    public final MyHorizontalScrollView.LayoutParams layoutParams;

    public CollapseEndListener(SwipeDismissTouchListener.DismissCallback callback, View view,
                               MyHorizontalScrollView.LayoutParams layoutParams) {
        this.callback = callback;
        this.view = view;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MyHorizontalScrollView.interceptEnabled = true;
        if (callback != null) {
            callback.onDismiss(view, null);
        }
        view.setAlpha(0.0f);
        view.setTranslationY(0.0f);
        layoutParams.width = 0;
        view.setLayoutParams(layoutParams);
    }
}
