package app.permanentservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the permanent-notification service (written by hand in place of the generated AIDL code; the
 * Stub serves callers in the same process: the service has to run in the app's process).
 */
public interface IWeatherManager extends WeatherManager {

    abstract class WeatherManagerStub extends Binder implements IWeatherManager {
        public static final String DESCRIPTOR = "app.permanentservice.aidl.IWeatherManager";

        public WeatherManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWeatherManager ? (IWeatherManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
