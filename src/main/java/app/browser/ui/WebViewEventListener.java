/*
 * Hooks a tab's web view drawing events. When drawing starts, it reapplies the user agent chosen
 * by browser settings. When drawing ends, it notifies the tab listener and shows the tab's current
 * page if this view belongs to that page.
 */
package app.browser.ui;

import app.webview.IWebView;
import browser.settings.BrowserSettings;

public class WebViewEventListener implements IWebView.StartDrawingListener {
    public final WebViewTab owner;

    public WebViewEventListener(WebViewTab owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawingStarted(IWebView view) {
        String mode = BrowserSettings.getInstance()
                .getUserAgentFor(view.getSettingsQ());
        view.getSettingsQ().setUserAgent(mode);
    }

    @Override
    public void onDrawingFinished(IWebView view) {
        if(WebViewTab.getTabListener(owner)!=null) {
            WebViewTab.getTabListener(owner).onTabEvent(65732619, owner, view);
        }
        // Views from other pages only trigger the listener event, not the page display.
        if(WebViewTab.peekCurrentPage(owner) != null && view == WebViewTab.peekCurrentPage(owner).getView()) {
            WebViewTab.showCurrentPageOf(owner);
        }
    }
}
