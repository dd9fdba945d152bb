package com.bc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of an app download started from an ad.
 * Binder interface as the aidl tool generates it from IDownloadAppListener.aidl.
 */
public interface IDownloadAppListener extends IInterface {

    void onDownloadProgress(String uuid, int progress) throws RemoteException;

    void onPending(String uuid) throws RemoteException;

    void onPaused(String uuid) throws RemoteException;

    void onInstalling(String uuid) throws RemoteException;

    void onInstalled(String uuid) throws RemoteException;

    void onInstallFailed(String uuid) throws RemoteException;

    void onDownloadComplete(String uuid) throws RemoteException;

    void onError(String uuid, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadAppListener {
        private static final String DESCRIPTOR = "com.bc.aidl.IDownloadAppListener";
        static final int TRANSACTION_onDownloadProgress = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onPending = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPaused = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onInstalling = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onInstalled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onInstallFailed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onDownloadComplete = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadAppListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadAppListener) {
                return (IDownloadAppListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDownloadProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadProgress(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPending: {
                    data.enforceInterface(DESCRIPTOR);
                    onPending(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    onPaused(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstalling: {
                    data.enforceInterface(DESCRIPTOR);
                    onInstalling(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstalled: {
                    data.enforceInterface(DESCRIPTOR);
                    onInstalled(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    onInstallFailed(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadComplete(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDownloadAppListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDownloadProgress(String uuid, int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    _data.writeInt(progress);
                    remote.transact(Stub.TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPending(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onPending, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPaused(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onPaused, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstalling(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onInstalling, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstalled(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onInstalled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallFailed(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onInstallFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadComplete(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_onDownloadComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String uuid, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    _data.writeString(errorMsg);
                    remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
