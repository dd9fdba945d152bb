/*
 * Runs the given Runnable once the animation ends, and does nothing when none was given, which
 * lets a caller chain work after a lock view animation.
 */
package app.lock.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockEndActionListener extends AnimatorListenerAdapter {
    public final SuperBrowserLockView view;
    public final Runnable endAction;
    public LockEndActionListener(SuperBrowserLockView view, Runnable runnable) {
        this.view = view;
        this.endAction = runnable;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        Runnable runnable = endAction;
        if (runnable != null) {
            runnable.run();
        }
    }
}
