/*
 * Closes a CustomPopupWindow when a touch falls outside it, then calls the popup's dismiss
 * listener if one is set.
 */
package app.browser.popup;

import android.view.MotionEvent;
import android.view.View;

public class BackKeyTouchListener implements View.OnTouchListener {
    public final CustomPopupWindow dialog;

    public BackKeyTouchListener(CustomPopupWindow customPopupWindow) {
        this.dialog = customPopupWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE. Any other action returns false, so the event is
        // passed on unhandled.
        if (event.getAction() != 4) {
            return false;
        }
        this.dialog.dismiss();
        if (CustomPopupWindow.getDismissListener(this.dialog) != null) {
            CustomPopupWindow.getDismissListener(this.dialog).onDismiss();
        }
        return true;
    }
}
