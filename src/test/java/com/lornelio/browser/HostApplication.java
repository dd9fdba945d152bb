package com.lornelio.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.bc.datalayer.api.Urls;
import com.lornelio.browser.component.BrowserApplicationContext;
import com.lornelio.browser.permanentnotification.service.PermanentService;

import app.context.AppRuntime;
import app.context.ProcessRole;

import java.io.IOException;

import org.robolectric.Robolectric;

import stubs.server.ServerStandIn;

/**
 * The app's application as this host runs it. The host runs one process, so it also does what Android does for the
 * permanent service's ":CoreService" process: it creates the real PermanentService and registers the binder its
 * onBind returns for the service's intent (bindService connects to it), and runs the app's start for that process.
 * The app's own servers are the stand-in on this machine (stubs/server), set in the app's server setting.
 */
public class HostApplication extends BrowserApplicationContext {
    @Override
    public void onCreate() {
        try {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(Urls.KEY_SERVER_BASE_URL, ServerStandIn.start()).commit();
        } catch (IOException e) {
            throw new IllegalStateException("the servers' stand-in did not start", e);
        }
        Intent intent = new Intent(PermanentService.class.getName()).setPackage(getPackageName());
        PermanentService service = Robolectric.buildService(PermanentService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, PermanentService.class), service.onBind(intent));
        super.onCreate();
        ProcessRole.markProcess(getPackageName() + ProcessRole.CORE_SERVICE_SUFFIX);
        AppRuntime.getInstance().attachContext(this);
    }
}
