package app.notification.service.remote;

/**
 * Declares an empty class with no fields or methods.
 */
public class RemoteStub {


}
