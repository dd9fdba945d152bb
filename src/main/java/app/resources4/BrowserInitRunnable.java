/*
 * Runs the activity's startup steps in a fixed sequence: components, listeners, initial state with
 * argument 0, registration with the shared network monitor, then the final init call.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

import app.network.NetworkMonitor;

/**
 * 浏览器初始化Runnable
 * 
 * 执行初始化步骤并注册网络监听
 */
public class BrowserInitRunnable implements Runnable {
    public final BCBrowserActivity activity;

    /**
     * 创建初始化任务
     * 
     * @param activity 浏览器活动
     */
    public BrowserInitRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BCBrowserActivity.initComponents(this.activity);
        BCBrowserActivity.initListeners(this.activity);
        BCBrowserActivity.applyState(this.activity, 0);
        // The activity itself is the listener added to the singleton monitor.
        NetworkMonitor.getInstance().addListener(this.activity);
        BCBrowserActivity.finishInit(this.activity);
    }
}
