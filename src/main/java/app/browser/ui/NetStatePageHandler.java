/*
 * Handler bound to a Context through ContextHandler that also holds the NetStatePage.
 * handleContextMessage is empty, so any message delivered to it is ignored.
 */
package app.browser.ui;

import android.content.Context;
import android.os.Message;

import app.main.browser.menu.ContextHandler;

import com.lornelio.browser.view.NetStatePage;

public class NetStatePageHandler extends ContextHandler<Context> {
    public final NetStatePage netStatePage;

    public NetStatePageHandler(NetStatePage netStatePage, Context context) {
        super(context);
        this.netStatePage = netStatePage;
    }

    @Override
    public void handleContextMessage(Context context, Message message) {
    }
}
