package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface WeatherManager extends IInterface {

    void requestWeather(int param) throws RemoteException;

    /** asks for the weather of the default city */
    void requestWeather() throws RemoteException;

    void setRefreshInterval(int param) throws RemoteException;

    void requestDefaultWeather() throws RemoteException;

    void stopUpdates() throws RemoteException;

    void updateWeather(String cityCode, String cityName, String provinceName, String districtName, double latitude,
                       double longitude) throws RemoteException;

    void refresh() throws RemoteException;

    abstract class Stub extends Binder implements WeatherManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.WeatherManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WeatherManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof WeatherManager ? (WeatherManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
