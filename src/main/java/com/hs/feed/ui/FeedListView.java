/*
 * Hosts the feed's channel tabs and a pager of channel pages, and tracks how much of itself is on
 * screen to drive show and hide reporting and a shared full-screen flag. init must run first: it
 * sets isInit, registers this view on the event bus and has a ChannelPresenter load channels, and
 * onInitChannelSuccess then fills the selected and unselected channel lists. On the first
 * successful load it builds the pager adapter from mSelectedChannels and wires the page, tab and
 * add-channel listeners; later list changes are followed by notifyDataSetChanged calls. Visibility
 * is rechecked on every view-tree scroll and on window visibility changes, with shared MemUtils
 * flags (isListShow, isFullScreen, activePv) gating what is reported. destroy unregisters, clears
 * caches and lists, drops view references and resets isInit so init can run again.
 */
package com.hs.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.loader.AdInfo;
import com.bms.utils.Channel;
import com.github.flycotablayout.SlidingTabLayout;
import com.hs.feed.api.OnFeedEventListener;
import com.hs.feed.listener.ChannelMoveListener;
import com.hs.feed.listener.CornucopiaListener;
import com.hs.feed.loader.BcFeed;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityCache;
import com.hs.feed.model.entity.NewsNativeAd;
import com.hs.feed.presenter.ChannelPresenter;
import com.hs.feed.presenter.view.ChannelView;
import com.hs.feed.ui.activity.ChannelActivity;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.CloudConfig;
import com.hs.feed.utils.DeviceUtils;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;

import app.events.AppGlobals;
import app.events.EventHelper;
import app.events.FeedConfig;
import app.events.ThemeColors;
import app.listener.TabEventListener;
import app.core.resources.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives tab events from the event bus, channel-list results from the presenter, and reorder or
 * move callbacks for channels.
 */
public class FeedListView extends FrameLayout implements TabEventListener, ChannelView, ChannelMoveListener {
    public static final String TAG = "FeedListView";
    public ImageView ivAddChannel;
    public View giftRedRainView;
    public ViewStub stubRedRainView, stubTimeRewardAppletView;
    /**
     * Floating view handed to GiftHelper on scroll and on page changes; page-change handling skips
     * GiftHelper while it is null.
     */
    public View gold_list_applet;
    public FeedPagerAdapter mChannelPagerAdapter;
    public Context mContext;
    public CustomViewPager mVpContent;
    /**
     * Channels shown as tabs and pager pages, in tab order; tab and pager positions index into
     * this list.
     */
    public List<Channel> mSelectedChannels = new ArrayList<>();
    /**
     * Channels the user can add; moved to and from mSelectedChannels by the channel-move
     * callbacks.
     */
    public List<Channel> mUnSelectedChannels = new ArrayList<>();
    /**
     * Set by init and cleared by destroy; the visibility callbacks return early while it is false,
     * so nothing is reported before init.
     */
    public boolean isInit = false;
    /**
     * Kept as a field so destroy can remove the same listener instance from the view tree.
     */
    public ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    public ChannelPresenter mFeedListPresenter;
    public View tabDivider;
    /**
     * Time the list last became shown; feedListViewHide reports the elapsed milliseconds since
     * this value.
     */
    public long startShowTime;
    /**
     * Device height and width are read lazily by getDevHeight and getDevWidth; 0 means not read
     * yet.
     */
    public int devHeight = 0;
    public int devWidth = 0;
    /**
     * Code of the last page handled by onPageSelected, used there to tell a reselect of the same
     * channel from a switch.
     */
    public String lastChannel;
    public SlidingTabLayout slidingTab;
    /**
     * Position of the edited current channel found in onTabEditEvent and read later by its delayed
     * runnable; -1 when not found.
     */
    public int index = 0;
    public CornucopiaListener mCornucopiaListener;
    public View rootView;

    public FeedListView(Context context) {
        this(context, null, 0);
    }

    public FeedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; this only inflates and binds views, while channel data waits for
     * init.
     */
    public FeedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        SLog.i("FeedListView create obj:" + hashCode());
    }

    @Override
    public void onScrolled(int x, int y) {
        // Forwards the scroll offsets so GiftHelper can reposition the reward applet view.
        GiftHelper.get().onRewardAppletViewScrollChanged(gold_list_applet, x, y);
    }

    @Override
    public void onInitConf() {
        // Only for these two app ids, channels are reloaded when more than a day has passed since
        // the stored refresh time.
        if (("gnyp".equals(MemUtils.getAppId()) || "gnyp2"
                .equals(MemUtils.getAppId()))) {
            long lastRefreshTime = FeedConfig.getLong("last_channel_refresh_time", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // Math.abs makes a clock set back before the stored time also count as elapsed; with
            // the default of 0 the gap is always far larger than a day.
            long abs = Math.abs(currentTimeMillis - lastRefreshTime);
            // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day.
            if (abs > 1000 * 60 * 60 * 24) {
                // The presenter exists only after init, so before that no reload happens.
                if (mFeedListPresenter != null) {
                    mFeedListPresenter.loadChannels();
                }
            }
        }

    }

    /**
     * Any failure here is only logged, so later fields such as slidingTab or tabDivider may stay
     * null.
     */
    private void initView(Context context) {
        try {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflating with this as parent attaches the layout directly under this FrameLayout.
            rootView = li.inflate(R.layout.feed_fragment_home, this);
            mVpContent = (CustomViewPager) rootView.findViewById(R.id.vp_content);
            ivAddChannel = (ImageView) rootView.findViewById(R.id.iv_operation);
            tabDivider = rootView.findViewById(R.id.tab_divider);
            tabDivider.setBackgroundColor(ThemeColors.cardColor);
            slidingTab = (SlidingTabLayout) rootView.findViewById(R.id.slidingTab);

            stubRedRainView = (ViewStub) rootView.findViewById(R.id.stub_red_rain_view);
            stubTimeRewardAppletView = (ViewStub) rootView.findViewById(R.id.stub_time_reward_applet_view);

            // Not focusable by key navigation but focusable in touch mode, then focus is requested
            // for this view.
            setFocusable(false);
            setFocusableInTouchMode(true);
            requestFocus();
        } catch (Throwable e) {
            SLog.e(TAG, "initView", e);
        }
    }

    /**
     * Called only from init; mContext stored here is used later by the add-channel click and by
     * startDetailActivity.
     */
    private void initData(Context context) {
        this.mContext = context;
        // Resets the shared flag that onPageSelected checks before reporting, so page reports stay
        // off until it is set again elsewhere.
        MemUtils.activePv = false;
        CloudConfig.loadLocalCloudConfig();
        // This view is the presenter's ChannelView, so loaded channel lists arrive through
        // onInitChannelSuccess.
        mFeedListPresenter = new ChannelPresenter(this);
        mFeedListPresenter.loadChannels();
    }

    @Override
    public void onInitChannelSuccess(final List<Channel> selectChannels,
                                     final List<Channel> unSelectChannels, final boolean status) {
        try {
            // A null or empty selection is ignored entirely, leaving the current tabs and pages as
            // they were.
            if (selectChannels != null && selectChannels.size() > 0) {
                // No adapter yet means this is the first load, so initListener builds the adapter
                // and all listeners after the lists are filled.
                if (mChannelPagerAdapter == null) {
                    mSelectedChannels.clear();
                    mSelectedChannels.addAll(selectChannels);
                    mUnSelectedChannels.clear();
                    // A null unSelectChannels throws here and is only logged by the catch below.
                    mUnSelectedChannels.addAll(unSelectChannels);
                    initListener();
                } else {
                    mSelectedChannels.clear();
                    mSelectedChannels.addAll(selectChannels);
                    mUnSelectedChannels.clear();
                    mUnSelectedChannels.addAll(unSelectChannels);
                    if (mChannelPagerAdapter != null) {
                        mChannelPagerAdapter.notifyDataSetChanged();
                    }
                    if (slidingTab != null) {
                        slidingTab.notifyDataSetChanged();
                    }
                }
                // Every load ends on the "all" tab, or on tab 0 when no channel has that code.
                switchTabView("all");
                adjustMinWidthOfTab();
            }
        } catch (Throwable e) {
            SLog.e(TAG, "onInitChannelSuccess", e);
        }
    }

    /**
     * Posted so it runs after the tab layout has laid out its children and the add button has a
     * measured width.
     */
    private void adjustMinWidthOfTab() {
        if (slidingTab != null) {
            slidingTab.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first child of the tab layout is treated as the strip that holds the
                        // tabs.
                        ViewGroup childAt = (ViewGroup) slidingTab.getChildAt(0);
                        if (childAt.getMinimumWidth() != 0) {
                            childAt.setMinimumWidth(0);
                            // Clearing the minimum and measuring with 0, 0 (an unspecified spec)
                            // yields the strip's natural width, not a width inflated by the old
                            // minimum.
                            childAt.measure(0, 0);
                        }
                        // Example: tabs measuring 600 px and an add button of 120 px give a
                        // minimum width of 720 px.
                        childAt.setMinimumWidth((childAt.getMeasuredWidth() + ivAddChannel.getMeasuredWidth()));
                    } catch (Throwable throwable) {
                        SLog.e("initListener ", throwable);
                    }
                }
            });
        }
    }

    /**
     * Runs at most once; the adapter doubles as the guard.
     */
    private void initListener() {
        if (mChannelPagerAdapter != null) {
            return;
        }
        mChannelPagerAdapter = new FeedPagerAdapter(mSelectedChannels);
        mVpContent.setAdapter(mChannelPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mVpContent.setOffscreenPageLimit(1);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SLog.i("onPageSelected pos:" + position);
                // Positions beyond the list are ignored.
                if (mSelectedChannels.size() > position) {
                    String cur = mSelectedChannels.get(position).channelCode;
                    // Same channel as last time: reported as a reselect and a refresh of that
                    // channel is posted.
                    if (!TextUtils.isEmpty(cur) && !TextUtils.isEmpty(lastChannel) && cur.equals(lastChannel)) {
                        SLog.i("onTabSelected last equal cur " + position + "lastChannel:" + lastChannel + " channelCode:" + cur);
                        // In each reporting branch, a false activePv returns early, which also
                        // skips the lastChannel update and floating-view handling below.
                        if (!MemUtils.activePv) {
                            SLog.i("onTabSelected activePv false");
                            return;
                        }
                        BCNewsReportHelper.getInstance().reportAction("12", "", "",
                                MemUtils.getExp_ids(), "", cur, 0, "", "");
                        EventHelper.EventHelperHolder.instance.postTabRefresh(cur, false, "click_cur_chanel");
                        BCNewsReportHelper.getInstance().onTabReselected(cur);
                        lastChannel = cur;
                    } else if (!TextUtils.isEmpty(lastChannel)) {
                        SLog.i("onTabSelected last not equal cur" + position + "lastChannel:" + lastChannel + " channelCode:" + cur);
                        if (!MemUtils.activePv) {
                            SLog.i("onTabSelected activePv false");
                            return;
                        }
                        EventHelper.EventHelperHolder.instance.postTabSelect(cur, "click_chanel");
                        BCNewsReportHelper.getInstance().reportAction("12", "", "",
                                MemUtils.getExp_ids(), "", cur, 0, "", "");
                        BCNewsReportHelper.getInstance().onTabSelected(cur);
                        lastChannel = cur;
                    } else if (TextUtils.isEmpty(lastChannel) && !"all".equals(cur)) {//first time
                        SLog.i("onTabSelected lastChannel empty " + position + "lastChannel:" + lastChannel + " channelCode:" + cur);
                        if (!MemUtils.activePv) {
                            SLog.i("onTabSelected activePv false");
                            return;
                        }
                        EventHelper.EventHelperHolder.instance.postTabSelect(cur, "click_chanel");
                        BCNewsReportHelper.getInstance().reportAction("12", "", "",
                                MemUtils.getExp_ids(), "", cur, 0, "", "");
                        BCNewsReportHelper.getInstance().onTabSelected(cur);
                        lastChannel = cur;
                    } else {
                        SLog.i("onTabSelected else: " + position + "lastChannel:" + lastChannel + " channelCode:" + cur);
                    }
                    // Updated on every path that gets this far, including the logging-only branch.
                    lastChannel = cur;
                    // The "cornucopia" page passes false to showFloatingViews and clears the badge
                    // on tab 0; every other page passes true.
                    if ("cornucopia".equals(cur)) {
                        if (gold_list_applet != null) {
                            GiftHelper.get().showFloatingViews(giftRedRainView, gold_list_applet, false);
                        }
                        if (slidingTab != null) {
                            slidingTab.hideMsg(0);
                        }
                    } else {
                        if (gold_list_applet != null) {
                            GiftHelper.get().showFloatingViews(giftRedRainView, gold_list_applet, true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivAddChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the channel editor with both lists and the channel under the current
                    // tab.
                    final Intent i = new Intent(mContext, ChannelActivity.class);
                    Bundle bd = new Bundle();
                    // The casts need the lists to be Serializable; both fields are created as
                    // ArrayList.
                    bd.putSerializable("dataSelected", (Serializable) mSelectedChannels);
                    bd.putSerializable("dataUnselected", (Serializable) mUnSelectedChannels);
                    // Throws if the tab index is outside mSelectedChannels; the catch only logs
                    // it.
                    bd.putSerializable("datacurrent", (Serializable) mSelectedChannels.get(slidingTab.getCurrentTab()));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtras(bd);
                    // When MemUtils reports a single activity, the intent goes to the event bus as
                    // a fragment replacement with target 3 instead of starting an activity.
                    if (MemUtils.isOnlyActivty()) {
                        EventHelper.EventHelperHolder.instance.postReplaceFragment(3, i);
                    } else {
                        AppGlobals.startActivitySafely(mContext, i);
                    }
                } catch (Throwable e) {
                    SLog.e("ivAddChannel onClickListener error", e);
                }
            }
        });
        // Applied after the adapter exists, so changeTheme also reaches the pages.
        setNightMode(FeedConfig.getBoolean("k_night_mode", false));
        // Every scroll anywhere in this window's view tree reruns the visibility check.
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                compVisibility();
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        mChannelPagerAdapter.changeTheme();
        // Binds tabs to the pager, so tab taps and swipes both lead to onPageSelected.
        slidingTab.setViewPager(mVpContent);
        // listen for tab select and reselect
        slidingTab.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (mSelectedChannels.size() > position) {
                    String cur = mSelectedChannels.get(position).channelCode;
                    // Only dispatched for positions inside the list.
                    EventHelper.EventHelperHolder.instance.dispatchTabSelect(cur);
                }
            }

            @Override
            public void onTabReselect(int position) {
                SLog.i("onTabReselected" + position);
                // A reselect posts a refresh for the channel and updates lastChannel, as the
                // same-channel branch of onPageSelected does.
                String cur = mSelectedChannels.get(position).channelCode;
                EventHelper.EventHelperHolder.instance.postTabRefresh(cur, false, "click_cur_chanel");
                BCNewsReportHelper.getInstance().onTabReselected(cur);
                lastChannel = cur;
                EventHelper.EventHelperHolder.instance.dispatchTabReSelect(cur);
            }
        });
        // The red-rain trigger runs last and its failure is only logged, leaving the listeners
        // above in place.
        try {
            GiftHelper.get().triggerRedRain(mContext);
        } catch (Throwable e) {
            SLog.e("GiftTrigger exception ", e);
        }
    }

    /**
     * Global colors are applied first, since the following views read their colors from
     * ThemeColors.
     */
    private void changeTheme(int themeMode) {
        ThemeColors.applyTheme(themeMode);
        slidingTab.changeTheme();
        ivAddChannel.setBackgroundColor(ThemeColors.lightColor);
        tabDivider.setBackgroundColor(ThemeColors.cardColor);
        // setNightMode is public and may run before initListener has created the adapter.
        if (mChannelPagerAdapter != null) {
            mChannelPagerAdapter.changeTheme();//change fragment theme
        }
    }

    /**
     * Removes first, then inserts into the shortened list. Example: [a, b, c, d] moved from 0 to 2
     * gives [b, c, a, d].
     */
    private void listMove(List<Channel> list, int oldPos, int newPos) {
        Channel moveChannel = list.get(oldPos);
        list.remove(oldPos);
        list.add(newPos, moveChannel);
    }

    /**
     * Shares its show and full-screen rules with onWindowVisibilityChanged; anything other than
     * shown hides the list.
     */
    private void compVisibility() {
        if (!isInit) {
            SLog.w("compVisibility,isInit false ,return");
            return;
        }
        if (isViewShow()) {
            int per = getVisibilityPercents(this);
            // The show threshold comes from MemUtils and is compared against the 0-100 value from
            // getVisibilityPercents.
            if (per > MemUtils.getShowRate()) {
                feedListViewShow();
            }
            // Above 80 enters full screen and below 50 leaves it; between 50 and 80 the current
            // mode is kept, so small scrolls do not flip it back and forth.
            if (per > 80) {
                setScreenMode(true);
            } else if (per < 50) {
                setScreenMode(false);
            }
        } else {
            feedListViewHide();
        }
    }

    /**
     * Acts only on an actual change, so each transition posts one active-pv event and one dialog
     * update.
     */
    private void setScreenMode(boolean isFullScreen) {
        if (MemUtils.isFullScreen != isFullScreen) {
            SLog.i("setScreenMode isFullScreen: " + isFullScreen);
            MemUtils.isFullScreen = isFullScreen;
            EventHelper.EventHelperHolder.instance.postActivePv();
            GiftHelper.get().setDisplayDialog(isFullScreen);
            // Leaving full screen also returns the tabs to "all".
            if (!MemUtils.isFullScreen) {
                switchTabView("all");
            }
        }
    }

    /**
     * Percentage of the device height below the view's top edge, counted only when the visible
     * rect spans the middle third of the screen width.
     */
    private int getVisibilityPercents(View view) {
        int percent = 0;
        Rect rect = new Rect();
        Rect localRect = new Rect();
        boolean isGlobal = view.getGlobalVisibleRect(rect);
        if (isGlobal) {
            int height = view.getHeight();
            int width = view.getWidth();
            int visibleHeight = getDevHeight();
            // A zero width, height or device height leaves the result at 0.
            if (height != 0 && width != 0 && visibleHeight != 0) {
                // The local rect is only used in the log line below.
                view.getLocalVisibleRect(localRect);
                int devWidth = getDevWidth();
                // Example: with a 1080 px wide screen the rect must start at or left of 360 and
                // end at or right of 720.
                if (rect.left <= devWidth / 3 && rect.right >= (devWidth * 2) / 3) {
                    // Example: device height 2000 and a visible top at 500 give (1500 * 100) /
                    // 2000 = 75; a top at 0 gives 100.
                    percent = ((visibleHeight - rect.top) * 100) / visibleHeight;
                }
            }
        }
        SLog.d("FeedListView show percent:  " + percent + " devHeight: " + devHeight + " devWidth: " + getDevWidth() + " width: :" + view.getWidth() + " height: " + view.getHeight() + " rect: " + rect + " localRect: " + localRect);
        return percent;
    }

    /**
     * True when the visible rect starts below its top edge.
     */
    private boolean viewIsPartiallyHiddenTop(Rect visibleView) {
        return visibleView.top > 0;
    }

    /**
     * True when the visible bottom lies strictly between 0 and the given height.
     */
    private boolean viewIsPartiallyHiddenBottom(Rect visibleView, int height) {
        final int bottom = visibleView.bottom;
        return bottom > 0 && bottom < height;
    }

    /**
     * True only when both the global and local visible rects are non-empty and isShown holds for
     * this view and all its ancestors.
     */
    private boolean isViewShow() {
        boolean localVisibleRect = false;
        Rect mRect = new Rect();
        boolean globalVisibleRect = getGlobalVisibleRect(mRect);
        if (globalVisibleRect) {
            localVisibleRect = getLocalVisibleRect(mRect);
            if (localVisibleRect) {
                boolean bool = isShown();
                if (bool) {
                    localVisibleRect = true;
                } else {
                    localVisibleRect = false;
                }
            }
        }
        return localVisibleRect;
    }

    /**
     * Reorders the selected list only; no adapter or tab notification is made here.
     */
    @Override
    public void onItemMove(int fromPos, int toPos) {
        listMove(mSelectedChannels, fromPos, toPos);
    }

    /**
     * Guarded by the shared isListShow flag, so repeated calls while already shown do nothing.
     */
    private void feedListViewShow() {
        SLog.i("feedListViewShow call, last list show status:  " + MemUtils.isListShow);
        if (!MemUtils.isListShow) {
            MemUtils.isListShow = true;
            startShowTime = System.currentTimeMillis();
            if (mChannelPagerAdapter != null) {
                mChannelPagerAdapter.reportShow();
            }
            // Posts a selection of the current channel with reason "resume".
            EventHelper.EventHelperHolder.instance.postTabSelect(getCurrentChannelCode(),"resume");
        }
    }

    /**
     * Guarded by isListShow, so the duration report is sent once per show.
     */
    private void feedListViewHide() {
        SLog.i("feedListViewHide call, last list show status: " + MemUtils.isListShow);
        if (MemUtils.isListShow) {
            MemUtils.isListShow = false;
            BCNewsReportHelper.getInstance().reportAction("47", "", "",
                    MemUtils.getExp_ids(), "", "", (System.currentTimeMillis() - startShowTime), "", "");
            EventHelper.EventHelperHolder.instance.dispatchFeedListViewHide();
        }
    }

    /**
     * Read once and cached; a device height of 0 would be read again on each call.
     */
    private int getDevHeight() {
        if (devHeight == 0) {
            devHeight = DeviceUtils.getDeviceHeight();
        }
        return devHeight;
    }

    private int getDevWidth() {
        if (devWidth == 0) {
            devWidth = DeviceUtils.getDeviceWidth();
        }
        return devWidth;
    }

    /**
     * Before init this returns without calling super.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        SLog.i("onWindowVisibilityChanged, visibility:" + visibility);
        if (!isInit) {
            SLog.w("onWindowVisibilityChanged, isInit false ,return");
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Same thresholds as compVisibility, but only when the window becomes visible; INVISIBLE
        // and GONE hide the list.
        if (visibility == View.VISIBLE) {
            if (isViewShow()) {
                int per = getVisibilityPercents(this);
                if (per > MemUtils.getShowRate()) {
                    feedListViewShow();
                }
                if (per > 80) {
                    setScreenMode(true);
                } else if (per < 50) {
                    setScreenMode(false);
                }
            }
        } else if (View.INVISIBLE == visibility || View.GONE == visibility) {
            feedListViewHide();
        }
    }

    /**
     * Moves a channel from the unselected to the selected list; toPos must lie within 0 to the
     * selected list's size.
     */
    @Override
    public void onMoveToMyChannel(int fromPos, int toPos) {
        Channel channel = mUnSelectedChannels.remove(fromPos);
        mSelectedChannels.add(toPos, channel);
        mChannelPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reverse of onMoveToMyChannel; both assume the adapter has already been built.
     */
    @Override
    public void onMoveToOtherChannel(int fromPos, int toPos) {
        Channel channel = mSelectedChannels.remove(fromPos);
        mUnSelectedChannels.add(toPos, channel);
        mChannelPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Both toggles write the same shared MemUtils flag.
     */
    public void enablePullRefreshAnimation() {
        MemUtils.mRefreshAnimationSwtich = true;
    }

    public void disablePullRefreshAnimation() {
        MemUtils.mRefreshAnimationSwtich = false;
    }

    public void setCornucopiaListener(CornucopiaListener cornucopiaListener) {
        this.mCornucopiaListener = cornucopiaListener;
    }

    /**
     * Uses the tab strip's current index and posts scroll-to-top for that channel; an index
     * outside the list only logs.
     */
    public void scrollToTop() {
        if (slidingTab != null) {
            int lastIndex = slidingTab.getCurrentTab();
            if (mSelectedChannels != null && !mSelectedChannels.isEmpty() && mSelectedChannels.size() > lastIndex) {
                String curCode = mSelectedChannels.get(lastIndex).channelCode;
                EventHelper.EventHelperHolder.instance.postScrollToTop(curCode);
            } else {
                SLog.e("scrollToTop mSelectedChannels : " + (mSelectedChannels != null ? mSelectedChannels.size() : "")
                        + " position: " + lastIndex);
            }
        } else {
            SLog.e("scrollToTop mTabChannel is empty!");
        }
    }

    /**
     * Same lookup as scrollToTop, posting a refresh that carries the caller's reason.
     */
    public void pullRefresh(String reason) {
        if (slidingTab != null) {
            int lastIndex = slidingTab.getCurrentTab();
            if (mSelectedChannels != null && !mSelectedChannels.isEmpty() && mSelectedChannels.size() > lastIndex) {
                String curCode = mSelectedChannels.get(lastIndex).channelCode;
                EventHelper.EventHelperHolder.instance.postTabRefresh(curCode, false, reason);
            } else {
                SLog.e("pullRefresh mSelectedChannels : " + (mSelectedChannels != null ? mSelectedChannels.size() : "")
                        + " position: " + lastIndex);
            }
        } else {
            SLog.e("pullRefresh mTabChannel is empty!");
        }
    }

    /**
     * Waits 2 s and reports only if the list is still shown then.
     */
    public void feedtabClick() {
        postDelayed(new Threadable("feedtabClick", false) {
            @Override
            public void doFire() {
                if (MemUtils.isListShow) {
                    SLog.i("feedtabClick list show, report feed click");
                    BCNewsReportHelper.getInstance().reportActivePv("feed_tab_click", "all",null);
                } else {
                    SLog.i("feedtabClick list not show");
                }
            }
        }, 2 * 1000);
    }

    /**
     * Selecting or reselecting "cornucopia" clears the badge on tab 0.
     */
    @Override
    public void onTabSelectUI(String key) {
        if ("cornucopia".equals(key)) {
            if (slidingTab != null) {
                slidingTab.hideMsg(0);
            }
        }
    }

    @Override
    public void onTabReSelectUI(String key) {
        if ("cornucopia".equals(key)) {
            if (slidingTab != null) {
                slidingTab.hideMsg(0);
            }
        }
    }

    @Override
    public void onSwitchTabViewUI(String key) {
        switchTabView(key);
    }

    @Override
    public void onFeedListViewHideUI() {

    }

    @Override
    public void onScrollToTop(String channelCode) {

    }

    @Override
    public void onActivePvEvent() {

    }

    @Override
    public void onReplaceFragment(int targetIndex, Intent intent) {

    }

    /**
     * Replaces both lists with the edited ones and moves to the channel that was current in the
     * editor.
     */
    @Override
    public void onTabEditEvent(List<Channel> selectChannels, List<Channel> unSelectChannels, Channel curChannel) {
        try {
            // Captured before the lists are replaced, so the delayed check can tell whether
            // channels were removed.
            int lastsize = mSelectedChannels.size();
            mSelectedChannels.clear();
            mSelectedChannels.addAll(selectChannels);
            mUnSelectedChannels.clear();
            mUnSelectedChannels.addAll(unSelectChannels);
            mChannelPagerAdapter.notifyDataSetChanged();
            slidingTab.notifyDataSetChanged();//update tabs
            index = -1;
            for (int i = 0; i < mSelectedChannels.size(); i++) {
                // Matching ignores case; a null code in either channel throws and is only logged.
                if (mSelectedChannels.get(i).channelCode.equalsIgnoreCase(curChannel.channelCode)) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                // Delayed 100 ms so the tab strip has rebuilt from the new list before the tab is
                // set.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int currentTab = slidingTab.getCurrentTab();
                            SLog.d("setCurrentItem, index: " + index + " lastIndex:" + currentTab);
                            // When the tab already sits at the index, setting it would not produce
                            // a new page selection, so selection events are posted directly
                            // instead.
                            if (currentTab == index) {
                                // Example: the list shrank from 6 to 5 and both the tab and the
                                // target are at 4, the new last position, so setCurrentTab(4) is
                                // called anyway.
                                if (index == mSelectedChannels.size() - 1 && lastsize > mSelectedChannels.size()) {
                                    slidingTab.setCurrentTab(index);
                                } else {
                                    String cur = mSelectedChannels.get(currentTab).channelCode;
                                    EventHelper.EventHelperHolder.instance.postTabSelect(cur, "click_chanel");
                                    BCNewsReportHelper.getInstance().onTabSelected(cur);
                                }
                            } else {
                                slidingTab.setCurrentTab(index);
                            }
                        } catch (Throwable e) {
                            SLog.e("onEditEvent", e);
                        }
                    }
                }, 100);

            }
            // Recomputes the strip's minimum width synchronously, as adjustMinWidthOfTab does
            // after layout.
            ViewGroup childAt = (ViewGroup) slidingTab.getChildAt(0);
            childAt.setMinimumWidth(0);
            childAt.measure(0, 0);
            childAt.setMinimumWidth((childAt.getMeasuredWidth() + ivAddChannel.getMeasuredWidth()));
        } catch (Throwable e) {
            SLog.e("onEditEvent", e);
        }
    }

    @Override
    public void onTabRefreshCompletedEvent() {

    }

    @Override
    public void onTabRefreshEvent(String channelCode, String reason) {
        // Refreshes carrying the reason "click_chanel" are ignored.
        if ("click_chanel".equals(reason)) {
            return;
        }
        try {
            // Selects the first tab whose code matches, ignoring case.
            for (int i = 0; i < mSelectedChannels.size(); i++) {
                if (mSelectedChannels.get(i).channelCode.equalsIgnoreCase(channelCode)) {
                    slidingTab.setCurrentTab(i);
                    return;
                }
            }
        } catch (Throwable e) {
            SLog.e("onSelectEvent", e);
        }
    }

    @Override
    public void onTabRefreshEvent(String channelCode, boolean needToast, String reason) {
    }

    @Override
    public void onTabDislike(String channelCode, int itemId) {
    }


    /**
     * Opens an article only when all six values are non-empty; otherwise it logs and returns.
     */
    public void startDetailActivity(String title, String articleUrl, String itemID, String reqId, String category, String shareUrl) {
        try {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(articleUrl) || TextUtils.isEmpty(itemID) || TextUtils.isEmpty(reqId) || TextUtils.isEmpty(category) || TextUtils.isEmpty(shareUrl)) {
                SLog.e("startDetailActivity param error");
                return;
            }
            BCNews news = new BCNews();
            news.article_url = articleUrl;
            news.title = title;
            news.item_id = itemID;
            news.channel = category;
            news.req_id = reqId;
            // The request id fills both req_id and bid.
            news.bid = reqId;
            news.share_url = shareUrl;
            // Position -1 is passed with the new-task flag.
            BcFeed.getFeedApi().startNewsActivity(mContext, news, category, -1, Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Throwable e) {
            SLog.e("startDetailActivity", e);
        }
    }

    public void onAdReport(int adId, Object adInfo) {
        // adInfo must be an AdInfo; anything else throws a ClassCastException, which is not caught
        // here.
        NewsNativeAd.collectEventUrls(adId, (AdInfo) adInfo);
    }

    /**
     * pause and resume reuse the hide and show paths, so their flag guards and reporting apply.
     */
    public void pause() {
        SLog.i("FeedListView pause obj: " + hashCode());
        feedListViewHide();
    }

    public void resume() {
        SLog.i("FeedListView resume obj: " + hashCode());
        feedListViewShow();
    }

    /**
     * Tears down in order: event-bus registration, pages, caches, lists, the tab strip, view
     * references, gift state, the presenter link, the scroll listener and pager children.
     */
    public void destroy() {
        try {
            SLog.i("FeedListView destroy obj: " + hashCode());
            EventHelper.EventHelperHolder.instance.unregisterListener(TAG);
            if (mChannelPagerAdapter != null) {
                mChannelPagerAdapter.destroy();
            }
            getContext();
            BCNewsReportHelper.getInstance().clearMemoryCache();
            EntityCache.getInstance().clear();
            if (mSelectedChannels != null) {
                mSelectedChannels.clear();
            }
            if (mUnSelectedChannels != null) {
                mUnSelectedChannels.clear();
            }
            if (slidingTab != null) {
                slidingTab.release();
                slidingTab = null;
            }
            ivAddChannel = null;
            rootView = null;
            tabDivider = null;
            mContext = null;
            BcFeed.clearMem();
            GiftHelper.get().destroy();
            if (mFeedListPresenter != null) {
                mFeedListPresenter.clearView();
            }
            if (mOnScrollChangedListener != null) {
                getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
            }
            if (mVpContent != null) {
                mVpContent.removeAllViews();
            }
            mCornucopiaListener = null;
        } catch (Throwable e) {
            SLog.e("destroy ", e);
        } finally {
            // Reset in finally, so even a failed teardown lets init run again.
            isInit = false;
        }

    }

    /**
     * Runs at most once until destroy clears isInit.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        SLog.i("FeedListView init obj: " + hashCode());
        isInit = true;
        // Registered under TAG, the same key destroy unregisters.
        EventHelper.EventHelperHolder.instance.registerListener(TAG, this);
        // Resets the shared show flag so the first visibility check can report a show.
        MemUtils.isListShow = false;
        startShowTime = System.currentTimeMillis();
        initData(context);
        GiftHelper.get().initAccount(context, new GiftHelper.InitAccountCallback() {
            @Override
            public void initAccount(boolean res) {
            }

            @Override
            public void addTabGoldbean(int bean) {
                SLog.i("addTabGoldbean,count: " + bean);
                // The count is shown on tab 0 only while another tab is current.
                if (slidingTab != null && slidingTab.getCurrentTab() != 0) {
                    FeedListView.this.setTabTitleIcon(bean);
                }
            }

            @Override
            public void switchTab(String tabType) {
                SLog.i("FeedListView addTabGoldbean,switchTab tabType = " + tabType + " hash: " + FeedListView.this.hashCode());
                // Switches tabs, and for "cornucopia" also notifies the cornucopia listener when
                // one is set.
                FeedListView.this.switchTabView(tabType);
                if (mCornucopiaListener != null && "cornucopia".equals(tabType)) {
                    mCornucopiaListener.inCornucopia();
                }
            }
        });
        SLog.i("FeedListView init " + hashCode());
    }

    @Override
    public void onItemRead(String articleUrl, int readPer, String req_id, String itemId, String tab, String source) {

    }

    public void setTabVisibility(boolean isShow) {
        // GONE removes the tab row from layout instead of only hiding it; nothing happens if the
        // layout lacks this view.
        View tabChannel = findViewById(R.id.tab_channel_layout);
        if (tabChannel != null) {
            if (isShow) {
                tabChannel.setVisibility(View.VISIBLE);
            } else {
                tabChannel.setVisibility(View.GONE);
            }
        }
    }

    public void setNightMode(boolean isNightMode) {
        // Saved first, so initListener applies the same mode on a later build; 1 selects the night
        // theme and 0 the day theme.
        FeedConfig.putBoolean("k_night_mode", isNightMode);
        if (isNightMode) {
            changeTheme(1);
        } else {
            changeTheme(0);
        }
    }

    public void setFeedEventListener(final OnFeedEventListener listener) {
        BCNewsReportHelper.getInstance().setFeedEventListener(listener);
    }

    /**
     * Before the pager exists, falls back to the first selected channel, then to "all".
     */
    public String getCurrentChannelCode() {
        if (mVpContent == null) {
            if (mSelectedChannels != null && mSelectedChannels.size() > 0) {
                return mSelectedChannels.get(0).channelCode;
            }
            return "all";
        }
        int curIndex = mVpContent.getCurrentItem();
        // A pager index outside the list also yields "all".
        if (mSelectedChannels != null && mSelectedChannels.size() > curIndex) {
            return mSelectedChannels.get(curIndex).channelCode;
        }
        return "all";
    }

    public void setTabTitleIcon(int bean) {
        // Stored in MemUtils as well as shown on tab 0.
        MemUtils.setGiftNum(bean);
        if (slidingTab != null) {
            slidingTab.setTabTitleIcon(0, bean);
        }
    }

    /**
     * Unlike the edit and refresh handlers, matching here is case-sensitive and skips null or
     * empty codes.
     */
    public void switchTabView(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                int curIndex = -1;
                for (int i = 0; i < mSelectedChannels.size(); i++) {
                    Channel channel = mSelectedChannels.get(i);
                    if (channel != null && !TextUtils.isEmpty(channel.channelCode) && channel.channelCode.equals(key)) {
                        curIndex = i;
                        break;
                    }
                }
                if (slidingTab != null) {
                    if (curIndex != -1) {
                        slidingTab.setCurrentTab(curIndex);
                        SLog.i("switchTab index " + curIndex + " key: " + key);
                    } else {
                        // An unknown key selects tab 0.
                        slidingTab.setCurrentTab(0);
                        SLog.i("switchTab index error, switch default index 0, key: " + key + " hash: " + hashCode());
                    }
                }
            } else {
                // An empty or null key only logs and leaves the tab unchanged.
                SLog.e(TAG, "switchTabView key: " + key);
            }
        } catch (Throwable e) {
            SLog.e("switchTab index:" + index, e);
        }
    }
}
