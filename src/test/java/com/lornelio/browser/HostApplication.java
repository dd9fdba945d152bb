package com.lornelio.browser;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.bc.datalayer.api.Urls;
import com.lornelio.browser.component.BrowserApplicationContext;

import java.io.IOException;

import stubs.server.ServerStandIn;

/**
 * The app's application as this host runs it. The host runs one process: the permanent service's
 * ":CoreService" process is not there, so binding to it fails, as on a device while that process is down.
 * The app's own servers are the stand-in on this machine (stubs/server), set in the app's server setting.
 */
public class HostApplication extends BrowserApplicationContext {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.lornelio.browser.permanentnotification.service.PermanentService");
        try {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(Urls.KEY_SERVER_BASE_URL, ServerStandIn.start()).commit();
        } catch (IOException e) {
            throw new IllegalStateException("the servers' stand-in did not start", e);
        }
        super.onCreate();
    }
}
