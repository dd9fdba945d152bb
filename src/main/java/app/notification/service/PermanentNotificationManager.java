/*
 * Singleton that binds and unbinds the background service for its shared
 * NotificationServiceConnection, by action name restricted to the app's own package.
 */
package app.notification.service;

import android.content.Context;
import android.content.Intent;

/**
 * 常驻通知管理器，管理常驻通知Service的启动、通信
 */
public class PermanentNotificationManager {
    public  Context context;
    public static PermanentNotificationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static PermanentNotificationManager INSTANCE = new PermanentNotificationManager();

        public static PermanentNotificationManager getInstance() {
            return INSTANCE;
        } 
    }

    public PermanentNotificationManager() {}

    public NotificationServiceConnection connection = new NotificationServiceConnection();

    /**
     * Stores the context for stop() and binds with BIND_AUTO_CREATE, which creates the service if
     * needed. The proxy arrives asynchronously in the connection's onServiceConnected.
     */
    public  void start(Context context){
        this.context = context;
        Intent intent = new Intent();
        intent.setAction("com.lornelio.browser.permanentnotification.service.PermanentService");
        intent.setPackage(context.getPackageName());
       context.bindService(intent,connection,Context.BIND_AUTO_CREATE);
    }


    public void stop(){
        Intent intent = new Intent();
        intent.setAction("com.lornelio.browser.permanentnotification.service.PermanentService");
        intent.setPackage(context.getPackageName());
        // Requires start() to have run first, since context is set there. Unbinding does not
        // trigger onServiceDisconnected, so the proxy is cleared by hand to make isConnected()
        // return false.
        context.unbindService(getConnection());
        connection.remoteService = null;
        String result = "stopService->"+context.stopService(intent);
    }

    public NotificationServiceConnection getConnection() {
        return connection;
    }

}
