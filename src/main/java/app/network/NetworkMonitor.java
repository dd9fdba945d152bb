/*
 * Tracks the device's connection type in one process-wide instance and passes changes on to
 * listeners. Its constructor registers a NetworkReceiver for connectivity broadcasts on the
 * application context. The receiver maps each broadcast to mobile, Wi-Fi or none and calls
 * dispatchState. Except on the first dispatch, losing Wi-Fi pauses downloads and stops the
 * download service, while a connected Wi-Fi network resumes them. The new state is then stored and
 * sent to every listener, and destroy unregisters the receiver and drops the instance so the next
 * getInstance builds a new one.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.resources4.AppComponents;
import app.download2.DownloadFileHelper;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.download.DownloadNotification;
import com.lornelio.browser.download.DownloadService;

import app.base.lib.core.util.Logger;

import java.util.ArrayList;

public class NetworkMonitor
{
    public static final String TAG = "c";
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_NONE = -1;
    /**
     * Starts at -2, which matches none of the type codes, so isDisconnected, isMobile and isWifi
     * all return false until the first dispatch.
     */
    public int currentState = -2;
    /**
     * True until the first dispatch; that first state is recorded without pausing or resuming
     * downloads.
     */
    public boolean firstRun = true;
    public BroadcastReceiver receiver;
    public ArrayList<NetworkListener> listeners;
    /**
     * The state before the latest dispatch, read when deciding whether Wi-Fi was lost.
     */
    public int previousState;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built monitor
     * to other threads.
     */
    public volatile static NetworkMonitor instance;
    /**
     * Set to true by the receiver when the mobile subtype is GPRS, EDGE or CDMA.
     */
    public boolean slowNetwork;

    public NetworkMonitor()
    {
        receiver = new NetworkReceiver(this);
        listeners = new ArrayList<>();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        firstRun = true;
        // The receiver gets broadcasts from here until destroy unregisters it.
        AppComponents.appContext.registerReceiver(receiver, filter);
    }

    public static NetworkMonitor getInstance()
    {
        if (instance == null)
        {
            synchronized (NetworkMonitor.class)
            {
                if (instance == null)
                {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    // Entry points used by NetworkReceiver.
    public static void dispatchState(NetworkMonitor monitor, int state)
    {
        monitor.handleStateChange(state);
    }

    public static boolean setSlowNetwork(NetworkMonitor monitor, boolean slowNetwork)
    {
        monitor.slowNetwork = slowNetwork;
        return slowNetwork;
    }

    public void addListener(NetworkListener listener)
    {
        // A listener already present is not added twice, so each one gets one call per change.
        if (!listeners.contains(listener))
        {
        	listeners.add(listener);
        }
    }

    public void clearListeners()
    {
        if (listeners != null)
        {
            listeners.clear();
        }
    }

    public void destroy()
    {
        if (listeners != null)
        {
            // listeners is set in the constructor, so this block runs for any constructed monitor;
            // an unregister failure, such as a receiver already removed, is ignored.
            listeners.clear();
            try
			{
				AppComponents.appContext.unregisterReceiver(receiver);
			} catch (Exception e)
			{
			}
            // Clearing the singleton lets getInstance construct and register a new monitor.
            instance = null;
        }
    }

    public int getCurrentState()
    {
        return currentState;
    }

    public boolean isDisconnected()
    {
        return currentState == TYPE_NONE;
    }

    public boolean isMobile()
    {
        return currentState == TYPE_MOBILE;
    }

    public boolean isWifi()
    {
        return currentState == TYPE_WIFI;
    }

    /**
     * On the first dispatch both fields take the new state; after that only previousState moves,
     * taking the state being replaced, and handleStateChange assigns currentState later.
     */
    private void updateCurrentState(int state)
    {
        if (firstRun)
        {
            currentState = previousState = state;
            return;
        } else
        {
            previousState = currentState;
            return;
        }
    }

    private void handleStateChange(int state)
    {
        updateCurrentState(state);

        try
        {
            // 首次启动不接受本处理
            if (!firstRun)
            {
                // Wi-Fi counts as lost only when the last state was Wi-Fi and NetUtils no longer
                // reports it. For example, a change from Wi-Fi to mobile cancels download
                // notifications, stops DownloadService and pauses all downloads.
                if (!NetUtils.isWifiConnected(AppComponents.appContext) && previousState == NetworkMonitor.TYPE_WIFI)
                {
                    DownloadNotification.getInstance(AppComponents.appContext).cancelAll(AppComponents.appContext);
                    AppComponents.appContext.stopService(new Intent(AppComponents.appContext,DownloadService.class));

                    DownloadFileHelper.INSTANCE.pauseAll();  //暂停所有
                } else
                {
                    // Otherwise downloads resume only when an active network is connected and it
                    // is Wi-Fi, so a change from none to mobile leaves downloads as they are.
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppComponents.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetInfo != null && activeNetInfo.isConnected() && NetUtils.isWifiConnected(AppComponents.appContext))
                    {
                        DownloadNotification.getInstance(AppComponents.appContext).resumeAll(AppComponents.appContext);
                        DownloadService.start(AppComponents.appContext);

                        //继续所有下载
                        DownloadFileHelper.INSTANCE.resumeAll();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (firstRun)
        {
            firstRun = false;
        }
        // currentState is set only after the download handling, so getCurrentState still returns
        // the old value during that step.
        currentState = state;
        switch (state)
        {
            case TYPE_NONE:
                notifyListeners(NetworkMonitor.TYPE_NONE);
                break;

            case TYPE_MOBILE:
                notifyListeners(NetworkMonitor.TYPE_MOBILE);
                break;

            case TYPE_WIFI:
                notifyListeners(NetworkMonitor.TYPE_WIFI);
                break;

            // Codes other than the three types update currentState but notify no listener.
            default:
                break;
        }
    }

    private void notifyListeners(int state)
    {
        if (listeners == null)
        {
            return;
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            try
            {
                listeners.get(i).onNetworkStateChanged(state);
            } catch (Exception e)
            {
                // A listener that throws is logged and dropped, so it gets no later changes.
                Logger.error(TAG, listeners.get(i) + " error!!!");
                listeners.remove(i);
                // Stay on this index so the next listener is not skipped.
                i--;
            }
        }
    }

    public void removeListener(NetworkListener listener)
    {
        if (listeners.contains(listener))
        {
        	listeners.remove(listener);
        }
    }

    public boolean isSlowNetwork() {
        return this.slowNetwork;
    }
}
