package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface MainListener extends IInterface {

    void onUrlChanged(String url) throws RemoteException;

    void onStatusChanged(String json, int type) throws RemoteException;

    void onProgressChanged(String hotWord, int progress) throws RemoteException;

    String getValue(String key) throws RemoteException;

    abstract class Stub extends Binder implements MainListener {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.MainListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MainListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof MainListener ? (MainListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
