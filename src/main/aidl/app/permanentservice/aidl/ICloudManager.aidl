package app.permanentservice.aidl;

/**
 * Binder interface: the remote configuration (cloud switches) kept by the permanent-notification process.
 */
interface ICloudManager {
    boolean isEnabled();

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    double getDouble(String key, double defValue);

    String getString(String key, String defValue);

    void reset();
}
