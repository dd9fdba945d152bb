/*
 * On animation end, posts a RemoveWebViewsTask to the browser view with zero delay, so the view
 * removal runs on a later pass of the message queue.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

public class AnimationEndListener extends app.async.AnimationEndListener {
    public final BrowserView browserView;

    public AnimationEndListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
        browserView.postDelayed(new RemoveWebViewsTask(this), 0L);
    }
}
