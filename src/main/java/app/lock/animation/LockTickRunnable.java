/*
 * One step of a hand-driven animation that reposts itself on the task's handler every millisecond,
 * setting current between start and end in proportion to elapsed time. Once the duration has
 * passed it drops the handler and calls finish, and a null handler stops it at the next step.
 */
package app.lock.animation;

import android.os.Handler;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockTickRunnable implements Runnable {
    public final SuperBrowserLockView.AnimationTask task;
    public LockTickRunnable(SuperBrowserLockView.AnimationTask animationTask) {
        this.task = animationTask;
    }
    @Override
    public void run() {
        Handler handler = task.handler;
        if (handler == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        SuperBrowserLockView.AnimationTask animationTask = task;
        long elapsed = currentTimeMillis - animationTask.startTime;
        long duration = animationTask.duration;
        if (elapsed > duration) {
            animationTask.handler = null;
            animationTask.finish();
        } else {
            // A duration of zero or less gives fraction 1; for example, 50 elapsed of 200 gives
            // 0.25.
            float fraction = duration > 0L ? ((float) elapsed) / duration : 1.0f;
            animationTask.current = animationTask.start + ((animationTask.end - animationTask.start) * fraction);
            animationTask.update();
            handler.postDelayed(this, 1L);
        }
    }
}
