/*
 * Tells the tab's listener, if there is one, a fixed event along with whether the tab's current
 * page needs reloading, read when the runnable runs.
 */
package app.browser.ui;

public class HostUpdateRunnable implements Runnable {

    public final WebViewTab host;

    public HostUpdateRunnable(WebViewTab webViewTab) {
        host = webViewTab;
    }

    @Override
    public void run() {
        if (WebViewTab.getTabListener(host) != null) {
            WebViewTab.getTabListener(host).onEvent(
                    65732613, host, WebViewTab.isNeedsReload(WebViewTab.peekCurrentPage(host)));
        }
    }

}
