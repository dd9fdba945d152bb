/*
 * Runnable whose run does nothing; the activity it stores is never read.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 空操作Runnable
 * 
 * 空操作Runnable
 */
public class NoOpRunnable implements Runnable {
    public final BCBrowserActivity activity;

    public NoOpRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
