/*
 * Runnable posted by RemoteNotificationService.start() in the main process. On the work thread it
 * checks the owner's isEnabled() and the connection, then calls start() on the bound service's
 * notification interface. Any Exception is only printed.
 */
package app.notification.service.remote;

import app.notification.service.PermanentNotificationManager;

public class NotifyStartTask implements Runnable {
    public final RemoteNotificationService service;

    public NotifyStartTask(RemoteNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.isEnabled()) {
                if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                    PermanentNotificationManager.getInstance().getConnection().getRemoteNotification().start();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
