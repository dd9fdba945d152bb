/*
 * When run, removes all items from the given context menu and then closes it.
 */
package app.browser.ui;

import android.view.ContextMenu;

public class ContextMenuCloseRunnable implements Runnable {

    public final WebViewTab host;
    public final ContextMenu menu;

    public ContextMenuCloseRunnable(WebViewTab webViewTab, ContextMenu contextMenu) {
        host = webViewTab;
        menu = contextMenu;
    }

    @Override
    public void run() {
        menu.clear();
        menu.close();
    }
}
