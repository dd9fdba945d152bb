/*
 * Singleton facade over the hot-word manager. One method sets a hot-word level, and the other
 * reads getHotWord() as the device id inside the process where ProcessRole.coreFlag is set.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.context.ProcessRole;
import app.notification.service.PermanentNotificationManager;
import app.service.ServiceProvider;

public class RemoteDeviceInfo extends BaseRemoteService {
    public static class RemoteDeviceInfoHolder {
        public static RemoteDeviceInfo INSTANCE = new RemoteDeviceInfo();

        public static RemoteDeviceInfo getInstance() {
            return INSTANCE;
        }
    }   

    public static RemoteDeviceInfo getInstance() {
        return RemoteDeviceInfoHolder.getInstance();
    }

    /**
     * Synchronized on the singleton. Where mainFlag is set, a level-1 write is posted to the work
     * thread via CacheSyncTask; elsewhere, level 2 is written directly through ServiceProvider.
     */
    public synchronized void refreshDeviceInfo() {
        if (ProcessRole.mainFlag) {
            PermanentNotificationManager.getInstance().getConnection().getWorkHandler().post(new CacheSyncTask(this));
        } else {
            try {
                ServiceProvider.getInstance().getHotWordManager().setHotWordLevel(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public String getDeviceId() {
       // Throws RuntimeException outside the coreFlag process. Inside it, the method returns an
       // empty string if the binder call throws.
       if(!ProcessRole.coreFlag){
           throw new RuntimeException("can only invoke in service process!!");
       }
       else{
           String deviceId="";
           try {
              deviceId= ServiceProvider.getInstance().getHotWordManager().getHotWord();
           } catch (RemoteException e) {
               e.printStackTrace();
           }
           return deviceId;

       }
    }
}
