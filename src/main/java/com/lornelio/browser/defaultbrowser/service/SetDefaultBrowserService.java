/*
 * Background service that owns one SetDefaultFloatView for its whole lifetime. The view is created
 * when the service is created, each start intent hands its extras to the view's startGuide, and
 * destroying the service asks the view to take its window down. No binding is offered, so the
 * service is driven only through start intents.
 */
package com.lornelio.browser.defaultbrowser.service;

import android.support.annotation.Nullable;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.lornelio.browser.defaultbrowser.view.SetDefaultFloatView;

public class SetDefaultBrowserService extends Service {
    public SetDefaultFloatView floatView = null; //悬浮窗view

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; every interaction comes through
        // onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new SetDefaultFloatView(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != floatView) {
            // onGuideStep does not read the step value, so this call simply removes or hides the
            // overlay window so it does not outlive the service.
            floatView.onGuideStep(0);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent with no extras is ignored and leaves the overlay as it is, because
        // startGuide needs the bundle to pick a guide type.
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (null != floatView && extra != null) {
                floatView.startGuide(this,extra);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    private void updateVisibility(boolean isHorizontalMode) {
    }
}
