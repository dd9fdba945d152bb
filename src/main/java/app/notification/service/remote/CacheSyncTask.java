/*
 * Runnable that RemoteDeviceInfo.refreshDeviceInfo() posts to the connection's work thread. If the
 * service is bound, it sets the remote hot-word level to 1; if not, it returns without starting a
 * bind. A RemoteException is printed and dropped.
 */
package app.notification.service.remote;

import android.os.RemoteException;

import app.notification.service.PermanentNotificationManager;

public class CacheSyncTask implements Runnable {
    public final RemoteDeviceInfo owner;

    public CacheSyncTask(RemoteDeviceInfo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if(PermanentNotificationManager.getInstance().getConnection().isConnected()){
                PermanentNotificationManager.getInstance().getConnection().getRemoteCache().setHotWordLevel(1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
