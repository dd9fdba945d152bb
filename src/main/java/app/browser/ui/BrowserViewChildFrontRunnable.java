/*
 * Restacks the BrowserView's overlay children in a fixed order on each run. bringChildToFront
 * moves a child to the top of the z-order, so each call covers the views moved before it. The app
 * guide view ends up topmost, with the shadow image, header, page switcher, footer, loading view
 * and download button stacked beneath it in that order.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewChildFrontRunnable implements Runnable {
    public final BrowserView browserView;

    public BrowserViewChildFrontRunnable(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void run() {
        // A view that is null is skipped and the rest keep their relative order. Reordering these
        // blocks changes which overlay covers which.
        if (BrowserView.getDownloadButton(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getDownloadButton(this.browserView));
        }
        if (BrowserView.getLoadingView(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getLoadingView(this.browserView));
        }
        if (this.browserView.getFooterView() != null) {
            this.browserView.bringChildToFront(this.browserView.getFooterView());
        }
        if (BrowserView.getPageSwitcher(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getPageSwitcher(this.browserView));
        }
        if (this.browserView.getHeaderView() != null) {
            this.browserView.bringChildToFront(this.browserView.getHeaderView());
        }
        if (BrowserView.getShadowImage(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getShadowImage(this.browserView));
        }
        if (BrowserView.getAppGuideView(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getAppGuideView(this.browserView));
        }
    }
}
