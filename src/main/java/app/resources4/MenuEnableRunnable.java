/*
 * Re-enables the toolbar's toggle menu and tab count menu, doing nothing when the activity has no
 * toolbar; the toolbar is looked up again for each call.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 菜单启用Runnable
 * 
 * 启用菜单切换和标签数量
 */
public class MenuEnableRunnable implements Runnable {
    public final BCBrowserActivity activity;

    public MenuEnableRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BCBrowserActivity.getToolbar(this.activity) != null) {
            BCBrowserActivity.getToolbar(this.activity).setToggleMenuEnabled(true);
            BCBrowserActivity.getToolbar(this.activity).setTabCountMenuEnabled(true);
        }
    }
}
