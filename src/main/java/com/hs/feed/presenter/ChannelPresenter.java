/*
 * Loads the feed's channel lists and hands them to a ChannelView, first from the local cache and
 * then from the network, through a listener given to the shared feed API. Each result is tagged
 * with whether it came from the network. Both callbacks read this presenter's own view field, so
 * once releaseView has run, later results are dropped.
 */
package com.hs.feed.presenter;

import com.bms.utils.Channel;
import com.hs.feed.api.ChannelListener;
import com.hs.feed.loader.BcFeed;
import com.hs.feed.presenter.view.ChannelView;
import com.hs.feed.utils.SLog;

import app.events.FeedConfig;
import app.kit.mvp.BasePresenter;

import java.util.List;

public class ChannelPresenter extends BasePresenter<ChannelView> {
    public ChannelView channelView;

    public ChannelPresenter(ChannelView view) {
        super(view);
        this.channelView = view;
    }

    public void loadChannels() {
        try {
            // The refresh time is stored before the request starts, so it is kept even if starting
            // the request throws.
            FeedConfig.putLong("last_channel_refresh_time", System.currentTimeMillis());
            BcFeed.getFeedApi().getChannels(
                    new ChannelListener() {
                        @Override
                        public void onGetChannelLocal(List<Channel> topChannelVOBeans, List<Channel> channelVOBeans) {
                            // Reads the field once so the null check and the call use the same
                            // reference.
                            ChannelView currentView = channelView;
                            if (currentView != null) {
                                currentView.onInitChannelSuccess(topChannelVOBeans, channelVOBeans, false);
                            }
                        }

                        @Override
                        public void onGetChannelNet(List<Channel> topChannelVOBeans, List<Channel> channelVOBeans) {
                            // Same single read as the local callback; here the lists are passed
                            // with isFromNet true.
                            ChannelView currentView = channelView;
                            if (currentView != null) {
                                currentView.onInitChannelSuccess(topChannelVOBeans, channelVOBeans, true);
                            }
                        }
                    }
            );
        } catch (Throwable e) {
            // Anything thrown while starting the request is logged here and not passed on to the
            // caller.
            SLog.e("initChannelData", e);
        }
    }

    // 只清除本类持有的 view 引用，父类持有的引用不变
    public void releaseView() {
        channelView = null;

    }
}
