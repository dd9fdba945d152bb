package com.bc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Callbacks of the ad landing page web view.
 * Binder interface as the aidl tool generates it from IWebViewListener.aidl.
 */
public interface IWebViewListener extends IInterface {

    void requestDownload(String url) throws RemoteException;

    String getUrl() throws RemoteException;

    void action(int action, Map params) throws RemoteException;

    abstract class Stub extends Binder implements IWebViewListener {
        private static final String DESCRIPTOR = "com.bc.aidl.IWebViewListener";
        static final int TRANSACTION_requestDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUrl = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_action = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWebViewListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWebViewListener) {
                return (IWebViewListener) iin;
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
                case TRANSACTION_requestDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    requestDownload(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_action: {
                    data.enforceInterface(DESCRIPTOR);
                    action(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWebViewListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestDownload(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_requestDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void action(int action, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeMap(params);
                    remote.transact(Stub.TRANSACTION_action, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
