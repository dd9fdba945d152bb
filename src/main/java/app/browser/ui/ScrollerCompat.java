package app.browser.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose flings stop on a page boundary once a page width is set. */
public class ScrollerCompat extends Scroller {
    public int pageWidth = 0;

    public ScrollerCompat(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        if (pageWidth > 0) {
            int finalX = Math.round((float) getFinalX() / pageWidth) * pageWidth;
            setFinalX(Math.max(minX, Math.min(maxX, finalX)));
        }
    }
}
