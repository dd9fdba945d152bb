/*
 * Handler that turns message codes 10000 and 10001 into two action codes for the PageSwitcher's
 * action listener. While the switcher reports a long press and the listener returns true, it
 * re-posts the same message code at the system key-repeat delay, so holding produces repeated
 * actions until either condition fails.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import com.lornelio.browser.view.PageSwitcher;

public class PageSwitcherHandler extends Handler {
    public final PageSwitcher switcher;

    public PageSwitcherHandler(PageSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PageSwitcher.getActionListener(this.switcher) == null) {
            return;
        }
        // Any other message code reaches the listener as -1.
        int action = -1;
        switch (msg.what) {
            case 10000:
                action = 65994753;
                break;
            case 10001:
                action = 65994754;
                break;
        }
        boolean doMore = (Boolean) PageSwitcher.getActionListener(switcher).onAction(action);
        if (PageSwitcher.isLongPressing(switcher) && doMore) {
            PageSwitcher.getHandler(switcher).sendMessageDelayed(
                    Message.obtain(PageSwitcher.getHandler(switcher), msg.what),
                    ViewConfiguration.getKeyRepeatDelay());
        }
    }
}
