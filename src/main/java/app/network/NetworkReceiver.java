/*
 * Turns connectivity broadcasts into NetworkMonitor state changes. Each broadcast reads the Wi-Fi
 * and mobile network states and picks mobile, Wi-Fi or none. It dispatches only when that pick
 * differs from the last one sent, so repeated broadcasts for the same connection notify once.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

public class NetworkReceiver extends BroadcastReceiver
{

    public final NetworkMonitor monitor;
    public State mobileState = null;
    public State wifiState = null;
    /**
     * Last state dispatched; -2 matches no type code, so the first broadcast that matches a branch
     * dispatches.
     */
    public int previousState = -2;

    public NetworkReceiver(NetworkMonitor monitor)
    {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            wifiState = (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState());
            mobileState = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : null);
        } catch (Exception e)
        {
            // If the state lookup throws, the broadcast is dropped without dispatching.
            e.printStackTrace();
            return;
        }

        // Mobile needs both network infos present, Wi-Fi not connected and mobile connected; when
        // Wi-Fi and mobile are both connected, no branch matches and nothing is sent.
        if (wifiState != null && mobileState != null
                && State.CONNECTED != wifiState && State.CONNECTED == mobileState && previousState != NetworkMonitor.TYPE_MOBILE) // mobile.
        {
            NetworkMonitor.dispatchState(monitor, NetworkMonitor.TYPE_MOBILE);
            previousState = NetworkMonitor.TYPE_MOBILE;
            // The slow flag is set after dispatchState, so listeners hear about the mobile change
            // before isSlowNetwork turns true.
            int subType = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtype();
            // 弱网络模式
            if (subType ==TelephonyManager.NETWORK_TYPE_GPRS || subType ==TelephonyManager.NETWORK_TYPE_EDGE || subType ==TelephonyManager.NETWORK_TYPE_CDMA)
            {
                NetworkMonitor.setSlowNetwork(monitor,  true);
            }
        } else if (wifiState != null
                && State.CONNECTED == wifiState && State.CONNECTED != mobileState && previousState != NetworkMonitor.TYPE_WIFI) // wifi
        {
            // This branch is also reached when the mobile info is absent, since a null state never
            // equals CONNECTED.
            NetworkMonitor.dispatchState(monitor, NetworkMonitor.TYPE_WIFI);
            previousState = NetworkMonitor.TYPE_WIFI;
        } else if (wifiState != null
                && State.CONNECTED != wifiState && State.CONNECTED != mobileState && previousState != NetworkMonitor.TYPE_NONE) // none
        {
            // None needs the Wi-Fi info to be present; without it no branch matches and the
            // broadcast is ignored.
            NetworkMonitor.dispatchState(monitor, NetworkMonitor.TYPE_NONE);
            previousState = NetworkMonitor.TYPE_NONE;

        }
    }
}
