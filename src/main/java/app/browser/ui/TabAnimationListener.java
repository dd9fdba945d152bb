/*
 * When a tab animation ends, sends message 5 to the tab's handler, if it has one.
 */
package app.browser.ui;

import android.view.animation.Animation;

public class TabAnimationListener implements Animation.AnimationListener {

    public final WebViewTab host;

    public TabAnimationListener(WebViewTab webViewTab) {
        host = webViewTab;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (WebViewTab.getHandlerOf(host) != null) {
            // Removing queued copies first keeps exactly one such message pending, even if several
            // animations end close together.
            WebViewTab.getHandlerOf(host).removeMessages(5);
            WebViewTab.getHandlerOf(host).sendEmptyMessage(5);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
