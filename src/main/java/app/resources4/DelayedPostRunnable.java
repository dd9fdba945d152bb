/*
 * Moves deferred initialization onto the activity's main handler by posting a BrowserPostRunnable,
 * whatever thread runs this.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

public class DelayedPostRunnable implements Runnable {
    public final BCBrowserActivity activity;

    public DelayedPostRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BCBrowserActivity.getMainHandler(this.activity).post(new BrowserPostRunnable(this));
    }
}
