/*
 * Opens URLs sent by broadcast from bookmarks, passing each matching intent's URL to the activity
 * as a dispatched action.
 */
package app.resources4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 书签打开接收器
 * 
 * 书签打开接收器接收书签打开事件并打开相应的URL
 */
public class BookmarkOpenReceiver extends BroadcastReceiver {
    public final BCBrowserActivity activity;

    /**
     * 创建书签打开接收器
     * 
     * @param activity 浏览器活动
     */
    public BookmarkOpenReceiver(BCBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理广播事件
     * 
     * 处理广播事件并打开相应的URL
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String stringExtra;
        // Null intents, other actions and a missing or empty extra.url are ignored, since
        // TextUtils.isEmpty treats null as empty.
        if (intent != null && "open_url_from_bookmark".equals(intent.getAction()) && !TextUtils.isEmpty(stringExtra = intent.getStringExtra("extra.url"))) {
            // The URL travels as the only element of the argument array.
            this.activity.dispatchAction(65667079, new Object[]{stringExtra});
        }
    }
}
