/*
 * Empty abstract base class that the remote facade singletons extend; it adds no members.
 */
package app.notification.service.remote;

public abstract class BaseRemoteService {


}
