package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface NotificationManager2 extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void cancel() throws RemoteException;

    abstract class Stub extends Binder implements NotificationManager2 {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.NotificationManager2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NotificationManager2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof NotificationManager2 ? (NotificationManager2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
