package app.permanentservice.aidl;

/**
 * The weather manager of the permanent-notification process: the same binder interface as {@link WeatherManager} (its server side extends this Stub).
 */
public interface IWeatherManager extends WeatherManager {

    abstract class WeatherManagerStub extends WeatherManager.Stub implements IWeatherManager {
    }
}
