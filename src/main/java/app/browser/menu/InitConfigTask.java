/*
 * Runnable that performs startup configuration in a fixed order: optional legacy-settings
 * migration, a timing log, a crash-flag update, handing the application context to ConsoleHandler
 * and ContextInitializer, download block-size setup, and starting BackgroundExecutor.
 */
package app.browser.menu;

import app.browser.util.BrowserUtils;
import app.browser.util.CrashFlagFiles;
import app.download2.MultiDownloadTask;
import browser.settings.BrowserSettings;
import com.lornelio.browser.component.BrowserApplicationContext;
import web.handler.ConsoleHandler;

public class InitConfigTask implements Runnable {

    public final BrowserApplicationContext context;

    public InitConfigTask(BrowserApplicationContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Migration runs only when the "browser.db" database file exists.
            if (context.getDatabasePath("browser.db").exists()) {
                BrowserSettings.migrateLegacySettings();
            }
            BrowserUtils.logTimeSinceStart("initConfigAsync start");
            CrashFlagFiles.onApplicationUpdated();
            ConsoleHandler.appContext = BrowserApplicationContext.appContext;

            ContextInitializer.init(BrowserApplicationContext.appContext);
            MultiDownloadTask.configureBlockSize();
            try {
                // The inner try means a failure to start is printed here rather than by the outer
                // handlers.
                BackgroundExecutor.getInstance().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
