/*
 * Two-step click handler for the private tab guide tip. A click while not yet transitioning hides
 * the arrow, swaps the icon image and sets the transitioning flag. The next click stores that the
 * guide tip is no longer needed and removes the tip view from the root view.
 */
package app.browser.ui;

import android.view.View;
import android.widget.ImageView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.MultiWindowManagerView;

import app.defaultbrowser.guide.DefaultPrefs;

/**
 * 私密标签页引导提示按钮的Listener
 *
 * @see MultiWindowManagerView
 */
public class PrivateGuideClickListener implements View.OnClickListener {

    public final MultiWindowManagerView view;
    public final ImageView arrowView;
    public final ImageView iconView;
    
    public PrivateGuideClickListener(MultiWindowManagerView view, ImageView arrow, ImageView icon) {
        this.view = view;
        this.arrowView = arrow;
        this.iconView = icon;
    }

    @Override
    public void onClick(View view) {
        if (MultiWindowManagerView.isTransitioning(this.view)) {
            DefaultPrefs.putBoolean(MultiWindowManagerView.getHostContext(this.view), "IS_NEED_PRIVATE_GUIDE_TIPS", false);
            MultiWindowManagerView.getRootView(this.view).removeView(MultiWindowManagerView.getTipView(this.view));
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.a_o);
            MultiWindowManagerView.setTransitioning(this.view,true);
        }
    }
}
