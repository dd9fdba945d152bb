/*
 * When the hide animation ends, makes the URL hint of the view reached through the runnable's
 * owner INVISIBLE, so it stops drawing but keeps its layout space.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditViewHideListener extends AnimatorListenerAdapter {
    public final UrlEditLayoutRunnable owner;

    public UrlEditViewHideListener(UrlEditLayoutRunnable urlEditLayoutRunnable) {
        super();
        this.owner = urlEditLayoutRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UrlEditView.getUrlHint(owner.owner.view).setVisibility(View.INVISIBLE);
    }
}
