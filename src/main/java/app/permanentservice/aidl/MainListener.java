package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: callbacks from the permanent-notification process to the browser process (written by hand in the form the AIDL tool generates).
 */
public interface MainListener extends IInterface {

    /** new remote configuration (JSON) */
    void onUrlChanged(String url) throws RemoteException;

    /** new weather (JSON) and its source */
    void onStatusChanged(String json, int type) throws RemoteException;

    /** new hot words (JSON) and their source */
    void onProgressChanged(String hotWord, int progress) throws RemoteException;

    String getValue(String key) throws RemoteException;

    abstract class Stub extends Binder implements MainListener {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.MainListener";
        static final int TRANSACTION_onUrlChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStatusChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgressChanged_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getValue_3 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MainListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MainListener) {
                return (MainListener) local;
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
                case TRANSACTION_onUrlChanged_0: {
                    data.enforceInterface(DESCRIPTOR);
                    onUrlChanged(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatusChanged_1: {
                    data.enforceInterface(DESCRIPTOR);
                    onStatusChanged(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgressChanged_2: {
                    data.enforceInterface(DESCRIPTOR);
                    onProgressChanged(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getValue_3: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getValue(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MainListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUrlChanged(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(TRANSACTION_onUrlChanged_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStatusChanged(String json, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    _data.writeInt(type);
                    remote.transact(TRANSACTION_onStatusChanged_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgressChanged(String hotWord, int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hotWord);
                    _data.writeInt(progress);
                    remote.transact(TRANSACTION_onProgressChanged_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getValue(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    remote.transact(TRANSACTION_getValue_3, _data, _reply, 0);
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
