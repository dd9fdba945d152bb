/*
 * Runnable posted by RemoteNotificationService.hide() in the main process. On the work thread, if
 * bound, it calls cancel() on the bound service's notification interface. Any Exception, including
 * a null interface, is only printed.
 */
package app.notification.service.remote;

import app.notification.service.PermanentNotificationManager;

public class NotifyHideTask implements Runnable {
    public final RemoteNotificationService service;

    public NotifyHideTask(RemoteNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteNotification().cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
