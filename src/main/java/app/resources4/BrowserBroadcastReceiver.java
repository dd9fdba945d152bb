package app.resources4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornelio.browser.BCBrowserActivity;

import app.browser.menu.BrowserUiUtils;

/**
 * 浏览器广播接收器
 * 
 * 接收广播后更新UI状态
 */
public class BrowserBroadcastReceiver extends BroadcastReceiver {
    public final BCBrowserActivity activity;

    /**
     * 创建广播接收器
     * 
     * @param activity 浏览器活动
     */
    public BrowserBroadcastReceiver(BCBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收广播
     * 
     * 接收广播后更新UI
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read: every broadcast this receiver gets triggers the same UI
        // update.
        BrowserUiUtils.update(this.activity);
    }
}
