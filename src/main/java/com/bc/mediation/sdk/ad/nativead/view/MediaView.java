/*
 * A RelativeLayout that holds one media view and sizes it to fill the container.
 */
package com.bc.mediation.sdk.ad.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public View media;
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getMedia() {
        return media;
    }

    /**
     * Removes any previous media before adding the new one. An ImageView is stretched with FIT_XY,
     * and every view is set to match the parent and centred. A view that already has another
     * parent makes addView throw. null just empties the slot.
     */
    public void setMedia(View media) {
        this.removeAllViews();
        this.media = media;
        if(media != null) {
            this.addView(media);
            if(media instanceof ImageView) {
                ImageView imageView = (ImageView) media;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            media.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            media.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            ((LayoutParams) media.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
