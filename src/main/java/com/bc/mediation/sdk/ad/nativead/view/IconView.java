/*
 * A RelativeLayout that holds a single icon view and makes it fill the container.
 */
package com.bc.mediation.sdk.ad.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IconView extends RelativeLayout {
    public View icon;
    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getIcon() {
        return icon;
    }

    /**
     * Clears earlier children first. The icon is stretched with FIT_XY if it is an ImageView,
     * sized to match the parent and centred. addView converts its layout params, so the cast
     * holds. null leaves the container empty.
     */
    public void setIcon(View icon) {
        this.removeAllViews();
        this.icon = icon;
        if(icon != null) {
            this.addView(icon);
            if(icon instanceof ImageView) {
                ImageView imageView = (ImageView) icon;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            icon.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            icon.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            ((LayoutParams) icon.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
