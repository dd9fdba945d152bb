/*
 * Pager adapter that maps each channel to one page view and keeps those views in a map keyed by
 * channel code. instantiateItem builds a page on first use: a FeedWebPageView for the "cornucopia"
 * channel, otherwise a FeedPageView. Later calls reattach the cached view, and destroyItem only
 * detaches it. Theme changes and show reports fan out to every cached page. destroy tears down all
 * pages and empties both the map and the channel list.
 */
package com.hs.feed.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bms.utils.Channel;
import com.hs.feed.ui.widget.FeedWebPageView;
import com.hs.feed.utils.SLog;

import app.events.AppGlobals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础数据类型源
 */
public class FeedPagerAdapter extends PagerAdapter {
    //缓存一份view
    public Map<String, AbsFeedPageView> mPageCaches = new HashMap<>();
    /**
     * Positions come from this list's order, and setData may swap it.
     */
    public List<Channel> mChannels;

    public FeedPagerAdapter(List<Channel> cs) {
        mChannels = cs;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged. Views
        // come back from mPageCaches, so pages keep their loaded state across channel reorders.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AbsFeedPageView feedPage = null;
        // A position past the end of the list adds nothing and returns null.
        if (mChannels != null && mChannels.size() > position) {
            String currChannelCode = mChannels.get(position).channelCode;
            feedPage = mPageCaches.get(currChannelCode);
            // The application context is used when the container has none.
            if (feedPage == null) {
                //添加页面
                feedPage = "cornucopia".equals(currChannelCode) ?
                        new FeedWebPageView(container.getContext() == null ? AppGlobals.getAppContext() : container.getContext())
                        : new FeedPageView(container.getContext() == null ? AppGlobals.getAppContext() : container.getContext());
                // initData runs once per channel code, only when the page is first created.
                feedPage.initData(currChannelCode);
                mPageCaches.put(currChannelCode, feedPage);
            }
            // The view is attached on every call because destroyItem detached it earlier.
            container.addView(feedPage);
        }
        return feedPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (null != object && container != null && object instanceof View) {
                // The page is removed from the container but stays in mPageCaches for reuse.
                container.removeView((View) object);
            }
        } catch (Throwable e) {
            SLog.e(new StringBuilder("destroyItem").append(e.getLocalizedMessage()).toString());
        }
    }

    /**
     * 帮助html5里面的回退逻辑
     */
    public boolean canGoBack(int keyCode, KeyEvent event) {
        // Within this adapter only the "cornucopia" channel creates a FeedWebPageView, so the
        // answer comes from that page. It is false when that page was never built.
        for (AbsFeedPageView feedPageView : mPageCaches.values()) {
            if (feedPageView != null && feedPageView instanceof FeedWebPageView) {
                return ((FeedWebPageView) feedPageView).canGoback(keyCode, event);
            }
        }
        return false;
    }


    /**
     * 切换主题
     */
    public void changeTheme() {
        for (AbsFeedPageView feedPageView : mPageCaches.values()) {
            if (feedPageView != null) {
                feedPageView.changeTheme();
            }
        }
    }

    /**
     * 上报数据
     */
    public void reportShow() {
        for (AbsFeedPageView feedPageView : mPageCaches.values()) {
            if (feedPageView != null) {
                feedPageView.report("reportShow");
            }
        }
    }


    public void destroy() {
        try {
            if (mChannels != null) {
                // Clears the list object that was passed in, so a caller sharing it also sees it
                // emptied; getCount then returns 0.
                mChannels.clear();
            }
            if (mPageCaches != null) {
                for (AbsFeedPageView feedPageView : mPageCaches.values()) {
                    if (feedPageView != null) {
                        feedPageView.destroy();
                    }
                }
                mPageCaches.clear();
            }
        } catch (Throwable e) {
            SLog.e(new StringBuilder("destroy exception").append(e.getMessage()).toString());
        }
    }

    /**
     * 替换新数据
     */
    public void setData(List<Channel> channels) {
        // Pages of channels missing from the new list stay in mPageCaches until destroy.
        mChannels = channels;
    }
}
