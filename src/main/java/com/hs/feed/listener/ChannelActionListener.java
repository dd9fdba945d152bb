/*
 * Callbacks for a channel list that add drag start and channel clicks to the move callbacks
 * inherited from ChannelMoveListener.
 */
package com.hs.feed.listener;

import com.bms.utils.Channel;
import com.chad.library.adapter.base.BaseViewHolder;

public interface ChannelActionListener extends ChannelMoveListener {

    /**
     * 拖动
     */
    void onStarDrag(BaseViewHolder viewHolder, Channel channel);


    /**
     * 点击频道
     */
    void onChannelClick(int position);

}
