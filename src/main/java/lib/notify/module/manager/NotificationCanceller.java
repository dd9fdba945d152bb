package lib.notify.module.manager;

/**
 * Removes notifications from the status bar (done by the notification-listener service).
 */
public interface NotificationCanceller {
    void cancel(String key);

    void cancelAll(String[] keys);

    /** asks the system to bind the listener service again */
    void rebind();
}
