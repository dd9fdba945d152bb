/*
 * Runnable posted by RemoteNotificationService.refresh() in the main process. On the work thread
 * it checks the owner's isEnabled() and the connection, then calls stop() on the bound service's
 * notification interface. Any Exception is only printed.
 */
package app.notification.service.remote;

import app.notification.service.PermanentNotificationManager;

public class NotifyRefreshTask implements Runnable {
    public final RemoteNotificationService service;

    public NotifyRefreshTask(RemoteNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.isEnabled()) {
                if(PermanentNotificationManager.getInstance().getConnection().isConnected()) {
                    PermanentNotificationManager.getInstance().getConnection().getRemoteNotification().stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
