/*
 * Calls animateCell for the given cell state with the view's center coordinates, the value 192 and
 * the cell radius taken from the view's static accessors, and no end action.
 */
package app.lock.animation;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockStartRunnable implements Runnable {
    public final SuperBrowserLockView view;
    public final SuperBrowserLockView.CellState state;
    public LockStartRunnable(SuperBrowserLockView view, SuperBrowserLockView.CellState cellState) {
        this.view = view;
        this.state = cellState;
    }
    @Override
    public void run() {
        SuperBrowserLockView.animateCell(view, SuperBrowserLockView.getCenterX(view), SuperBrowserLockView.getCenterY(view), 192L, SuperBrowserLockView.getCellRadius(view), state, null);
    }
}
