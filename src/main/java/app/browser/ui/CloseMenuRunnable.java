/*
 * Sends a fixed event code with its tab to the tab's listener, and does nothing when no listener
 * is set.
 */
package app.browser.ui;

public class CloseMenuRunnable implements Runnable {

    public final WebViewTab host;

    public CloseMenuRunnable(WebViewTab webViewTab) {
        host = webViewTab;
    }

    @Override
    public void run() {
        if (WebViewTab.getTabListener(host) != null) {
            WebViewTab.getTabListener(host).onEvent(
                    65732615, host);
        }
    }
}
