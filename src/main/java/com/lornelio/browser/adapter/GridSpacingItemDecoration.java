/*
 * Spaces grid cells evenly by splitting each horizontal gap between the two neighbouring cells
 * according to column. Example with spanCount 4 and spacing 40, includeEdge on: left/right are
 * 40/10, 30/20, 20/30 and 10/40, so each inner gap is 10+30=40 and each outer edge 40. With
 * includeEdge off they are 0/30, 10/20, 20/10 and 30/0, giving 40 gaps and no edge space.
 */
package com.lornelio.browser.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int edgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing,int edgeSpacing ,boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int viewPosition = parent.getChildAdapterPosition(view);
        int column = (viewPosition) % spanCount;

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (viewPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // In this mode only rows after the first get edgeSpacing on top, and no bottom offset
            // is set.
            if (viewPosition >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }
}
