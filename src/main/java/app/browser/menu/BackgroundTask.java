/*
 * Runnable that calls FileUtils.getAppDataDir and discards the result; any exception is printed,
 * so none escapes to the thread running the task.
 */
package app.browser.menu;

import app.async.FileUtils;
import com.lornelio.browser.component.BrowserApplicationContext;

public class BackgroundTask implements Runnable {

    public final BrowserApplicationContext context;

    public BackgroundTask(BrowserApplicationContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            FileUtils.getAppDataDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
