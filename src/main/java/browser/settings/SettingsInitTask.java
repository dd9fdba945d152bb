/*
 * Runs the BrowserSettings init runnable from doInBackground and prints and logs any Throwable; a
 * throw before the runnable ends leaves the ready flag unset, so waitUntilReady callers keep
 * blocking.
 */
package browser.settings;

import app.browser.core.common.BackgroundTask;
import app.base.lib.core.util.Logger;

public class SettingsInitTask extends BackgroundTask<Void, Void, Void> {
    public final BrowserSettings settings;

    public SettingsInitTask(BrowserSettings settings) {
        this.settings = settings;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            BrowserSettings.getInitRunnable(this.settings).run();
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log("BrowserSettings", "BrowserSettings init doInBackground error=" + th.getCause(), th);
        }
        return null;
    }
}
