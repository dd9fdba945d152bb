package app.permanentservice.aidl;

/**
 * Binder interface: the permanent notification (weather and hot word).
 */
interface NotificationManager2 {
    void start();

    void stop();

    void cancel();
}
