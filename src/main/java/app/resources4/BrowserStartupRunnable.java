/*
 * Sets up tabs when the browser starts and hands the launch intent to the activity. Normal
 * launches try to restore saved tabs and fall back to a fresh tab, while external or shortcut
 * launches always create a new tab. The intent is then handled if a tab is current, and the
 * startup tasks are queued on the background executor.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

import app.async.AsyncJobHandler;
import app.browser.menu.BackgroundExecutor;
import app.browser.menu.LaunchIntentChecks;
import app.browser.menu.TabManager;
import app.browser.ui.WebViewTab;
import browser.settings.BrowserSettings;

/**
 * 浏览器启动Runnable
 * 
 * 启动时恢复或创建标签页并处理启动意图
 */
public class BrowserStartupRunnable implements Runnable {
    public final BCBrowserActivity activity;

    public BrowserStartupRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        boolean restored = false;
        TabManager tabManager = BCBrowserActivity.getTabManager(this.activity);
        if (tabManager == null) {
            return;
        }
        // A new tab is created when restore fails with no tabs, or when no current tab exists
        // afterwards; otherwise the current tab is activated.
        if (!LaunchIntentChecks.isExternalLaunch(this.activity.getIntent()) && !LaunchIntentChecks.isShortcutLaunch(this.activity.getIntent())) {
            restored = BCBrowserActivity.restoreTabs(this.activity);
            if (!restored && tabManager.getTabCount() == 0) {
                this.activity.createTab(-1, false, true, true, !BrowserSettings.getInstance().isEnableTracing()).activate();
            } else {
                WebViewTab currentTab = tabManager.getCurrentTab();
                (currentTab == null ? this.activity.createTab(-1, false, true, true, !BrowserSettings.getInstance().isEnableTracing()) : currentTab).activate();
            }
            AsyncJobHandler.getInstance().initialize(this.activity);
        } else {
            WebViewTab newTab = this.activity.createTab(-1, false, true, true, !BrowserSettings.getInstance().isEnableTracing());
            if (newTab != null) {
                newTab.activate();
            }
            BCBrowserActivity.onExternalLaunch(this.activity);
        }
        if (tabManager.getCurrentTab() != null) {
            // After a restore the intent gets the create_new_tab extra; only the other path
            // records this activity as AppComponents.mainActivity.
            if (restored) {
                this.activity.getIntent().putExtra("create_new_tab", true);
                BCBrowserActivity.handleIntent(this.activity, this.activity.getIntent());
            } else {
                AppComponents.mainActivity = this.activity;
                BCBrowserActivity.handleIntent(this.activity, this.activity.getIntent());
            }
        }
        // Runs even when no tab became current; the delay argument is 4.
        BackgroundExecutor.getInstance().postDelayed(new ExceptionSafeRunnable(this), 4);
    }
}
