/*
 * Runnable that, when run, for example after being posted to a Handler by
 * restartListenerIfEnabled, toggles the notification listener component for the held context.
 */
package app.notify.listener;

import android.content.Context;

/**
 * 重新启用通知监听组件
 */
public final class ListenerRestartTask implements Runnable {
    public final Context context;

    public ListenerRestartTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
       NotificationListenerHelper.toggleListenerComponent(context);
    }
}
