/*
 * Second half of a deferred-init hop: DelayedPostRunnable posts it, and it runs deferred
 * initialization on that parent's activity.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

public class BrowserPostRunnable implements Runnable {
    public final DelayedPostRunnable parent;

    public BrowserPostRunnable(DelayedPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        BCBrowserActivity.performDeferredInit(this.parent.activity);
    }
}
