/*
 * Makes the URL hint visible as soon as its show animation starts, so the hint is drawn for the
 * whole animation; the view is reached through the runnable's owner.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditViewShowListener extends AnimatorListenerAdapter {
    public final UrlEditLayoutRunnable owner;

    public UrlEditViewShowListener(UrlEditLayoutRunnable urlEditLayoutRunnable) {
        super();
        this.owner = urlEditLayoutRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        UrlEditView.getUrlHint(owner.owner.view).setVisibility(View.VISIBLE);
    }
}
