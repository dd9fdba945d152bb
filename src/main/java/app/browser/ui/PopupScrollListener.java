/*
 * Repositions a PopupWindowExtend whenever a view tree it observes reports a scroll. Each callback
 * reads the anchor from the popup's stored reference, recomputes the position from the popup
 * view's window layout params and the stored x and y offsets, stores that result on the popup, and
 * then moves the popup to the params' x and y.
 */
package app.browser.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.lornelio.browser.view.PopupWindowExtend;

/**
 * describe：监听当Popup依附View的Scroll接口变化时，
 * 更新显示位置
 */
public class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	public final PopupWindowExtend popup;

    public PopupScrollListener(PopupWindowExtend popupWindowExtend) {
		this.popup = popupWindowExtend;
	}

	@Override
    public void onScrollChanged() {
        try {
            View anchor = (View) PopupWindowExtend.getAnchorRef(popup).get();
            // The anchor may have been cleared or the popup view not created yet; either case
            // skips this update.
            if (anchor == null || PopupWindowExtend.getPopupView(popup) == null) {
                return;
            }
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) PopupWindowExtend.getPopupView(popup).getLayoutParams();
            PopupWindowExtend.setComputedPosition(popup, PopupWindowExtend.computePosition(popup, anchor, p,
                    PopupWindowExtend.getOffsetX(popup), PopupWindowExtend.getOffsetY(popup)));
            popup.updatePosition(p.x, p.y, -1, -1, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
