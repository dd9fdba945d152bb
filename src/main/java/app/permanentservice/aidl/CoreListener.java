package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: entry point of the permanent-notification service: hands out its managers (written by hand in the form the AIDL tool generates).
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
        static final int TRANSACTION_registerMainListener_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getCloudManager_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getHotWordManager_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSyncManager_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getDownloadManager_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSearchManager_5 = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CoreListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CoreListener) {
                return (CoreListener) local;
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
                case TRANSACTION_registerMainListener_0: {
                    data.enforceInterface(DESCRIPTOR);
                    registerMainListener(MainListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCloudManager_1: {
                    data.enforceInterface(DESCRIPTOR);
                    ICloudManager _result = getCloudManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getHotWordManager_2: {
                    data.enforceInterface(DESCRIPTOR);
                    HotWordManager _result = getHotWordManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSyncManager_3: {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationManager2 _result = getSyncManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDownloadManager_4: {
                    data.enforceInterface(DESCRIPTOR);
                    WeatherManager _result = getDownloadManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSearchManager_5: {
                    data.enforceInterface(DESCRIPTOR);
                    SharedPreferenceManager _result = getSearchManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CoreListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerMainListener(MainListener mainListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(mainListener != null ? mainListener.asBinder() : null);
                    remote.transact(TRANSACTION_registerMainListener_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ICloudManager getCloudManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICloudManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCloudManager_1, _data, _reply, 0);
                    _reply.readException();
                    _result = ICloudManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public HotWordManager getHotWordManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                HotWordManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getHotWordManager_2, _data, _reply, 0);
                    _reply.readException();
                    _result = HotWordManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationManager2 getSyncManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationManager2 _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSyncManager_3, _data, _reply, 0);
                    _reply.readException();
                    _result = NotificationManager2.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public WeatherManager getDownloadManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WeatherManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDownloadManager_4, _data, _reply, 0);
                    _reply.readException();
                    _result = WeatherManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SharedPreferenceManager getSearchManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SharedPreferenceManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSearchManager_5, _data, _reply, 0);
                    _reply.readException();
                    _result = SharedPreferenceManager.SharedPreferenceManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
