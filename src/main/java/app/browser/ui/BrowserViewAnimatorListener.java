/*
 * Keeps BrowserView.switchAnimating true only while a view property animation runs; both end and
 * cancel clear the flag, so a cancelled animation does not leave it set.
 */
package app.browser.ui;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.lornelio.browser.view.BrowserView;

// 动画开始和结束时更新BrowserView的动画状态
public class BrowserViewAnimatorListener implements ViewPropertyAnimatorListener {
    public final BrowserView view;
    public BrowserViewAnimatorListener(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(View v) {
        view.switchAnimating = true;
    }

    @Override
    public void onAnimationEnd(View v) {
        view.switchAnimating = false;
    }

    @Override
    public void onAnimationCancel(View v) {
        view.switchAnimating = false;
    }
}
