package app.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface IHotWordsManager extends app.permanentservice.aidl.HotWordManager {

    abstract class Stub extends Binder implements IHotWordsManager {
        public static final String DESCRIPTOR = "app.remote.aidl.IHotWordsManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotWordsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHotWordsManager ? (IHotWordsManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
