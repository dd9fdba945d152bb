/*
 * Scrolls the login form so that a content view stays above the soft keyboard. On each global
 * layout pass it compares the decor height with the visible frame. While the keyboard is up it
 * scrolls by the overlap, and once the content already fits it unregisters itself and clears the
 * activity's stored listener. With the keyboard down it scrolls back to the top.
 */
package app.uac.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LoginOrBindActivity activity;
    public final View contentView;
    public final View scrollView;
    public KeyboardLayoutListener(LoginOrBindActivity activity, View contentView, View scrollView) {
        this.activity = activity;
        this.contentView = contentView;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // This is the height hidden below the visible frame; for example, a 2000px decor view with
        // a frame bottom of 1200px gives 800px.
        int diff = activity.getWindow().getDecorView().getHeight() - visibleFrame.bottom;
        // A visible frame shorter than the decor view by more than 100dp means the soft keyboard is open
        if (diff > activity.dp2px(100)) {
            int[] location = new int[2];
            contentView.getLocationInWindow(location);
            // This is the content view's bottom edge in window coordinates, comparable with
            // visibleFrame.bottom.
            int bottom = location[1] + contentView.getHeight();
            if (visibleFrame.bottom > bottom) {
                if (null != LoginOrBindActivity.getLayoutListener(activity)
                        && LoginOrBindActivity.getViewTreeObserver(activity).isAlive()) {
                    LoginOrBindActivity.getViewTreeObserver(activity).removeOnGlobalLayoutListener(this);
                }
                LoginOrBindActivity.setLayoutListener(activity, null);
            } else {
                // Scrolls by the overlap plus an 8dp margin; for example, a bottom of 1400 against
                // a frame bottom of 1200 scrolls to 200 + dp2px(8).
                int diffHeight = bottom - visibleFrame.bottom;
                scrollView.scrollTo(0, diffHeight + activity.dp2px(8));
            }
        } else {
            scrollView.scrollTo(0, 0);
        }
    }
}
