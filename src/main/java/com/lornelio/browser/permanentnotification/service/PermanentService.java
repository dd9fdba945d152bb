/*
 * Runs as an Android service that, once created, passes itself to the sync manager obtained from
 * ServiceProvider so that object holds a reference to it. Binding clients receive the
 * ServiceProvider singleton as their binder. A start command whose integer extra under EXTRA_TYPE
 * equals TYPE_CLOSE calls startUpdates on WeatherManager. Destroying the service ends the whole
 * process.
 */
package com.lornelio.browser.permanentnotification.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.service.ServiceProvider;
import app.notification.service.remote.WeatherManager;
import app.cloud.weather.HotWordsNotification;

public class PermanentService extends Service {


    public static final String EXTRA_TYPE = "extra_type";
    public static final int TYPE_CLOSE = 1;
    
    @Override
    public IBinder onBind(Intent paramIntent) {
        return ServiceProvider.getInstance();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        setupNotification();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // killProcess ends the process hosting this service, so everything else running in it
        // stops too.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * A null intent, an intent without the extra, a failing extra check or missing extras all
     * return START_STICKY; an intent that carries the extra returns START_NOT_STICKY whatever its
     * value.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean hasExtra;
        if (intent == null) {
            return START_STICKY;
        }
        try {
            hasExtra = intent.hasExtra(EXTRA_TYPE);
        } catch (Exception e) {
            return START_STICKY;
        }
        if (!hasExtra) {
            return START_STICKY;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return START_STICKY;
        }
        // A missing value reads as 0, which matches no case.
        switch (extras.getInt(EXTRA_TYPE, 0)) {
        case TYPE_CLOSE:
            WeatherManager.getInstance().startUpdates();
            break;
        }
        
        return START_NOT_STICKY;
    }
    
    public void stopForegroundNotification() {
        stopForeground(true);
    }
    
    private void setupNotification() {
        // The cast throws ClassCastException if getSyncManager returns any other type.
        HotWordsNotification hotWordsNotification = (HotWordsNotification) ServiceProvider.getInstance().getSyncManager();
        hotWordsNotification.setService(this);
    }
}
