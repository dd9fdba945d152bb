/*
 * Callback receiving selected and unselected channel lists, from local or network data.
 */
package com.hs.feed.api;

import com.bms.utils.Channel;

import java.util.List;

public interface ChannelListener {
    void onGetChannelLocal(List<Channel> selectList,List<Channel> unselectLis);

    void onGetChannelNet(List<Channel> selectList,List<Channel> unselectList);
}
