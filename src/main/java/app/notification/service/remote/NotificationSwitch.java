/*
 * Singleton that reads and writes the persistent-notification on/off flag under SWITCH_KEY. Where
 * ProcessRole.mainFlag is set, it goes through the bound service's getRemoteTasks() interface;
 * elsewhere it uses ServiceProvider's getSearchManager().
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.context.ProcessRole;
import app.notification.service.PermanentNotificationManager;
import app.service.ServiceProvider;

/**
 * 常驻通知开关
 */
public class NotificationSwitch extends BaseRemoteService {
    public static final String SWITCH_KEY = "switch_permanent_Notification";

    public NotificationSwitch() {
    }


    public void setSwitchOn(boolean isOn) {
        try {
            if (ProcessRole.mainFlag) {
                // When unbound, getRemoteTasks() starts a bind and returns null, so this write is
                // dropped rather than queued. When bound, a second getRemoteTasks() call follows
                // for the actual write.
                if(PermanentNotificationManager.getInstance().getConnection().getRemoteTasks()==null){
                    return;
                }
                PermanentNotificationManager.getInstance().getConnection().getRemoteTasks().setBoolean(SWITCH_KEY,isOn);
            } else {
                ServiceProvider.getInstance().getSearchManager().setBoolean(SWITCH_KEY,isOn);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public boolean isSwitchOn() {
        try {
            if (ProcessRole.mainFlag) {

                // A missing key reads as true, but an unbound connection or a RemoteException
                // reads as false. For example, on first use before binding, the switch appears off
                // even though the stored default is on.
                if(PermanentNotificationManager.getInstance().getConnection().getRemoteTasks()==null){
                    return false;
                }
                return PermanentNotificationManager.getInstance().getConnection().getRemoteTasks().getBoolean(SWITCH_KEY,
                        true);
            } else {
                return ServiceProvider.getInstance().getSearchManager().getBoolean(SWITCH_KEY,true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static class NotificationSwitchHolder {
        public static NotificationSwitch INSTANCE = new NotificationSwitch();

        public static NotificationSwitch getInstance() {
            return INSTANCE;
        }
    }

    public static NotificationSwitch getInstance() {
        return NotificationSwitchHolder.getInstance();
    }
}
