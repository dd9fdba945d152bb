/*
 * Analyzes the page's check target with NetStateUtil. It then posts the resulting info to the
 * page's UI handler inside a NetStateUpdateRunnable, so the views are updated on that handler's
 * thread.
 */
package app.browser.ui;

import com.lornelio.browser.util.NetStateUtil;
import com.lornelio.browser.view.NetStatePage;

public class NetStateLoadRunnable implements Runnable {
    public final NetStatePage netStatePage;

    public NetStateLoadRunnable(NetStatePage netStatePage) {
        this.netStatePage = netStatePage;
    }

    @Override
    public void run() {
        NetStateUtil.NetStateInfo info = NetStateUtil.analyze(NetStatePage.getCheckTarget(this.netStatePage));
        NetStatePage.getUiHandler(this.netStatePage).post(new NetStateUpdateRunnable(this, info));
    }
}
