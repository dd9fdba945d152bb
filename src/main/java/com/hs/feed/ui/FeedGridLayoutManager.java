/*
 * Grid layout manager for the feed list that swallows and logs any failure during child layout
 * instead of letting it propagate. It also turns off predictive item animations.
 */
package com.hs.feed.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.hs.feed.utils.SLog;

/**
 * @description: 网格布局对应的布局管理器
 */
public class FeedGridLayoutManager extends GridLayoutManager {
    public FeedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FeedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FeedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Throwable is logged with its message and dropped, so the grid may be left partly
        // laid out for that pass rather than crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            SLog.e(new StringBuilder("onLayoutChildren").append(e.getLocalizedMessage()).toString());
        }

    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive animations off, RecyclerView skips its pre-layout pass for item
        // animations.
        return false;
    }
}
