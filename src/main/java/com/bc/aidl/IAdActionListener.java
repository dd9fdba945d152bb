package com.bc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of the ad detail / landing screens to the process that showed the ad.
 * Binder interface as the aidl tool generates it from IAdActionListener.aidl.
 */
public interface IAdActionListener extends IInterface {

    void autoDownload() throws RemoteException;

    void btnClick(int position) throws RemoteException;

    void requestDetailResult(boolean success, String msg) throws RemoteException;

    void showDetail() throws RemoteException;

    void showDetailFailed(String error) throws RemoteException;

    void showInput() throws RemoteException;

    void showTime(long showTime, long allTime) throws RemoteException;

    void showWitch(String which) throws RemoteException;

    abstract class Stub extends Binder implements IAdActionListener {
        private static final String DESCRIPTOR = "com.bc.aidl.IAdActionListener";
        static final int TRANSACTION_autoDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_btnClick = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestDetailResult = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_showDetail = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_showDetailFailed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_showInput = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_showTime = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_showWitch = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAdActionListener) {
                return (IAdActionListener) iin;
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
                case TRANSACTION_autoDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    autoDownload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_btnClick: {
                    data.enforceInterface(DESCRIPTOR);
                    btnClick(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDetailResult: {
                    data.enforceInterface(DESCRIPTOR);
                    requestDetailResult(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    showDetail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showDetailFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    showDetailFailed(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showInput: {
                    data.enforceInterface(DESCRIPTOR);
                    showInput();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showTime: {
                    data.enforceInterface(DESCRIPTOR);
                    showTime(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showWitch: {
                    data.enforceInterface(DESCRIPTOR);
                    showWitch(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAdActionListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void autoDownload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_autoDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void btnClick(int position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    remote.transact(Stub.TRANSACTION_btnClick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDetailResult(boolean success, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(msg);
                    remote.transact(Stub.TRANSACTION_requestDetailResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showDetail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_showDetail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showDetailFailed(String error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(error);
                    remote.transact(Stub.TRANSACTION_showDetailFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showInput() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_showInput, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showTime(long showTime, long allTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(showTime);
                    _data.writeLong(allTime);
                    remote.transact(Stub.TRANSACTION_showTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showWitch(String which) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(which);
                    remote.transact(Stub.TRANSACTION_showWitch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
