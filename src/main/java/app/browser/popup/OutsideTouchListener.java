/*
 * Touch listener that closes a CustomPopupWindow2 when a touch lands outside its window, then
 * tells the popup's dismiss listener, if one is set. It consumes the outside event and returns
 * false for every other event.
 */
package app.browser.popup;

import android.view.MotionEvent;
import android.view.View;

import app.base.lib.core.util.Logger;

public class OutsideTouchListener implements View.OnTouchListener {

    public final CustomPopupWindow2 popup;

    public OutsideTouchListener(CustomPopupWindow2 popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Logger.info("popup", "ACTION_OUTSIDE");
            this.popup.dismiss();
            if (CustomPopupWindow2.getDismissListener(this.popup) != null) CustomPopupWindow2
                .getDismissListener(this.popup).onDismiss();
            return true;
        }
        return false;
    }
}
