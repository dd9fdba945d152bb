/*
 * Runnable that calls dismiss() on the CustomPopupWindow it was constructed with.
 */
package app.browser.popup;

public class DismissRunnable implements Runnable {
    public final CustomPopupWindow dialog;

    public DismissRunnable(CustomPopupWindow customPopupWindow) {
        this.dialog = customPopupWindow;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
