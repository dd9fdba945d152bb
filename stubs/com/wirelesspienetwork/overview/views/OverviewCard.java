// Stand-in for com.wirelesspienetwork.overview.views.OverviewCard (Overview card-stack library, not served).
package com.wirelesspienetwork.overview.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class OverviewCard extends LinearLayout {

    /** the content view of the card */
    public View contentView;

    public OverviewCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setContent(View content) {
        removeAllViews();
        contentView = content;
        if (content != null) {
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(-1, -2));
        }
    }
}
