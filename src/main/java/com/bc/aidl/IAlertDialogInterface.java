package com.bc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Texts and button callbacks of a prompt shown by CloverDialogActivity.
 * Binder interface as the aidl tool generates it from IAlertDialogInterface.aidl.
 */
public interface IAlertDialogInterface extends IInterface {

    String getCancelBtnText() throws RemoteException;

    String getMessage() throws RemoteException;

    String getOkBtnText() throws RemoteException;

    String getTitle() throws RemoteException;

    void onClickCancel() throws RemoteException;

    void onClickOk() throws RemoteException;

    abstract class Stub extends Binder implements IAlertDialogInterface {
        private static final String DESCRIPTOR = "com.bc.aidl.IAlertDialogInterface";
        static final int TRANSACTION_getCancelBtnText = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOkBtnText = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onClickCancel = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onClickOk = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlertDialogInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAlertDialogInterface) {
                return (IAlertDialogInterface) iin;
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
                case TRANSACTION_getCancelBtnText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCancelBtnText();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMessage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOkBtnText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getOkBtnText();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTitle: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onClickCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    onClickCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClickOk: {
                    data.enforceInterface(DESCRIPTOR);
                    onClickOk();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAlertDialogInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCancelBtnText() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCancelBtnText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMessage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOkBtnText() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOkBtnText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTitle, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClickCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onClickCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onClickOk() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onClickOk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
