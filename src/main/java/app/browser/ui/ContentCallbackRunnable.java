/*
 * Delivers a fixed event code, the tab, and the message and code it was built with to the tab's
 * listener, if one is set when it runs.
 */
package app.browser.ui;

public class ContentCallbackRunnable implements Runnable {

    public final WebViewTab host;

    public final String message;

    public final int code;

    public ContentCallbackRunnable(WebViewTab webViewTab, String msg, int code) {
        host = webViewTab;
        message = msg;
        this.code = code;
    }

    @Override
    public void run() {

        if (WebViewTab.getTabListener(host) != null) {
            WebViewTab.getTabListener(host).onEvent(
                    65732614, host, message, code);
        }

    }
}
