package com.lornelio.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import app.browser.ui.PopupScrollListener;

/**
 * A drop-down popup that stays attached to its anchor while the anchor's window scrolls.
 */
public class PopupWindowExtend extends PopupWindow {

    public WeakReference<View> anchorRef;
    public int offsetX;
    public int offsetY;
    public boolean aboveAnchor;
    public final int[] drawingLocation = new int[2];
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new PopupScrollListener(this);

    public PopupWindowExtend(Context context) {
        super(context);
    }

    public PopupWindowExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowExtend(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public static WeakReference<View> getAnchorRef(PopupWindowExtend popup) {
        return popup.anchorRef == null ? new WeakReference<View>(null) : popup.anchorRef;
    }

    /** the popup's root view in the window (what the window manager lays out) */
    public static View getPopupView(PopupWindowExtend popup) {
        View content = popup.getContentView();
        if (content == null) {
            return null;
        }
        View root = content.getRootView();
        return root != null && root.getLayoutParams() instanceof WindowManager.LayoutParams ? root : null;
    }

    public static int getOffsetX(PopupWindowExtend popup) {
        return popup.offsetX;
    }

    public static int getOffsetY(PopupWindowExtend popup) {
        return popup.offsetY;
    }

    public static boolean setComputedPosition(PopupWindowExtend popup, boolean above) {
        popup.aboveAnchor = above;
        return above;
    }

    /**
     * Places the window under the anchor (or above it when there is no room below).
     *
     * @return whether the popup sits above the anchor
     */
    public static boolean computePosition(PopupWindowExtend popup, View anchor, WindowManager.LayoutParams p, int xoff, int yoff) {
        anchor.getLocationInWindow(popup.drawingLocation);
        p.x = popup.drawingLocation[0] + xoff;
        p.y = popup.drawingLocation[1] + anchor.getHeight() + yoff;
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        View root = getPopupView(popup);
        int popupHeight = root == null ? popup.getHeight() : root.getHeight();
        boolean above = false;
        if (popupHeight > 0 && p.y + popupHeight > displayFrame.bottom) {
            p.y = popup.drawingLocation[1] - popupHeight - yoff;
            above = true;
        }
        return above;
    }

    public void updatePosition(int x, int y, int width, int height, boolean force) {
        update(x, y, width, height, force);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        registerAnchor(anchor, xoff, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void registerAnchor(View anchor, int xoff, int yoff) {
        unregisterAnchor();
        anchorRef = new WeakReference<>(anchor);
        offsetX = xoff;
        offsetY = yoff;
        ViewTreeObserver observer = anchor.getViewTreeObserver();
        if (observer != null) {
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    public void unregisterAnchor() {
        View anchor = anchorRef == null ? null : anchorRef.get();
        if (anchor != null && anchor.getViewTreeObserver() != null) {
            anchor.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        anchorRef = null;
    }

    @Override
    public void dismiss() {
        unregisterAnchor();
        super.dismiss();
    }
}
