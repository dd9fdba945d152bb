/*
 * A RelativeLayout that holds one privacy marker view, centred.
 */
package com.bc.mediation.sdk.ad.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DensityUtil;

public class PrivacyView extends RelativeLayout {
    public View privacy;
    public PrivacyView(Context context) {
        super(context);
    }

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getPrivacy() {
        return privacy;
    }

    /**
     * Only an ImageView is forced to FIT_XY and a 15dp square, converted to pixels for the current
     * density. Other views keep their own layout size. bringToFront moves this container, not the
     * child, above its siblings in its parent. null only clears it.
     */
    public void setPrivacy(View privacy) {
        this.removeAllViews();
        this.privacy = privacy;
        if(privacy != null) {
            this.addView(privacy);
            if(privacy instanceof ImageView) {
                ImageView imageView = (ImageView) privacy;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int dipSize = DensityUtil.dipToPx(getContext(),15.0F);
                privacy.getLayoutParams().width = dipSize;
                privacy.getLayoutParams().height = dipSize;
            }
            ((LayoutParams) privacy.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            this.bringToFront();
        }
    }
}
