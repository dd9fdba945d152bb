package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: the hot search words shown in the permanent notification (written by hand in the form the AIDL tool generates).
 */
public interface HotWordManager extends IInterface {

    void setHotWordLevel(int level) throws RemoteException;

    String getHotWord() throws RemoteException;

    abstract class Stub extends Binder implements HotWordManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.HotWordManager";
        static final int TRANSACTION_setHotWordLevel_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getHotWord_1 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HotWordManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HotWordManager) {
                return (HotWordManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setHotWordLevel_0: {
                    data.enforceInterface(DESCRIPTOR);
                    setHotWordLevel(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getHotWord_1: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getHotWord();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements HotWordManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setHotWordLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    remote.transact(TRANSACTION_setHotWordLevel_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getHotWord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getHotWord_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
