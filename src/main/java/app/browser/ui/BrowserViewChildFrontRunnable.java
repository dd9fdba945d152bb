package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewChildFrontRunnable implements Runnable {
    public final BrowserView browserView;

    public BrowserViewChildFrontRunnable(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void run() {
        if (BrowserView.getDownloadButton(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getDownloadButton(this.browserView));
        }
        if (BrowserView.getLoadingView(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getLoadingView(this.browserView));
        }
        if (BrowserView.getFooterView2(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getFooterView2(this.browserView));
        }
        if (BrowserView.getPageSwitcher(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getPageSwitcher(this.browserView));
        }
        if (BrowserView.getHeaderView2(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getHeaderView2(this.browserView));
        }
        if (BrowserView.getShadowImage(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getShadowImage(this.browserView));
        }
        if (BrowserView.getAppGuideView(this.browserView) != null) {
            this.browserView.bringChildToFront(BrowserView.getAppGuideView(this.browserView));
        }
    }
}
