package app.listener;

import android.content.Intent;

import com.bms.utils.Channel;

import java.util.List;

/**
 * Receiver of the feed's tab and list events, registered with app.events.EventHelper.
 */
public interface TabEventListener {

    void onInitConf();

    void onTabSelectUI(String channelCode);

    void onTabReSelectUI(String channelCode);

    void onSwitchTabViewUI(String channelCode);

    void onFeedListViewHideUI();

    void onScrolled(int dx, int dy);

    void onTabRefreshEvent(String channelCode, boolean isHomeTabRefresh, String trigger);

    void onTabRefreshEvent(String channelCode, String trigger);

    void onTabRefreshCompletedEvent();

    void onTabEditEvent(List<Channel> channels, List<Channel> userChannels, Channel defaultChannel);

    void onItemRead(String channelCode, int position, String itemId, String articleUrl, String reqId, String title);

    void onTabDislike(String channelCode, int position);

    void onReplaceFragment(int index, Intent intent);

    void onActivePvEvent();

    void onScrollToTop(String tick);
}
