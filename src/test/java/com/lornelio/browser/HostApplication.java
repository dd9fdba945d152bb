package com.lornelio.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bc.datalayer.api.Urls;
import com.lornelio.browser.component.BrowserApplicationContext;
import com.lornelio.browser.permanentnotification.service.PermanentService;

import androidx.work.impl.WorkManagerImpl;

import app.context.AppRuntime;
import app.context.ProcessRole;

import java.io.IOException;
import java.lang.reflect.Field;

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
        // the device's id; Android answers Settings.System's android_id from Settings.Secure
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c2a9b7d4e6f80");
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c2a9b7d4e6f80");
        Intent intent = new Intent(PermanentService.class.getName()).setPackage(getPackageName());
        PermanentService service = Robolectric.buildService(PermanentService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, PermanentService.class), service.onBind(intent));
        ProcessRole.coreFlag = false; // the main process's start first (the flag of an earlier start is gone)
        super.onCreate();
        try { // each start of the host is a fresh ":CoreService" process, without the WorkManager of an earlier one
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            WorkManagerImpl.setDelegate(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ProcessRole.markProcess(getPackageName() + ProcessRole.CORE_SERVICE_SUFFIX);
        AppRuntime.getInstance().attachContext(this);
    }
}
