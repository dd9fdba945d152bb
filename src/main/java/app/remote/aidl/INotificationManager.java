package app.remote.aidl;

/**
 * The permanent notification of the permanent-notification process: the same binder interface as {@link app.permanentservice.aidl.NotificationManager2} (its server side extends this Stub).
 */
public interface INotificationManager extends app.permanentservice.aidl.NotificationManager2 {

    abstract class Stub extends app.permanentservice.aidl.NotificationManager2.Stub implements INotificationManager {
    }
}
