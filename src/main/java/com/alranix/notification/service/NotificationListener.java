/*
 * Android notification listener service that passes every lifecycle and notification event to the
 * shared AppComponents singleton. When the system connects it, the service registers itself there
 * as the canceller. Cancel requests then come back through cancel and cancelAll, which hand the
 * keys to the platform's cancelNotification calls. Because registration waits for the connection
 * callback, the registered canceller is one the system has already bound.
 */
package com.alranix.notification.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.notify.core.manager.AppComponents;
import lib.notify.module.manager.NotificationCanceller;

public class NotificationListener extends NotificationListenerService implements NotificationCanceller {
    @Override
    public void cancel(String key) {
        cancelNotification(key);
    }

    @Override
    public void cancelAll(String[] keys) {
        cancelNotifications(keys);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponents.getInstance().onServiceCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppComponents.getInstance().onServiceDestroyed();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        AppComponents.getInstance().onConnected();
        // Registration happens only after onConnected has been signalled, so anything holding the
        // canceller sees a connected listener.
        AppComponents.getInstance().register(this);
    }

    @Override
    public void rebind() {
        // requestRebind exists from API 24 (N). The strict greater-than skips N itself, so on API
        // 24 rebind does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(getApplicationContext(), NotificationListener.class));
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        AppComponents.getInstance().onDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // The base class runs first, then AppComponents receives the raw StatusBarNotification
        // unchanged.
        AppComponents.getInstance().onPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        AppComponents.getInstance().onRemoved(sbn);
    }

}
