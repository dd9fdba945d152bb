/*
 * Captures a string at construction and, when run, writes it into the NetStatePage's status text
 * view.
 */
package app.browser.ui;

import com.lornelio.browser.view.NetStatePage;

public class NetStateTextRunnable implements Runnable {
    public final NetStatePage netStatePage;
    public final String text;

    public NetStateTextRunnable(NetStatePage netStatePage, String text) {
        this.netStatePage = netStatePage;
        this.text = text;
    }

    @Override
    public void run() {
        NetStatePage.getStatusText(this.netStatePage).setText(this.text);
    }
}
