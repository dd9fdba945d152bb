package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: the settings the permanent-notification process reads (written by hand in the form the AIDL tool generates).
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
        static final int TRANSACTION_getBoolean_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getFloat_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getInt_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLong_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getString_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setBoolean_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setFloat_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setInt_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setLong_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setString_9 = IBinder.FIRST_CALL_TRANSACTION + 9;

        public SharedPreferenceManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SharedPreferenceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SharedPreferenceManager) {
                return (SharedPreferenceManager) local;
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
                case TRANSACTION_getBoolean_0: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getBoolean(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFloat_1: {
                    data.enforceInterface(DESCRIPTOR);
                    float _result = getFloat(data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getInt_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getInt(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLong_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getLong(data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getString_4: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getString(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setBoolean_5: {
                    data.enforceInterface(DESCRIPTOR);
                    setBoolean(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFloat_6: {
                    data.enforceInterface(DESCRIPTOR);
                    setFloat(data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInt_7: {
                    data.enforceInterface(DESCRIPTOR);
                    setInt(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLong_8: {
                    data.enforceInterface(DESCRIPTOR);
                    setLong(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setString_9: {
                    data.enforceInterface(DESCRIPTOR);
                    setString(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SharedPreferenceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean getBoolean(String key, boolean defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(defValue ? 1 : 0);
                    remote.transact(TRANSACTION_getBoolean_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getFloat(String key, float defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeFloat(defValue);
                    remote.transact(TRANSACTION_getFloat_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getInt(String key, int defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(defValue);
                    remote.transact(TRANSACTION_getInt_2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getLong(String key, long defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeLong(defValue);
                    remote.transact(TRANSACTION_getLong_3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getString(String key, String defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(defValue);
                    remote.transact(TRANSACTION_getString_4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setBoolean(String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_setBoolean_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFloat(String key, float value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeFloat(value);
                    remote.transact(TRANSACTION_setFloat_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInt(String key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setInt_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLong(String key, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeLong(value);
                    remote.transact(TRANSACTION_setLong_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setString(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    remote.transact(TRANSACTION_setString_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
