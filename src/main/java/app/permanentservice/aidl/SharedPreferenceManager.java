package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface SharedPreferenceManager extends IInterface {

    boolean getBoolean(String key, boolean defValue) throws RemoteException;

    float getFloat(String key, float defValue) throws RemoteException;

    int getInt(String key, int defValue) throws RemoteException;

    long getLong(String key, long defValue) throws RemoteException;

    String getString(String key, String defValue) throws RemoteException;

    void setBoolean(String key, boolean value) throws RemoteException;

    void setFloat(String key, float value) throws RemoteException;

    void setInt(String key, int value) throws RemoteException;

    void setLong(String key, long value) throws RemoteException;

    void setString(String key, String value) throws RemoteException;

    abstract class SharedPreferenceManagerStub extends Binder implements SharedPreferenceManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.SharedPreferenceManager";

        public SharedPreferenceManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SharedPreferenceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof SharedPreferenceManager ? (SharedPreferenceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
