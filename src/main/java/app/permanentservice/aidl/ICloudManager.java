package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface ICloudManager extends IInterface {

    boolean isEnabled() throws RemoteException;

    boolean getBoolean(String key, boolean defValue) throws RemoteException;

    int getInt(String key, int defValue) throws RemoteException;

    double getDouble(String key, double defValue) throws RemoteException;

    String getString(String key, String defValue) throws RemoteException;

    void reset() throws RemoteException;

    abstract class Stub extends Binder implements ICloudManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.ICloudManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudManager ? (ICloudManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
