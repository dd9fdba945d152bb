/*
 * Shows one tab of a paged joke feed in a RecyclerView inside a pull-to-refresh layout, and hands
 * video rows to a scroll helper that handles auto-play. onCreate reads the tab type and auto-play
 * flag from the arguments built by newInstance. onViewCreated wires up the views, adapter, refresh
 * and load-more listeners, then restores the request page saved for this tab type, or picks a
 * random start page when none is stored. Refresh and load-more both go through loadData, which
 * requests ten items for the current page off the UI thread and passes the result to an observer
 * holding this fragment. First visibility starts an automatic refresh through scrollToTop.
 */
package com.lornelio.browser.joke.fragment;

import android.support.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bc.account.datalayer.model.UserInfo;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.JokeListResponse;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.JokeDetailsActivity;
import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.lornelio.browser.joke.view.JokeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.account.AccountHelper;
import app.joke.listener2.DownLoadMoreListener;
import app.joke.listener2.JokeListObserver;
import app.joke.listener2.JokeScrollListener;
import app.joke.listener2.UpLoadMoreListener;
import app.joke.util.JokePrefs;
import app.joke.util.VideoScrollManager;
import util.ToastUtils;
import lib.browser.core.utils.CountFormatter;
import f.o.b.r.settings.PreferenceProvider;
import com.lornelio.browser.R;

import java.util.Random;

public class JokeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    public static final String FRAGMENT_TAG = "JokeFragment";
    // 笑话类型：推荐
    public final static int TYPE_RECOMMEND = 0;
    // 笑话类型：视频
    public final static int TYPE_VIDEO = 1;
    // 笑话类型：图片
    public final static int TYPE_PICTURE = 2;
    // 笑话类型：直播
    public final static int TYPE_LIVE = 3;
    public SmartRefreshLayout refreshLayout;
    /**
     * The page sent with the next request; once the view is created it holds the stored or random
     * value, not 1.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public JokeAdapter adapter;
    public VideoScrollManager videoHelper;
    /**
     * Set once the first automatic refresh has been started, so onFragmentFirstVisible and
     * onViewCreated do not both start it.
     */
    public boolean dataInitialized = false;
    public View emptyView;
    public LinearLayoutManager layoutManager;
    public ClassicsHeader header;
    public ClassicsFooter footer;

    // 默认开启自动播放
    public boolean autoPlay = true;
    /**
     * loadingMore records which path started the current request; loading blocks a second request
     * while it is set.
     */
    public boolean loadingMore, loading;
    public int fragmentType;
    /**
     * Mirrors the last visibility callback and is read in onViewCreated.
     */
    public boolean visible;
    public boolean loadMoreEnabled = true;
    /**
     * Full display height in pixels, taken from getRealSize, so it includes the system bars.
     */
    public int screenHeight = 0;

    /**
     * 获取屏幕高度
     **/
    private void initScreenHeight() {
        WindowManager windowManager =
                (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(outSize);
        } else {
            windowManager.getDefaultDisplay().getRealSize(outSize);
        }
        screenHeight = outSize.y;
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        emptyView =
                LayoutInflater.from(getContext()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Paging is driven by the adapter's load-more listener, so the refresh layout's own
        // load-more footer stays off.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new DownLoadMoreListener(this));
        adapter.setOnLoadMoreListener(new UpLoadMoreListener(this), recyclerView);
    }

    /**
     * 初始化视频播放帮助
     */
    private void initVideoHelper() {
        // The play window spans 200dp above and below the screen centre; for example, a 1920px
        // screen at density 3 gives 960 minus and plus 600, that is 360 to 1560.
        int firstVisiblePosition = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 200);
        int lastVisiblePosition = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.dip2px(getActivity(), 200);
        //创建对象
        videoHelper = new VideoScrollManager(adapter, R.id.video_player,
                firstVisiblePosition, lastVisiblePosition);
        //设置滚动监听器
        recyclerView.addOnScrollListener(new JokeScrollListener(JokeFragment.this));
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        loadingMore = true;
        loadData();

    }

    /**
     * 刷新加载数据
     */
    private void refreshData() {
        loadingMore = false;
        loadData();
    }

    /**
     * 应用空视图
     */
    private void applyEmptyView() {
        adapter.setEmptyView(emptyView);
    }

    /**
     * 初始化随机页面
     */
    private void initRandomPage() {
        String key = "joke_request_page_random";
        int randNumber = 1;
        try {
            String defaultValue = "1&30";
            // 读取一个配置参数，格式x&y
            String value = PreferenceProvider.getString(key, defaultValue);
            // 计算出x和y之间的随机数，返回给randNumber
            randNumber = randomInRange(value);
        } catch (Exception e) {
            // A malformed stored value (no '&', a non-number, or y smaller than x) throws, and the
            // default range is used instead.
            randNumber = randomInRange("1&30");
        }
        page = randNumber;
        // The page is stored per tab type, so each tab keeps its own page; onViewCreated reads the
        // same key.
        String pageIndexKey = "sp_key_joke_request_page_index" + fragmentType;
        {
            // 将随机页码，本地存储
            JokePrefs.putInt(
                    getContext(),
                    pageIndexKey,
                    page);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the tab keeps type 0, and autoPlay keeps its default of true.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragmentType");
            autoPlay = getArguments().getBoolean("autoPlay");
        }
        initScreenHeight();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.joke_fragment, container, false);
        return view;
    }

    @Override
    public void onFragmentFirstVisible() {
        // When this is called from BaseFragment.onViewCreated before refreshLayout has been found,
        // dataInitialized stays false and the refresh is left for this class's onViewCreated to
        // start.
        if (refreshLayout != null) {
            scrollToTop();
            dataInitialized = true;
        } else {
            dataInitialized = false;
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        visible = isVisible;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long progress = 0;
        // Rows without a player pass progress 0; for video rows the current play position is
        // passed on to the details screen.
        MyStandardVideoPlayer myStandardVideoPlayer = (MyStandardVideoPlayer) view.findViewById(R.id.video_player);
        if (myStandardVideoPlayer != null) {
            progress = myStandardVideoPlayer.getCurrentPositionWhenPlaying();
        }
        JokeDetailsActivity.launch(getContext(), this.adapter.getItem(position), progress, autoPlay,
                2, position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header = (ClassicsHeader) view.findViewById(R.id.header);

        footer = (ClassicsFooter) view.findViewById(R.id.footer);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Catches the first-visible call that ran inside super.onViewCreated while refreshLayout
        // was still null.
        if (visible && !dataInitialized) {
            scrollToTop();
            dataInitialized = true;
        }
        adapter = new JokeAdapter(null, autoPlay, getActivity());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(-1);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this);
        applyTheme();
        initRefresh();
        initVideoHelper();
        initEmptyView();

        String pageIndexKey = "sp_key_joke_request_page_index" + fragmentType;
        int pageIndex = JokePrefs.getInt(
                getContext(),
                pageIndexKey,
                -1);
        page = pageIndex;
        // -1 is the default read above and means no page has been saved for this tab yet.
        if (pageIndex == -1) {
            initRandomPage();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public int getScrollDistance() {
        // Approximates the distance by assuming every item above has the height of the first
        // visible one; for example, position 3, height 200 and top -50 give 3*200+50 = 650.
        int itemPosition = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.findViewByPosition(itemPosition);

        int itemHeight = v.getHeight();
        return itemPosition * itemHeight - v.getTop();
    }

    /**
     * Calculates a random number in range [x,y], both included
     *
     * @param xAndy range written as "x&y"
     * @return calculated random number in both x and y limits
     */
    private int randomInRange(String xAndy) {
        // x & y 用来标记区间[x,y]
        String[] tmp = xAndy.split("&");
        int x = Integer.parseInt(tmp[0]);
        int y = Integer.parseInt(tmp[1]);
        Random rand = new Random();
        // nextInt(y - x + 1) yields 0 to y-x, then x shifts it; for "1&30" that gives 1 to 30
        // inclusive.
        return rand.nextInt(y - x + 1) + x;
    }

    public void updateLikeState(Intent data) {
        int mPosition = data.getIntExtra(
                "JOKE_LIST_POSITION",
                -1);
        // -1 means the result carries no list position, so nothing is updated.
        if (mPosition == -1) {
            return;
        }
        // The row must currently be laid out at this position. The data object is changed in
        // place, so a later rebind keeps the new state.
        BaseViewHolder holder =
                (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(mPosition);
        JokeListResponse listData = (JokeListResponse) adapter.getData().get(mPosition);

        boolean wasLiked = listData.hasLiked;
        listData.hasLiked = data.getBooleanExtra(
                "HAS_LIKE",
                listData.hasLiked);
        listData.hasCollected = data.getBooleanExtra(
                "HAS_COLLECT",
                listData.hasCollected);
        // The count changes only on a real switch; for example, 10 likes, not liked before and
        // liked now gives 11, while an unchanged state leaves it at 10.
        if (listData.hasLiked && !wasLiked) {
            listData.likeCount++;
        } else if (!listData.hasLiked && wasLiked) {
            listData.likeCount--;
        }
        holder.setText(
                R.id.tv_like_count,
                CountFormatter.format(listData.likeCount));
        ImageView likeCount = (ImageView) holder.getView(R.id.image_like_count);
        // The theme icon is set first and then replaced by the liked icon, so a liked row looks
        // the same in both themes; the collect icon below follows the same pattern.
        likeCount.setImageResource(
                JokeView.isNightMode ? R.drawable.like_night : R.drawable.like);
        if (listData.hasLiked) {
            likeCount.setImageResource(R.drawable.liked);
        }

        ImageView collectIv = (ImageView) holder.getView(R.id.image_collect);
        collectIv.setImageResource(
                JokeView.isNightMode ? R.drawable.collect_night : R.drawable.collect);
        if (listData.hasCollected) {
            collectIv.setImageResource(R.drawable.collected);
        }

    }

    public static JokeFragment newInstance(int type, boolean autoPlay) {
        JokeFragment jokeFragment = new JokeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", type);
        bundle.putBoolean("autoPlay", autoPlay);
        jokeFragment.setArguments(bundle);
        return jokeFragment;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // While a request is in flight, every new call only shows a toast. loading is set here and
        // stays true until something clears it.
        if (loading) {
            ToastUtils.show(R.string.loading_try_later, 0);
            return;
        }
        loading = true;
        // A signed-out user sends an empty user id.
        String userId = "";
        UserInfo mUserInfo = AccountHelper.getInstance(getContext()).getUserInfo();
        if (mUserInfo != null) {
            userId = mUserInfo.userUid;
        }
        // Asks for ten items of the current page for this tab type; the request runs on the io
        // scheduler and the observer is called on the UI scheduler.
        DataManagerImpl.SingletonHolder.INSTANCE
                .getJokeList1(userId, page, 10, fragmentType)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new JokeListObserver(this));
    }

    public void applyTheme() {
        boolean isNightMode = JokeView.isNightMode;
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(
                    isNightMode ? R.color.dark_main_color : R.color.light_main_color);
        }
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(
                    isNightMode ? getResources().getColor(R.color.dark_main_color) :
                            getResources().getColor(R.color.light_main_color));
            refreshLayout.setPrimaryColors(
                    isNightMode ? getResources().getColor(R.color.dark_main_color) :
                            getResources().getColor(R.color.light_main_color));
        }
        if (header != null && footer != null) {
            header.setAccentColor(
                    isNightMode ? getResources().getColor(R.color.dark_text_color) :
                            getResources().getColor(R.color.color222222));
            footer.setAccentColor(
                    isNightMode ? getResources().getColor(R.color.dark_text_color) :
                            getResources().getColor(R.color.color222222));
        }
        if (adapter != null) {
            // Rebinds every row so each one picks up the static night-mode flag.
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            // Jumps to the first row and closes any pending load-more before starting an automatic
            // refresh with no delay.
            refreshLayout.finishLoadMore(0);
            refreshLayout.autoRefresh(0, 400, 1.0f, false);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Before the view exists only this field changes, and onViewCreated then passes it to the
        // new adapter.
        this.autoPlay = autoPlay;
        if (adapter != null) {
            adapter.setAutoPlay(autoPlay);
        }
    }

    // Entry points for the listener classes in app.joke.listener2
    public static void refreshDataFor(JokeFragment fragment) {
        fragment.refreshData();
    }

    public static void loadMoreDataFor(JokeFragment fragment) {
        fragment.loadMoreData();
    }

    public static void applyEmptyViewFor(JokeFragment fragment) {
        fragment.applyEmptyView();
    }

    public static void initRandomPageFor(JokeFragment fragment) {
        fragment.initRandomPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
