package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: the weather of the permanent notification and the weather warnings (written by hand in the form the AIDL tool generates).
 */
public interface WeatherManager extends IInterface {

    /** loads the weather: 1 the cached one if any, 2 a fresh one */
    void requestWeather(int param) throws RemoteException;

    /** asks for the weather of the default city */
    void requestWeather() throws RemoteException;

    /** same as requestWeather(int) */
    void setRefreshInterval(int param) throws RemoteException;

    void requestDefaultWeather() throws RemoteException;

    /** fetches the weather warnings of the current city */
    void stopUpdates() throws RemoteException;

    void updateWeather(String cityCode, String cityName, String provinceName, String districtName, double latitude, double longitude) throws RemoteException;

    void refresh() throws RemoteException;

    abstract class Stub extends Binder implements WeatherManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.WeatherManager";
        static final int TRANSACTION_requestWeather_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_requestWeather_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setRefreshInterval_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestDefaultWeather_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopUpdates_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateWeather_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_refresh_6 = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WeatherManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WeatherManager) {
                return (WeatherManager) local;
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
                case TRANSACTION_requestWeather_0: {
                    data.enforceInterface(DESCRIPTOR);
                    requestWeather(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWeather_1: {
                    data.enforceInterface(DESCRIPTOR);
                    requestWeather();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRefreshInterval_2: {
                    data.enforceInterface(DESCRIPTOR);
                    setRefreshInterval(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDefaultWeather_3: {
                    data.enforceInterface(DESCRIPTOR);
                    requestDefaultWeather();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopUpdates_4: {
                    data.enforceInterface(DESCRIPTOR);
                    stopUpdates();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateWeather_5: {
                    data.enforceInterface(DESCRIPTOR);
                    updateWeather(data.readString(), data.readString(), data.readString(), data.readString(), data.readDouble(), data.readDouble());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refresh_6: {
                    data.enforceInterface(DESCRIPTOR);
                    refresh();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements WeatherManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestWeather(int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    remote.transact(TRANSACTION_requestWeather_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWeather() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestWeather_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRefreshInterval(int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    remote.transact(TRANSACTION_setRefreshInterval_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDefaultWeather() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestDefaultWeather_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopUpdates() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopUpdates_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateWeather(String cityCode, String cityName, String provinceName, String districtName, double latitude, double longitude) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cityCode);
                    _data.writeString(cityName);
                    _data.writeString(provinceName);
                    _data.writeString(districtName);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    remote.transact(TRANSACTION_updateWeather_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_refresh_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
