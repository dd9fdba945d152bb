/*
 * Shows one channel's news list in a pull-to-refresh RecyclerView and drives a NewsPresenter that
 * loads local or remote news. Results come back through onGetNewsListSuccess and onError: a
 * refresh replaces mNewsList, and a load-more appends to it. mNewsList backs the adapter, so every
 * change to it must be followed by a matching adapter notify call on the main thread. Tab events
 * arrive from a shared event helper, where the page registers under its hash code in initData and
 * unregisters in destroy; the constructor must run first, then initData, and destroy last. Row
 * exposure is tracked by attach/detach and scroll listeners, which measure each row's visible
 * percentage with getVisibilityPercents and send show-valid or not-valid reports from
 * checkShowValid and report.
 */
package com.hs.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.bms.utils.Channel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.hs.feed.presenter.NewsPresenter;
import com.hs.feed.presenter.view.NewsView;
import com.hs.feed.constants.Constant;
import com.hs.feed.loader.BcFeed;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityUtil;
import com.hs.feed.ui.adapter.BCNewsListAdapter;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NewsRecordHelper;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;
import com.hs.uikit.TipView;
import com.hs.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.hs.uikit.powerfulrecyclerview.Separator;
import com.hs.uikit.refreshlayout.BGARefreshLayout;
import com.hs.uikit.refreshlayout.NormalRefreshViewHolder;

import app.events.AppGlobals;
import app.events.EventHelper.EventHelperHolder;
import app.events.FeedConfig;
import app.events.LocationUtil;
import app.events.NetworkUtils2;
import app.events.ThemeColors;
import app.events.ThreadManager;
import app.listener.TabEventListener;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, the refresh layout's delegate, the adapter's load-more listener, a
 * tab event listener and a gold bean listener, all on this one object.
 */
public class FeedPageView extends AbsFeedPageView implements
        TabEventListener, BaseQuickAdapter.RequestLoadMoreListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, NewsView<BCNews>,
        GiftHelper.OnGoldBeanChangedListener {

    public static final String TAG = "FeedPageView";


    public TipView mTipView;
    /**
     * Created once and reused; each qualifying refresh result moves its index to mark where a
     * divider is drawn.
     */
    public DividerSeparator mSeparator;
    public RotateAnimation mRotateAnimation;
    public FrameLayout mFlContent;
    public PowerfulRecyclerView mRvNews;
    public BGARefreshLayout mRefreshLayout;
    public View rootView;
    public StateView mStateView;

    //Presenter
    public NewsPresenter mPresenter;

    /**
     * Constructor context, used for string lookups, network checks and the launched dislike
     * screen.
     */
    public Context mContext;
    /**
     * Set by initData; every tab, read, dislike and scroll-to-top event is compared with it, so
     * only this channel's page reacts.
     */
    public String mChannelCode;
    /**
     * Measured once in initView and read in the attach log line.
     */
    public int winHeight;
    /**
     * Backing list handed to the adapter. Refresh clears and refills it, load-more appends to it,
     * and dislike, the refresh marker row and gold bean removal each delete a single row.
     */
    public List<BCNews> mNewsList = new ArrayList<>();
    /**
     * Null until initListener runs; changeTheme checks for null because initView calls it before
     * any adapter exists.
     */
    public BaseQuickAdapter mNewsAdapter;

    public boolean isVideoList;
    public FeedGridLayoutManager mFeedGridLayoutManager;
    public NormalRefreshViewHolder mRefreshViewHolder;

    // 上次点击的时间。单位：ms
    public static long lastClickTime;
    /**
     * In milliseconds; it is both the double-click window and the minimum time a row must stay
     * half visible before its detach is not reported as a short show.
     */
    public static final int TIME = 500;
    /**
     * Set when an animated tab refresh starts and cleared by postRefreshCompletedEvent, so the
     * completion event is posted at most once per refresh.
     */
    public boolean isClickTabRefreshing;
    /**
     * Stored by the animated tab refresh; onGetNewsListSuccess posts completion only when it is
     * true, while onError posts it whenever isClickTabRefreshing is set.
     */
    public boolean isHomeTabRefresh;

    /**
     * Recorded only when initData starts the "all" channel's load with a true flag; while the list
     * is still empty, onTabRefreshEvent ignores requests arriving within 3 s of it.
     */
    public long startLoadTime;

    public FeedPageView(Context context) {
        this(context, null);
    }

    public FeedPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are built before the presenter, and the presenter receives this page as its view.
     * Listeners and the adapter wait for initData.
     */
    public FeedPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
        mPresenter = createPresenter();
    }

    /**
     * One scroll listener per attached row, keyed by ad_id + item_id as string concatenation, so a
     * null part appears as the text "null". A second row with the same key replaces the stored
     * entry. checkShowValid reports only while a row's key is present.
     */
    public HashMap<String, ViewTreeObserver.OnScrollChangedListener> map = new HashMap<>();



    /**
     * Inflates the layout, wires the refresh header to the list, then applies the theme. The
     * adapter is created later, in initListener.
     */
    private void initView(Context context) {

        // Inflating with this page as root attaches the layout's children directly to this
        // FrameLayout, and the call returns this page itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_fragment_news_list, this);

        mTipView = (TipView) findViewById(R.id.tip_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mRvNews = (PowerfulRecyclerView) findViewById(R.id.rv_news);

        // The state view is added after inflation, so as the last child it draws above the list
        // and can cover it with retry or empty screens.
        initStateView();

        // Starts with index 0, so hasSplitter is true only for position 0 until a refresh result
        // sets another index.
        mSeparator = new DividerSeparator();

        // The refresh layout calls back onBGARefreshLayoutBeginRefreshing here whenever a header
        // refresh starts.
        mRefreshLayout.setDelegate(this);

        // Span count 1 gives a single-column list; report later reads the first and last visible
        // positions from this manager.
        mFeedGridLayoutManager = new FeedGridLayoutManager(mContext, 1);
        mRvNews.setLayoutManager(mFeedGridLayoutManager);

        mRefreshViewHolder = new NormalRefreshViewHolder(mContext, true);
        //下拉刷新文字
        mRefreshViewHolder.setPullDownRefreshText(AppGlobals.getString(R.string.refresh_pull_down_text));
        //释放更新文字
        mRefreshViewHolder.setReleaseRefreshText(AppGlobals.getString(R.string.refresh_release_text));
        //正在刷新中的文字
        mRefreshViewHolder.setRefreshingText(AppGlobals.getString(R.string.refresh_ing_text));

        mRefreshViewHolder.setDistanceScale(0.8f);

        // The header holder's texts must be set before it is handed to the layout.
        mRefreshLayout.setRefreshViewHolder(mRefreshViewHolder);
        //绑定recycleview
        mRefreshLayout.bindRecyclerView(mRvNews);
        // The tip view is themed together with the list in changeTheme.
        mRefreshLayout.setTipView(mTipView);

        // Runs while mNewsAdapter is still null; changeTheme skips the adapter redraw in that
        // case.
        changeTheme();
        winHeight = LocationUtil.getWindowHeight(mContext);
    }


    /**
     * The state view fills the whole page; the callbacks switch it between content, retry and
     * empty states.
     */
    private void initStateView() {

        mStateView = new StateView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mStateView, params);

    }


    private void initValue() {
        isVideoList = false;
    }


    /**
     * Called from the constructor, so an override runs before any subclass field initializers.
     */
    public NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }


    /**
     * Only the "all" channel starts loading here; other channels stay empty until a tab refresh
     * event arrives. For that channel the flag passed to loadLocalNews is false for the two listed
     * app ids and true otherwise, and only the true path records startLoadTime.
     */
    @Override
    public void initData(String tabId) {

        mChannelCode = tabId;

        mStateView.showContent();

        isVideoList = false;

        // Must run before any presenter result arrives, because it creates mNewsAdapter, which the
        // success and error callbacks use.
        initListener();

        if ("all".equals(tabId)) {
            if("gnyp".equals(MemUtils.getAppId())||"gnyp2".equals(MemUtils.getAppId())){
                mPresenter.loadLocalNews(tabId, false);
            }else {
                startLoadTime = System.currentTimeMillis();
                mPresenter.loadLocalNews(tabId, true);
            }

        }

    }


    /**
     * Registers for events, creates the adapter over mNewsList, and installs the click, retry,
     * load-more, attach/detach and scroll listeners. destroy undoes most of these.
     */
    private void initListener() {

        // The key is this page's hash code as a string; unregisterEventBus removes the same key.
        registerEventBus();

        // Lets GiftHelper call removeExistedGoldBean on this page.
        GiftHelper.get().addDiscoverGoldBeanListener(this);

        mNewsAdapter = new BCNewsListAdapter(mChannelCode, mNewsList);
        // Retry chooses its report tag and trigger by comparing the state view's current message
        // with the network-unavailable text. A retry screen shown by postRefresh or a failed
        // offline refresh reports "retry_asne" and posts "click_retry_net"; any other message,
        // such as an error from onError, takes the data branch.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (null != mContext && !mContext.getString(R.string.net_unavailable_detail)
                        .equals(mStateView.getErrorMsg())) {
                    BCNewsReportHelper.getInstance().reportActivePv("retry_asde", mChannelCode, null);

                    postRefresh(mChannelCode,"click_retry_data");
                }else {
                    BCNewsReportHelper.getInstance().reportActivePv("retry_asne", mChannelCode, null);
                    postRefresh(mChannelCode,"click_retry_net");
                }

            }
        });
        mRvNews.setAdapter(mNewsAdapter);
        // Row clicks are filtered in order: bounds, the refresh marker row, the double-click
        // window, ad rows and rows without an item id. Only a row that passes all of these is
        // opened and announced as read.
        mNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A position outside mNewsList returns without doing anything.
                if (position < 0 || position >= mNewsList.size()) {
                    return;
                }

                final BCNews news = mNewsList.get(position);

                // A row titled with the last_refresh string acts as a refresh marker. It is
                // removed and a refresh is posted, and this runs before the double-click check, so
                // marker taps are never throttled.
                if (AppGlobals.getString(R.string.last_refresh).equals(news.title)) {
                    mNewsList.remove(position);
                    mNewsAdapter.notifyItemRemoved(position);
                    postRefresh(mChannelCode,"click_refresh_item");
                    return;
                }

                // An accepted tap also moves lastClickTime, which starts a new window.
                if (isFastDoubleClick()) {
                    return;
                }

                // Rows with an ad id are logged and not opened by a row click.
                if (!TextUtils.isEmpty(news.ad_id)) {
                    SLog.e("error aid: " + news.ad_id);
                    return;

                }

                // Rows without an item id are also not opened, and no read event is posted for
                // them.
                if (TextUtils.isEmpty(news.item_id)) {
                    SLog.e(" item_id is empty ");
                    return;
                }

                if (null != mPresenter) {
                    mPresenter.openNews(news, mChannelCode, position);
                }
                if (position != -1) {

                    // The read event comes back through onItemRead, which marks the row clicked if
                    // the same item still sits at that position.
                    EventHelperHolder.instance.postItemRead(mChannelCode, position, news.item_id, news.article_url, news.req_id, news.title);
                }


            }



        });


        // A child-view tap handles dislike. Ad rows are dropped from the channel's cached list on
        // a worker thread and then a tab dislike event is posted. Other rows open the dislike
        // screen.
        mNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final BCNews news = mNewsList.get(position);
                if (!TextUtils.isEmpty(news.ad_id)) {
                    // The cache work runs off the main thread; the visible row is removed later in
                    // onTabDislike on the main handler.
                    ThreadManager.getNormalExecutor().submit(new Threadable("onItemChildClick", false) {
                        @Override
                        public void doFire() {
                            List<BCNews> curNews = MemUtils.getCurNews(mChannelCode);
                            if (curNews != null && curNews.size()>0) {
                                int curP = -1;
                                // Finds the first cached item with the same ad id; curP stays -1
                                // when there is no match.
                                for (int i = 0; i < curNews.size(); i++) {
                                    if (TextUtils.isEmpty(news.ad_id) || !news.ad_id.equals(curNews.get(i).ad_id)) {
                                        continue;
                                    }
                                    curP = i;
                                    break;
                                }
                                if (curP != -1) {
                                    curNews.remove(curP);
                                    // Stored records for the channel are deleted first and then
                                    // rewritten from the shortened list, so the stored copy
                                    // matches the in-memory cache.
                                    NewsRecordHelper.deleteALL(mChannelCode);
                                    NewsRecordHelper.save(mChannelCode, EntityUtil.newsListToString(NewsRecordHelper.getSaveBcNewList(curNews)));
                                }
                            }
                            // Posted whether or not a cached match was found, so the visible row
                            // is removed either way.
                            EventHelperHolder.instance.postTabDislike(mChannelCode, position);
                        }
                    });
                } else {
                    BcFeed.getFeedApi().startDislikeActivity(mContext, position, news, mChannelCode, -1);
                }

            }
        });


        mNewsAdapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the list nears its end; the refresh layout's
        // own load-more is turned off in onBGARefreshLayoutBeginLoadingMore.
        mNewsAdapter.setOnLoadMoreListener(this, mRvNews);

        // Exposure tracking starts when a row is attached and ends when it is detached. Both paths
        // do nothing while MemUtils.isListShow is false, and each catches and logs any Throwable.
        mRvNews.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                int position = mRvNews.getChildAdapterPosition(view);
                try {
                    if (!MemUtils.isListShow) {
                        SLog.i("listview not show!");
                        return;
                    }
                    if (mNewsList.size() <= position) {
                        return;
                    }

                    BCNews news = mNewsList.get(position);
                    if (null == news) {
                        return;
                    }
                    // The news is stored on the row's view, so detach and checkShowValid can find
                    // it without an adapter position.
                    view.setTag(news);
                    // The map entry is put before the listener is added, because checkShowValid
                    // reports only while this key is present.
                    map.put(news.ad_id + news.item_id, new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            checkShowValid(view, 1);
                        }
                    });
                    SLog.i("onChildView AttachedToWindow news:" + news.title + " id: " + news.ad_id + news.item_id + " height:" + getHeight() + " wndHeight：" + LocationUtil.getWindowHeight(mContext) + " height: " + getHeight() * 100.0F / winHeight + " isFullScreen:" + MemUtils.isFullScreen);
                    view.getViewTreeObserver().addOnScrollChangedListener(map.get(news.ad_id + news.item_id));
                    // An immediate check starts the half-show timer for a row that is already
                    // mostly visible, without waiting for a scroll.
                    checkShowValid(view, 1);
                } catch (Throwable e) {
                    SLog.e(e.getLocalizedMessage(),e);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    if (!MemUtils.isListShow) {
                        SLog.i("listview not show!");
                        return;
                    }
                    BCNews news = (BCNews) view.getTag();
                    if (null == news) {
                        return;
                    }
                    SLog.i("onChildView DetachedFromWindow news:" + news.title + " id: " + news.ad_id + news.item_id);
                    // The listener is found by the same key used at attach, then removed from both
                    // the view tree and the map.
                    ViewTreeObserver.OnScrollChangedListener listener = map.get(news.ad_id + news.item_id);
                    if (null != listener) {
                        view.getViewTreeObserver().removeOnScrollChangedListener(listener);
                        map.remove(news.ad_id + news.item_id);
                    }
                    long showTime = news.getHalfShow();
                    // This catches a row that never started its half-show timer or left within
                    // TIME ms. For example, a timer set at 1000 and a detach at 1300 gives 300 <
                    // 500, so the row is reported not valid if it is still partly visible.
                    if (showTime == 0 || Math.abs(System.currentTimeMillis() - showTime) < TIME) { // 展示不足TIME毫秒就离开
                        int percent = getVisibilityPercents(view, news);
                        SLog.d("onChildViewDetachedFromWindow reportnotvalid leave small 500ms " + news.title + news.item_id + " percent:" + percent);
                        if (!TextUtils.isEmpty(news.item_id) && percent > 0) {
                            BCNewsReportHelper.getInstance().reportShowNotValid(news, mChannelCode, false);
                        }

                    }
                    // The timer is reset so the next attach of this item starts from zero.
                    news.setHalfShow(0);
                } catch (Throwable e) {
                    SLog.e(e.getLocalizedMessage(),e);
                }

            }
        });


        mRvNews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, report scans the visible rows 1500 ms later, giving the
                // layout time to settle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mNewsList != null && mNewsList.size() > 0) {
                        mRvNews.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                report("onScrollStateChanged");
                            }
                        }, 1500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll delta is forwarded to the event helper; this page's own
                // onScrolled(int, int) does nothing.
                EventHelperHolder.instance.dispatchScrolled(dx, dy);
            }
        });
    }

    /**
     * Stores the exp ids of the first item whose runtime class is exactly BCNews, so subclasses
     * are skipped; empty or null lists store nothing.
     */
    private void saveExpsIds(List<BCNews> list) {

        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (BCNews news : list) {
            if (news.getClass() == BCNews.class) {
                MemUtils.putExp_ids(news.getExp_ids());
                break;
            }
        }
    }


    /**
     * Releases listeners, the presenter and the state view. It must be the last call, since
     * mStateView and mPresenter are null afterwards and later callbacks that use them would fail.
     */
    @Override
    public void destroy() {

        unregisterEventBus();

        GiftHelper.get().removeDiscoverGoldBeanListener(this);
        mRvNews.setSeparator(null);
        mNewsAdapter.setOnLoadMoreListener(null, null);
        mRefreshLayout.setDelegate(null);

        if (null != mPresenter) {
            mPresenter.destroy();
            mPresenter = null;
        }

        mStateView.setOnRetryClickListener(null);
        mStateView = null;

        // Drops all stored per-row scroll listeners at once.
        map.clear();
    }



    @Override
    public void onScrolled(int dx, int dy) {

    }



    /**
     * Reapplies theme colors to the list, tip view, header and state view, and redraws the rows
     * once the adapter exists.
     */
    @Override
    public void changeTheme() {

        // 刷新列表
        mRvNews.setTheme();

        mTipView.setTheme();
        mRefreshViewHolder.changeTheme();

        if (ThemeColors.themeMode == 1) {
            setBackgroundColor(ThemeColors.pageBackground);
        } else {
            setBackgroundColor(ThemeColors.pageBackground);
        }

        if (mNewsAdapter != null) {
            mNewsAdapter.notifyDataSetChanged();
        }

        mStateView.changeTheme();

    }

    /**
     * For triggers that Constant.isAutoTiggerPull accepts, being offline shows the network retry
     * screen immediately and nothing is posted. Every other trigger is posted as a tab refresh
     * with isHomeTabRefresh false.
     */
    @Override
    public void postRefresh(String curChannelCode, String trigger) {
        if (Constant.isAutoTiggerPull(trigger)) {
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                SLog.e("network is not connected trigger:" + trigger + " channel:" + curChannelCode);
                mStateView.showRetry(mContext.getString(R.string.net_unavailable_detail));
                return;
            }
        }
        EventHelperHolder.instance.postTabRefresh(curChannelCode, false, trigger);
    }

    /**
     * The tab callbacks with empty bodies here take no action on this page.
     */
    @Override
    public void onTabSelectUI(String curChannelCode) {
    }


    @Override
    public void onTabReSelectUI(String curChannelCode) {
    }

    @Override
    public void onTabRefreshCompletedEvent() {

    }

    @Override
    public void onTabEditEvent(List<Channel> list, List<Channel> list1, Channel channel) {
    }


    @Override
    public void onSwitchTabViewUI(String channelCode) {
    }

    @Override
    public void onFeedListViewHideUI() {
    }

    public void onAdReport(int index, Object object) {
    }

    @Override
    public void onInitConf() {
    }

    /**
     * Ignores other channels and refreshes already in progress. With
     * MemUtils.mRefreshAnimationSwtich off, it loads remote news silently without the header. With
     * it on, it scrolls to the top and starts the header, and the load starts from
     * onBGARefreshLayoutBeginRefreshing.
     */
    @Override
    public void onTabRefreshEvent(String channelCode, boolean isHomeTabRefresh, String trigger) {
        if (!channelCode.equals(mChannelCode)
                || mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            return;
        }
        // 静默刷新由MemUtils.mRefreshAnimationSwtich控制
        if (!MemUtils.mRefreshAnimationSwtich) {
            SLog.i("mRefreshAnimationSwtich false");
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    // When offline, a silent refresh shows the retry screen after 1000 ms only if
                    // no rows are shown; existing rows stay as they are.
                    if (mNewsList != null && mNewsList.size() == 0) {
                        mStateView.showRetry(1000L, mContext.getString(R.string.net_unavailable_detail));
                    }
                }
                return;
            }

            if (null == mPresenter) {
                return;
            }
            mPresenter.loadRemoteNews(mChannelCode, trigger, 0);
        } else {
            // Marks this as a tab-started refresh so the completion event is posted once the
            // result or error arrives.
            isClickTabRefreshing = true;
            this.isHomeTabRefresh = isHomeTabRefresh;
            mRvNews.scrollToPosition(0);
            mRefreshLayout.beginRefreshing(trigger);
        }

    }

    /**
     * Chooses between a local load, a header refresh or just a redraw, using the channel's last
     * refresh time from FeedConfig and MemUtils.getRefreshInterval. It is skipped while a remote
     * load is running. Math.abs means a last time set in the future also counts by its distance.
     */
    @Override
    public void onTabRefreshEvent(String channelCode, String trigger) {
        if (channelCode.equals(mChannelCode) && !mPresenter.isRemoteLoading()) {
            long lastRefreshTime = FeedConfig.getLong(mChannelCode, 0L);
            // With no rows yet, the choice is between two local loads. For example, with an
            // interval of 10 minutes, a last refresh 12 minutes ago and the network up, the flag
            // is true; 5 minutes ago or offline gives false.
            if (mNewsAdapter.getData().size() == 0) {
                if (System.currentTimeMillis() - startLoadTime < 3000L) {
                    SLog.w("request small than 3s");
                    return;
                }
                if (Math.abs(System.currentTimeMillis() - lastRefreshTime) >= MemUtils.getRefreshInterval()
                        && NetworkUtils2.isNetworkAvailable(mContext)) {
                    String message = "loadData true " + mChannelCode + ",cur:" + System.currentTimeMillis()
                            + ",last:" + lastRefreshTime + " interval: " + MemUtils.getRefreshInterval()
                            + "trigger: " + trigger;
                    mPresenter.loadLocalNews(mChannelCode, true);
                } else {
                    String message = "loadData false " + mChannelCode + ",cur:" + System.currentTimeMillis()
                            + ",last:" + lastRefreshTime + " interval: " + MemUtils.getRefreshInterval()
                            + "trigger: " + trigger;
                    mPresenter.loadLocalNews(mChannelCode, false);
                }
            } else if (Math.abs(System.currentTimeMillis() - lastRefreshTime) >= MemUtils.getRefreshInterval()
                    && NetworkUtils2.isNetworkAvailable(mContext)) {
                String message = "mRefreshLayout.beginRefreshing() " + mChannelCode + ",cur:"
                        + System.currentTimeMillis() + ",last:" + lastRefreshTime + " interval: "
                        + MemUtils.getRefreshInterval() + "trigger: " + trigger;
                mRvNews.scrollToPosition(0);
                mRefreshLayout.beginRefreshing(trigger);
            } else {
                String message = "mnotifyDataSetChanged " + mChannelCode + ",cur:" + System.currentTimeMillis()
                        + ",last" + lastRefreshTime + " interval: " + MemUtils.getRefreshInterval()
                        + "trigger: " + trigger;
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts completion only when a tab refresh set the flag, then clears it so repeated callbacks
     * post nothing.
     */
    private void postRefreshCompletedEvent() {
        if (isClickTabRefreshing) {
            EventHelperHolder.instance.postTabRefreshCompleted();
            isClickTabRefreshing = false;
        }
    }

    /**
     * When offline, an open header is closed with the network message, and the retry screen, shown
     * only for an empty list, waits 1800 ms. When online, a remote load is started unless the
     * presenter was already released by destroy.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout, String trigger) {

        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            long delay = 0;
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                delay += 1800;
                mRefreshLayout.endRefreshing(mContext.getString(R.string.net_unavailable_detail));
            }
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                if (mNewsList != null && mNewsList.size() == 0) {
                    mStateView.showRetry(delay, mContext.getString(R.string.net_unavailable_detail));
                }
            }
            return;
        }

        if (null == mPresenter) {
            return;
        }
        mPresenter.loadRemoteNews(mChannelCode, trigger, 0);
    }

    /**
     * Returning false leaves paging to the adapter's load-more listener.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * On a worker thread, confirms that the item at the given position still has the clicked item
     * id before marking it clicked. A different row now at that position is left untouched. The
     * redraw is posted to the main handler.
     */
    @Override
    public void onItemRead(String channelCode, int postion, String itemid, String articleUrl, String reqId, String title) {
        if (channelCode.equals(mChannelCode)) {
            SLog.i("onItemReadEvent");
            ThreadManager.getNormalExecutor().submit(new Threadable("onItemReadEvent", false) {
                @Override
                public void doFire() {

                    if (null == mNewsList || postion >= mNewsList.size()) {
                        return;
                    }
                    BCNews news = mNewsList.get(postion);
                    if (news == null) {
                        return;
                    }
                    if (null == news.item_id || !news.item_id.equals(itemid)) {
                        return;
                    }
                    news.is_click = true;
                    AppGlobals.getMainHandler().post(new Threadable("ui onTtemReadEvent", false) {
                        @Override
                        public void doFire() {
                            SLog.i("onItemReadEvent onNext pos:" + postion);
                            mNewsAdapter.notifyItemChanged(postion);
                            mNewsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes the row at the given position on the main thread and shows the dislike toast. It
     * relies on the position still matching the row that was disliked.
     */
    @Override
    public void onTabDislike(String channelCode, final int position) {
        if (channelCode.equals(mChannelCode)) {
            SLog.i("onTabDislikeEvent");
            AppGlobals.getMainHandler().post(new Threadable("ui onTabDislikeEvent", false) {
                @Override
                public void doFire() {
                    SLog.i("onTabDislikeEvent onNext pos:" + position);
                    mNewsList.remove(position);
                    mNewsAdapter.notifyItemRemoved(position);
                    mNewsAdapter.notifyDataSetChanged();
                    AppGlobals.showToast(AppGlobals.getString(R.string.dislike_tip), 0);
                }
            });
        }
    }

    @Override
    public void onReplaceFragment(int index, Intent intent) {
    }

    /**
     * Requests the next page with the "load_more" trigger. Results carry this trigger back, and
     * the callbacks test it with Constant.isLoadMore to choose the append path.
     */
    @Override
    public void onLoadMoreRequested() {
        SLog.i("onLoadMoreRequested");
        if (null != mPresenter) {
            mPresenter.loadRemoteNews(mChannelCode, "load_more", 0);
        }
    }

    /**
     * For a refresh, an open header is closed with the error and the retry screen is delayed 1600
     * ms. The retry screen appears only when no rows are shown, so existing rows stay visible.
     * Completion is posted and exposure is rescanned after 2500 ms. For a load-more, the adapter's
     * footer is marked failed and the error is shown as a toast.
     */
    @Override
    public void onError(String errorInfo, String trigger) {

        SLog.i("onGetNewsListSuccess msg: " + errorInfo + " trigger:" + trigger);
        if (!Constant.isLoadMore(trigger)) {
            long delay = 0;
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                delay += 1600;
                mRefreshLayout.endRefreshing(errorInfo);
            }
            if (ListUtils.isEmpty(mNewsList)) {
                mStateView.showRetry(delay, errorInfo);
            }
            postRefreshCompletedEvent();
            mRvNews.postDelayed(new Runnable() {
                @Override
                public void run() {
                    report("onGetNewsListSuccess");
                }
            }, 2500);
        } else {
            mNewsAdapter.loadMoreFail();
            AppGlobals.showToast(errorInfo, 0);
        }
    }

    /**
     * A refresh replaces the whole list; a load-more appends. An empty refresh over an empty list
     * shows the empty screen, while an empty refresh over existing rows keeps them and shows the
     * no-news toast.
     */
    @Override
    public void onGetNewsListSuccess(List<BCNews> list, int newsViewType, int count, String tipInfo, String trigger) {
        SLog.i("onGetNewsListSuccess index:" + newsViewType + " tipInfo: " + tipInfo + " trigger:" + trigger);
        if (!Constant.isLoadMore(trigger)) {
            mRefreshLayout.endRefreshing(tipInfo);
            if (isHomeTabRefresh) {
                postRefreshCompletedEvent();
            }
            if (ListUtils.isEmpty(mNewsList)) {
                if (ListUtils.isEmpty(list)) {
                    mStateView.showEmpty();
                    return;
                } else {
                    mStateView.showContent();
                }
            } else {
                mStateView.showContent();
            }
            if (ListUtils.isEmpty(list)) {
                AppGlobals.showToast(AppGlobals.getString(R.string.no_news_now), 0);
                return;
            }
            //保存
            saveExpsIds(list);
            // Cleared before refilling, because a refresh result is the complete new list.
            mNewsList.clear();
            mNewsList.addAll(list);
            SLog.i("size:" + mNewsList.size() + ",trigger" + trigger);

            // newsViewType is used as the divider index only when it is not -1, not 0 and differs
            // from the result size. For example, 20 items with newsViewType 8 draw splitters at
            // positions 7 and 8. Otherwise any separator set by an earlier refresh stays in place.
            if (newsViewType != -1 && newsViewType != 0 && list.size() != newsViewType) {
                mSeparator.setIndex(newsViewType);
                mRvNews.setSeparator(mSeparator);
            }
            mNewsAdapter.notifyDataSetChanged();
            // A newsViewType of -1 skips the delayed exposure report.
            if (newsViewType != -1) {
                mRvNews.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        report("onGetNewsListSuccess");
                    }
                }, 2500);
            }
        } else {
            if (ListUtils.isEmpty(list)) {
                // An empty page ends paging on the adapter's footer.
                mNewsAdapter.loadMoreEnd();
                return;
            } else {
                mNewsAdapter.loadMoreComplete();
                saveExpsIds(list);
                int size = mNewsList.size();
                mNewsList.addAll(list);
                // Only the new range is announced. For example, 20 existing rows plus 10 new ones
                // insert at position 20 with a count of 10.
                mNewsAdapter.notifyItemRangeInserted(size, mNewsList.size() - size);
            }
        }
        getContext();
    }

    /**
     * Measures from the last accepted tap. With lastClickTime at 10000, a tap at 10300 is blocked
     * and leaves the time unchanged, while a tap at 10600 passes and stores 10600. An interval of
     * zero or less also passes.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (0 < interval && interval < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 计算 view 的可见百分比
     */
    public int getVisibilityPercents(View view, BCNews bcNews) {

        // A view with no part on screen returns 0. A zero height also returns 0, which avoids
        // dividing by zero below.
        Rect visibilityRect = new Rect();
        if (!view.getLocalVisibleRect(visibilityRect)) {
            return 0;
        }

        int height = view.getHeight();

        if (height == 0) {
            return 0;
        }

        int viewVisibleHeight = visibilityRect.height();

        int viewVisibleHeightPercentage = 100;

        // A top edge above zero means the view is clipped at the top. For example, height 200 and
        // top 50 give (200 - 50) * 100 / 200 = 75. Integer division truncates, so 199 of 200
        // pixels gives 99.
        if (viewIsPartiallyHiddenTop(visibilityRect)) {
            // view is partially hidden behind the top edge
            viewVisibleHeightPercentage = (height - visibilityRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(visibilityRect, height)) {
            // When clipped at the bottom, bottom 120 of height 200 gives 60; a fully shown view
            // keeps 100.
            viewVisibleHeightPercentage = visibilityRect.bottom * 100 / height;
        }

        SLog.d("getVisibilityPercents, top::" + visibilityRect.top
                + " bottom:" + visibilityRect.bottom + " height:"
                + viewVisibleHeight + " height: " + height + " percent: "
                + viewVisibleHeightPercentage + " title: " + bcNews.title);

        return viewVisibleHeightPercentage;
    }

    /**
     * True when part of the view is hidden above its visible rect.
     */
    private boolean viewIsPartiallyHiddenTop(Rect visibilityRect) {
        int top = visibilityRect.top;
        if (top > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the visible rect ends inside the view's height, meaning the lower part is hidden.
     */
    private boolean viewIsPartiallyHiddenBottom(Rect visibilityRect, int height) {
        int bottom = visibilityRect.bottom;
        if (bottom > 0 && bottom < height) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * On the main thread, removes only the first GoldBean row in mNewsList; if there is none,
     * nothing changes.
     */
    @Override
    public void removeExistedGoldBean() {
        AppGlobals.getMainHandler().post(new Threadable("removeExistedGoldBean", false) {
            @Override
            public void doFire() {
                int index = 0;
                boolean hasGoldBean = false;
                if (!mNewsList.isEmpty()) {
                    for (int i = 0; i < mNewsList.size(); i++) {
                        if (mNewsList.get(i) instanceof GiftHelper.GoldBean) {
                            index = i;
                            hasGoldBean = true;
                            break;
                        }
                    }
                }
                if (hasGoldBean) {
                    mNewsList.remove(index);
                    mNewsAdapter.notifyItemRemoved(index);
                }
            }
        });
    }

    /**
     * Runs a full exposure scan of the visible rows, tagged with the onPvEventFirst source.
     */
    @Override
    public void onActivePvEvent() {
        report("onPvEventFirst");
    }

    /**
     * Scans the laid-out visible rows. Above 50% visible, an ad is reported valid, and a news item
     * is reported valid unless neither MemUtils.activePv nor MemUtils.isFullScreen is set, in
     * which case it is reported not valid with the true flag. Between 10% and 50% a news item is
     * reported not valid. Exactly 50% or 10% and below report nothing.
     */
    @Override
    public void report(String from) {
        try {
            if (!MemUtils.isListShow) {
                SLog.i("listview not show!");
                return;
            }
            SLog.i("report, from:" + from);
            int firstPosition = mFeedGridLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mFeedGridLayoutManager.findLastVisibleItemPosition();

            if (firstPosition > -1) {
                for (int i = firstPosition; i <= lastPosition; i++) {
                    RecyclerView.ViewHolder viewHolder = mRvNews.findViewHolderForAdapterPosition(i);
                    View child = null;
                    if (viewHolder != null) {
                        child = viewHolder.itemView;
                    }
                    // Rows without a view holder, or beyond mNewsList, are skipped.
                    if (child != null && i < mNewsList.size()) {

                        BCNews bcNews = mNewsList.get(i);
                        int percent = getVisibilityPercents(child, bcNews);
                        if (percent > 50) {
                            if (!TextUtils.isEmpty(bcNews.getAdId())) {
                                BCNewsReportHelper.getInstance().reportAdShowValid(bcNews, mChannelCode);
                            } else if (!TextUtils.isEmpty(bcNews.item_id)) {
                                if (!MemUtils.activePv && !MemUtils.isFullScreen) {  //还没上报前不会一刷就上报新闻
                                    BCNewsReportHelper.getInstance().reportShowNotValid(bcNews, mChannelCode, true);
                                } else {
                                    BCNewsReportHelper.getInstance().reportShowValid(bcNews, mChannelCode);
                                }

                            }
                        } else if (percent > 10 && percent < 50) {  // 离开可视区
                            if (!TextUtils.isEmpty(bcNews.item_id)) {
                                BCNewsReportHelper.getInstance().reportShowNotValid(bcNews, mChannelCode, false);
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            SLog.e("report",e);
        }


    }


    /**
     * Uses each item's half-show timestamp as a timer. Above 50% visible, with the item's key
     * still in the map, the first call only starts the timer. A later call more than 500 ms after
     * it reports the item once and removes its listener and key, so no further reports follow. A
     * flag of 1, from attach or scroll, schedules one recheck after 600 ms with flag -1, so
     * rechecks never schedule more rechecks.
     */
    private void checkShowValid(final View view, int flag) {

        try {
            if (!MemUtils.isListShow) {
                SLog.i("listview not show!");
                return;
            }
            BCNews bcNews = (BCNews) view.getTag();
            if (null != bcNews) {
                int visibilityPercents = getVisibilityPercents(view, bcNews);
                if (visibilityPercents > 50 && map.containsKey(bcNews.ad_id + bcNews.item_id)) {
                    long showTime = bcNews.getHalfShow();

                    // For example, a row attached at t = 0 at 80% starts its timer then; the
                    // recheck at 600 passes 600 > 500 and reports.
                    if (showTime != 0 && Math.abs(System.currentTimeMillis() - showTime) > 500) {
                        SLog.d("onChildView onScrollChanged isAttach:" + flag + bcNews.title + " visible: " + view.getVisibility() + " costTime: " + Math.abs(System.currentTimeMillis() - showTime));
                        // Restarting the timer at report time means a detach within TIME ms of the
                        // report still counts as a short show.
                        bcNews.setHalfShow(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(bcNews.getAdId())) {
                            BCNewsReportHelper.getInstance().reportAdShowValid(bcNews, mChannelCode);
                            ViewTreeObserver.OnScrollChangedListener listener = map.get(bcNews.ad_id + bcNews.item_id);
                            if (null != listener) {
                                view.getViewTreeObserver().removeOnScrollChangedListener(listener);
                                map.remove(bcNews.ad_id + bcNews.item_id);
                            }
                        } else {
                            if (!TextUtils.isEmpty(bcNews.item_id)) {
                                if (!MemUtils.activePv && !MemUtils.isFullScreen) {  //还没上报前不会一刷就上报新闻
                                    BCNewsReportHelper.getInstance().reportShowNotValid(bcNews, mChannelCode, true);
                                } else {
                                    BCNewsReportHelper.getInstance().reportShowValid(bcNews, mChannelCode);
                                }
                            }

                            ViewTreeObserver.OnScrollChangedListener listener = map.get(bcNews.ad_id + bcNews.item_id);
                            if (null != listener) {
                                view.getViewTreeObserver().removeOnScrollChangedListener(listener);
                                map.remove(bcNews.ad_id + bcNews.item_id);
                            }
                        }

                        view.setTag(bcNews);
                    } else {
                        // The timer is started only if it is not already running, so repeated
                        // scroll checks do not push it back.
                        if (showTime == 0) {
                            bcNews.setHalfShow(System.currentTimeMillis());
                        }
                        if (flag == 1) {
                            SLog.d("onChildView postDelayed 600,checkShowValid title:" + bcNews.title + " id: " + bcNews.ad_id + bcNews.item_id);

                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkShowValid(view, -1);
                                }
                            }, 600);
                        }
                    }
                } else {
                    // Rows at 50% or less, or whose key was already removed, only schedule the
                    // delayed recheck.
                    if (flag == 1) {
                        SLog.d("onChildView postDelayed 600,checkShowValid title:" + bcNews.title + " id: " + bcNews.ad_id + bcNews.item_id);

                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkShowValid(view, -1);
                            }
                        }, 600);
                    }
                }
            }
        } catch (Throwable e) {
            SLog.e("checkShowValid ", e);
        }
    }


    /**
     * Marks the divider around one position: hasSplitter is true for index and index - 1. With the
     * default index of 0, only position 0 matches among real positions.
     */
    class DividerSeparator implements Separator {

        public int index;

        public DividerSeparator() {
        }

        @Override
        public boolean hasSplitter(int position) {
            return index == position || index - 1 == position;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }


    /**
     * Failures are logged and not rethrown, so setup continues even when registration fails.
     */
    private void registerEventBus() {
        try {
            EventHelperHolder.instance.registerListener(String.valueOf(hashCode()), this);
        } catch (Throwable throwable) {
            SLog.e("registerEventBus " + (throwable != null ?
                    throwable.getLocalizedMessage() : " throwable is null"));

        }
    }

    /**
     * The tick is compared with this page's channel; a match jumps the list to its first row.
     */
    @Override
    public void onScrollToTop(String tick) {
        if(tick.equals(mChannelCode)){
            //回到顶部
            if(mRvNews != null){
                mRvNews.scrollToPosition(0);
            }
        }
    }

    /**
     * Uses the same hash-code key as registration; failures are logged only.
     */
    private void unregisterEventBus() {
        try {
            EventHelperHolder.instance.unregisterListener(String.valueOf(hashCode()));
        } catch (Throwable throwable) {
            SLog.e("unregisterEventBus " + (throwable != null ?
                    throwable.getLocalizedMessage() : " throwable is null"));

        }
    }

    /**
     * Returns the inflated root, which is this page itself.
     */
    private View getStateViewRoot() {
        return rootView;
    }

}
