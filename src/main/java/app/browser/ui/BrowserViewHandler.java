/*
 * Animates the BrowserView content frame by hand through delayed messages. The shared state is the
 * current top margin stored in BrowserView. Each step rebuilds full-size layout params from that
 * margin plus topY, and keeps the bottom margin at the menu bar height so the content never slides
 * under the menu bar.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewHandler extends Handler {
    public final BrowserView browserView;

    public BrowserViewHandler(BrowserView view) {
        this.browserView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FrameLayout.LayoutParams params;
        // 1001 starts the slide, 1002 moves the content one step every 15 ms until slideDistance is reached
        switch (msg.what) {
            case 1001:
                // Both dimensions are -1 (MATCH_PARENT), so only the margins move the content.
                params = new FrameLayout.LayoutParams(-1, -1);
                params.topMargin = BrowserView.getCurrentTopMargin(this.browserView) + this.browserView.topY;
                params.bottomMargin = BrowserView.menuBarHeight;
                BrowserView.getContentOf(this.browserView).setLayoutParams(params);
                sendEmptyMessageDelayed(1002, 15);
                return;
            case 1002:
                // Stops only on an exact match. With slideDistance 100 and step 20, the margin
                // goes 0, 20, 40, 60, 80, 100, and the handler halts on the message after the last
                // move.
                if (BrowserView.getCurrentTopMargin(this.browserView) == BrowserView.slideDistance) {
                    removeMessages(1002);
                    return;
                } else if (BrowserView.getCurrentTopMargin(this.browserView) < BrowserView.slideDistance) {
                    params = new FrameLayout.LayoutParams(-1, -1);
                    BrowserView browserView = this.browserView;
                    BrowserView.setCurrentTopMargin(browserView, BrowserView.getCurrentTopMargin(browserView) + BrowserView.getSlideStep(this.browserView));
                    params.bottomMargin = BrowserView.menuBarHeight;
                    params.topMargin = BrowserView.getCurrentTopMargin(this.browserView) + this.browserView.topY;
                    BrowserView.getContentOf(this.browserView).setLayoutParams(params);
                    sendEmptyMessageDelayed(1002, 15);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
