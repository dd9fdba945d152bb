/*
 * Global-layout listener: whenever the source view's height differs from the height captured at
 * creation, it copies that height into the target's layout params. insertNightMask uses it to keep
 * its mask as tall as the parent.
 */
package app.browser.popup;

import android.view.View;
import android.view.ViewTreeObserver;

public final class HeightSyncLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View source;
    public final int height;
    public final View target;

    public HeightSyncLayoutListener(View view, int i, View view2) {
        this.source = view;
        this.height = i;
        this.target = view2;
    }

    @Override
    public void onGlobalLayout() {
        if (this.source.getHeight() != this.height) {
            this.target.getLayoutParams().height = this.source.getHeight();
        }
    }
}
