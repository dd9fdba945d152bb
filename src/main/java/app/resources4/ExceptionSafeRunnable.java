/*
 * Runs the activity's startup tasks for a BrowserStartupRunnable, catching any Exception and
 * printing its stack trace so it does not escape the posted task.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

public class ExceptionSafeRunnable implements Runnable {
    public final BrowserStartupRunnable parent;

    public ExceptionSafeRunnable(BrowserStartupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            BCBrowserActivity.runStartupTasks(this.parent.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
