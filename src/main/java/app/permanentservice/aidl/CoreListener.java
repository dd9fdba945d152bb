package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface CoreListener extends IInterface {

    void registerMainListener(MainListener mainListener) throws RemoteException;

    ICloudManager getCloudManager() throws RemoteException;

    HotWordManager getHotWordManager() throws RemoteException;

    NotificationManager2 getSyncManager() throws RemoteException;

    WeatherManager getDownloadManager() throws RemoteException;

    SharedPreferenceManager getSearchManager() throws RemoteException;

    abstract class Stub extends Binder implements CoreListener {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.CoreListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CoreListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof CoreListener ? (CoreListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
