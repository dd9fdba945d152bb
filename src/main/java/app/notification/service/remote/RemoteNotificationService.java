/*
 * Singleton facade for starting, hiding and refreshing the persistent notification. Where
 * ProcessRole.mainFlag is set, each command is posted as a task to the connection's work thread,
 * which calls the bound service's notification interface. Elsewhere it calls ServiceProvider's
 * getSyncManager() directly and prints any Exception.
 */
package app.notification.service.remote;

import app.context.ProcessRole;
import app.notification.service.PermanentNotificationManager;
import app.service.ServiceProvider;

/**
 * 常驻通知的各种命令
 */
public class RemoteNotificationService extends BaseRemoteService {
    public static class RemoteNotificationServiceHolder {
        public static RemoteNotificationService INSTANCE = new RemoteNotificationService();

        public static RemoteNotificationService getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteNotificationService getInstance() {
        return RemoteNotificationServiceHolder.getInstance();
    }

    public void start() {
        if(ProcessRole.mainFlag){
            // Posting keeps the binder call off the caller's thread and keeps commands in order,
            // so start() followed by hide() reaches the service in that order. The connection is
            // checked only when a task runs, so a command issued while unbound is skipped.
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new NotifyStartTask(RemoteNotificationService.this));
        }else{
            try {
                ServiceProvider.getInstance().getSyncManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void hide(){
        if(ProcessRole.mainFlag){
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new NotifyHideTask(RemoteNotificationService.this));
        }else{
            try {
                ServiceProvider.getInstance().getSyncManager().cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    public void refresh() {
        if(ProcessRole.mainFlag){
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new NotifyRefreshTask(RemoteNotificationService.this));
        }else{
            try {
                ServiceProvider.getInstance().getSyncManager().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Constant true, so the isEnabled() checks in NotifyStartTask and NotifyRefreshTask always
     * pass.
     */
    public boolean isEnabled() {
        return true;
    }

}
