/*
 * Holds the binder proxy to the bound background service and hands its sub-interfaces to the
 * remote facades. PermanentNotificationManager binds with this object, and onServiceConnected then
 * stores the proxy, registers a listener, starts the persistent notification if its switch is on,
 * and resets the cloud manager. Each remote getter goes through ensureBound, which starts a bind
 * and yields null while unbound. The constructor starts a handler thread, and the tasks the
 * facades post make their binder calls on it.
 */
package app.notification.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import app.context.ForegroundTracker;
import app.notification.service.remote.NotificationSwitch;
import app.notification.service.remote.RemoteNotificationService;
import app.permanentservice.aidl.CoreListener;
import app.permanentservice.aidl.HotWordManager;
import app.permanentservice.aidl.ICloudManager;
import app.permanentservice.aidl.MainListener;
import app.permanentservice.aidl.NotificationManager2;
import app.permanentservice.aidl.SharedPreferenceManager;
import app.permanentservice.aidl.WeatherManager;
import app.service.EventBusStub;

public class NotificationServiceConnection implements ServiceConnection {
    /**
     * Binder proxy for the service. It is null before the first connection and after a disconnect
     * or PermanentNotificationManager.stop(), and isConnected() reports exactly this.
     */
    public CoreListener remoteService;
    /**
     * Created once, so every reconnection registers the same listener object with the service.
     */
    public MainListener callback = new EventBusStub();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String THREAD_NAME = "a";
    public Handler workHandler;

    public NotificationServiceConnection() {
        // Starts a dedicated looper thread when the connection is built. The singleton manager's
        // connection owns one such thread, and tasks posted to it run one at a time in posting
        // order.
        HandlerThread handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The proxy must be stored before the calls below, because they reach the service through
        // ensureBound(), which would start another bind and return null while this field is still
        // null.
        this.remoteService = CoreListener.Stub.asInterface(service);

        try {
            remoteService.registerMainListener(callback);
            // 启动常驻通知
            startNotificationIfEnabled();
            if(getRemoteSettings()!=null)getRemoteSettings().reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void startNotificationIfEnabled() {
        // 如果开启了常驻通知就启动
        if (NotificationSwitch.getInstance().isSwitchOn()) {
            RemoteNotificationService.getInstance().start();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service is lost, not on unbindService. The next remote
        // getter call then starts a new bind.
        this.remoteService = null;

    }

    public boolean isConnected() {
        return remoteService != null;
    }

    /**
     * Returns true when bound. Otherwise it requests a bind using the context from
     * ForegroundTracker and returns false at once, because binding completes later in
     * onServiceConnected; the current request fails and a later one can succeed.
     */
    public boolean ensureBound() {
        if (!isConnected()) {
            PermanentNotificationManager.getInstance().start(ForegroundTracker.getInstance().getContext());
            return false;
        }
        return true;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Each remote getter below returns a sub-interface of the binder, or null when unbound (a bind
     * is then started) or when the binder call throws RemoteException, so callers must check for
     * null.
     */
    public ICloudManager getRemoteSettings() {
        try {
            return ensureBound() ? this.remoteService.getCloudManager() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public HotWordManager getRemoteCache() {
        try {
            return ensureBound() ? this.remoteService.getHotWordManager() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public NotificationManager2 getRemoteNotification() {
        try {
            return ensureBound() ? this.remoteService.getSyncManager() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SharedPreferenceManager getRemoteTasks() {
        try {
            return ensureBound() ? this.remoteService.getSearchManager() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public WeatherManager getRemoteWeather() {
        try {
            return ensureBound() ? this.remoteService.getDownloadManager() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
