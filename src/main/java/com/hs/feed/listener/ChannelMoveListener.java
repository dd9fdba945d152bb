/*
 * Callbacks that report a channel moving from one start position to an end position.
 */
package com.hs.feed.listener;

public interface ChannelMoveListener {

    /**
     * 移动
     */
    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
