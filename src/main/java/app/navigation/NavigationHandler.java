/*
 * Runs on the looper of the thread that constructed it and hands matching messages to the
 * navigation view. Codes other than the one checked below are ignored.
 */
package app.navigation;

import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.navigation.NavigationView;

public class NavigationHandler extends Handler {

    public final NavigationView navigationView;

    public NavigationHandler(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override public void handleMessage(Message msg) {
        // message 1 collapses the top sites
        if (msg.what == 1) {
            navigationView.collapseTopsite();
        }
    }

}
