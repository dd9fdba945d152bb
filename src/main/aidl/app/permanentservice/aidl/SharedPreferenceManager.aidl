package app.permanentservice.aidl;

/**
 * Binder interface: the settings the permanent-notification process reads.
 */
interface SharedPreferenceManager {
    boolean getBoolean(String key, boolean defValue);

    float getFloat(String key, float defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void setBoolean(String key, boolean value);

    void setFloat(String key, float value);

    void setInt(String key, int value);

    void setLong(String key, long value);

    void setString(String key, String value);
}
