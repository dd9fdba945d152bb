/*
 * Supplies ItemTouchHelper with drag-only rules for a RecyclerView and reports each accepted move
 * to a ChannelActionListener. The layout manager decides which directions a drag may take. onMove
 * vetoes some moves before the listener hears of them. Swiping and long-press drags are both off,
 * so a drag starts only when code calls startDrag on the ItemTouchHelper.
 */
package com.hs.feed.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    /**
     * May be null; moves are still accepted then, just not reported.
     */
    public ChannelActionListener listener;

    public ItemDragHelperCallBack(ChannelActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid and staggered layouts place items in two dimensions, so all four directions are
        // allowed; a linear list only needs up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            //网格布局或瀑布流布局
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            //线性布局
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, so no swipe direction is ever enabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //不同Type类型菜单之间不可拖动
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // A move onto adapter position 1 is refused, so nothing can displace that item; other
        // positions, including 0, are not blocked here.
        if (target.getAdapterPosition() == 1) {
            //位置1的元素固定不动
            return false;
        }
        if (listener != null) {
            // The listener is expected to reorder its data and notify the adapter; without that
            // the views move but the data stays in its old order.
            listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when there is no listener, so ItemTouchHelper treats the move as done.
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false stops a long press from starting a drag on its own.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
