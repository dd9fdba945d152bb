package app.resources4;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

/**
 * Measures the window around the soft keyboard so the quick-input row can sit right above it.
 */
public class SoftInputHelper {

    public final Window window;
    public final Rect visibleFrame = new Rect();

    public SoftInputHelper(Window window) {
        this.window = window;
    }

    /** the top of the visible window area (the status bar height when it shows) */
    public int getOffsetY() {
        View decor = window == null ? null : window.getDecorView();
        if (decor == null) {
            return 0;
        }
        decor.getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame.top;
    }

    /** the status bar part of the window that the content does not use */
    public int getDecorHeight() {
        return getOffsetY();
    }

    /** the part of the window not covered by status bar or keyboard */
    public void getVisibleFrame(Rect out) {
        View decor = window == null ? null : window.getDecorView();
        if (decor != null) {
            decor.getWindowVisibleDisplayFrame(out);
        }
    }

    public int getScreenHeight() {
        View decor = window == null ? null : window.getDecorView();
        return decor == null ? 0 : decor.getRootView().getHeight();
    }

    /** height the soft keyboard covers at the bottom of the window */
    public int getKeyboardHeight() {
        View decor = window == null ? null : window.getDecorView();
        if (decor == null) {
            return 0;
        }
        decor.getWindowVisibleDisplayFrame(visibleFrame);
        return Math.max(0, decor.getRootView().getHeight() - visibleFrame.bottom);
    }
}
