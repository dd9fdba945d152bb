/*
 * Callback receiving one of NetworkMonitor's state codes on each change.
 */
package app.network;

public interface NetworkListener {
    void onNetworkStateChanged(int i);
}
