package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface HotWordManager extends IInterface {

    void setHotWordLevel(int level) throws RemoteException;

    String getHotWord() throws RemoteException;

    abstract class Stub extends Binder implements HotWordManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.HotWordManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HotWordManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof HotWordManager ? (HotWordManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
