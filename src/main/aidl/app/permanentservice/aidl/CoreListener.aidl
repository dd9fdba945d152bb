package app.permanentservice.aidl;

/**
 * Binder interface: entry point of the permanent-notification service: hands out its managers.
 */
interface CoreListener {
    void registerMainListener(MainListener mainListener);

    ICloudManager getCloudManager();

    HotWordManager getHotWordManager();

    NotificationManager2 getSyncManager();

    WeatherManager getDownloadManager();

    SharedPreferenceManager getSearchManager();
}
