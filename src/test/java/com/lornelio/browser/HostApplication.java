package com.lornelio.browser;

import static org.robolectric.Shadows.shadowOf;

import com.lornelio.browser.component.BrowserApplicationContext;

/**
 * The app's application as this host runs it. The host runs one process: the permanent service's
 * ":CoreService" process is not there, so binding to it fails, as on a device while that process is down.
 */
public class HostApplication extends BrowserApplicationContext {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.lornelio.browser.permanentnotification.service.PermanentService");
        super.onCreate();
    }
}
