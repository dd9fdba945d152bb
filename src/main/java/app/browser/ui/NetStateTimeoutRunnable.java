/*
 * Acts only for the request it was created for. If the page's current request id has changed since
 * then, the timeout is ignored and onCheckTimeout is not called.
 */
package app.browser.ui;

import com.lornelio.browser.view.NetStatePage;

public class NetStateTimeoutRunnable implements Runnable {
    public final NetStatePage netStatePage;
    public final long requestId;

    public NetStateTimeoutRunnable(NetStatePage netStatePage, long requestId) {
        this.netStatePage = netStatePage;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (NetStatePage.getRequestId(this.netStatePage) == this.requestId) {
            this.netStatePage.onCheckTimeout();
        }
    }
}
