// Stand-in for the feed's copy of chaychan's UIKit (com.chaychan.uikit.powerfulrecyclerview, not served):
// a RecyclerView drawing dividers under the items its Separator chooses, in the feed theme colour.
package com.hs.uikit.powerfulrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.events.ThemeColors;

public class PowerfulRecyclerView extends RecyclerView {

    private Separator mSeparator;
    private final Paint mDividerPaint = new Paint();
    private final int mDividerHeight;

    public PowerfulRecyclerView(Context context) {
        this(context, null);
    }

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDividerHeight = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
        mDividerPaint.setColor(0xFFEEEEEE);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                if (mSeparator == null) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (position != NO_POSITION && mSeparator.hasSplitter(position)) {
                        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                                child.getBottom() + mDividerHeight, mDividerPaint);
                    }
                }
            }
        });
    }

    public void setSeparator(Separator separator) {
        mSeparator = separator;
        invalidateItemDecorations();
    }

    /** 按信息流当前主题刷新背景和分割线颜色 */
    public void setTheme() {
        setBackgroundColor(ThemeColors.pageBackground);
        mDividerPaint.setColor(ThemeColors.cardColor);
        invalidateItemDecorations();
    }
}
