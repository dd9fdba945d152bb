/*
 * Chrome client that reapplies DialogUtil's page theme each time a page title arrives.
 */
package app.browser.popup;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TitleWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        DialogUtil.applyWebPageTheme(view);

    }

}
