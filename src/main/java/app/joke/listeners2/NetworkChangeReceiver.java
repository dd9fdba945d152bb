/*
 * Reloads the JokeView's current page on any broadcast it receives, but only if the network is
 * connected at that moment. The intent's contents are never read.
 */
package app.joke.listeners2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.joke.view.JokeView;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public final JokeView view;

    public NetworkChangeReceiver(JokeView view) {this.view = view;}

    @Override
    public void onReceive(Context context, Intent intent) {
        Context applicationContext = view.getContext().getApplicationContext();
        boolean connected = NetUtils.isNetworkConnected(applicationContext);
        if(connected) {
            JokeView.loadCurrentPage(view);
        }
    }
}
