package com.lornelio.browser.joke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.account.datalayer.model.UserInfo;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.R;
import com.lornelio.browser.joke.adapter.CommentAdapter;
import com.lornelio.browser.joke.view.JokeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.account.AccountHelper;
import app.joke.listener.CommentCloseListener;
import app.joke.listener.CommentLoadMoreListener;
import app.joke.listener.CommentObserver;
import app.joke.listener.CommentRefreshListener;
import app.joke.listener.CommentScrollListener;
import app.joke.util.VideoScrollManager;
import app.browser.base.util.SignUtils;

/**
 * 我的评论：查看、删除自己发表的评论
 */
public class CommentActivity extends VideoPlayBaseActivity implements CommentAdapter.CommentActionListener {
    public static final String TAG = "CommentActivity";
    public static final String EXTRA_NIGHT_MODE = "night_mode";
    public static final int PAGE_SIZE = 10;

    public boolean nightMode;
    public boolean autoPlay = true;
    public boolean loading;
    public int page = 1;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CommentAdapter adapter;
    public VideoScrollManager playerHelper;
    public View emptyView;

    public static void launch(Context context, boolean nightMode) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_NIGHT_MODE, nightMode);
        context.startActivity(intent);
    }

    @Override
    public String getPlayTag() {
        return TAG;
    }

    /**
     * 删除评论之后：没有评论了就显示空视图
     */
    @Override
    public void onCommentAction(BaseViewHolder helper) {
        if (adapter.getData().isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightMode = getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false);
        JokeView.isNightMode = nightMode;
        initView();
        reloadFromStart(false);
    }

    private void initView() {
        float density = getResources().getDisplayMetrics().density;
        int bg = getResources().getColor(nightMode ? R.color.dark_main_color : R.color.light_main_color);
        int text = getResources().getColor(nightMode ? R.color.dark_text_color : R.color.color222222);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bg);

        FrameLayout titleBar = new FrameLayout(this);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.setting_back_night);
        back.setOnClickListener(new CommentCloseListener(this));
        int size = (int) (48 * density);
        titleBar.addView(back, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.START));
        TextView title = new TextView(this);
        title.setTextColor(text);
        title.setTextSize(17);
        title.setText(R.string.my_comment);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        refreshLayout = new SmartRefreshLayout(this);
        refreshLayout.setId(R.id.joke_refresh_layout);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setAccentColor(text);
        refreshLayout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.joke_list);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setAccentColor(text);
        refreshLayout.addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout.setPrimaryColors(bg);
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(null, this);
        recyclerView.setAdapter(adapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, recyclerView, false);

        int first = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.dip2px(this, 200);
        int last = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.dip2px(this, 200);
        playerHelper = new VideoScrollManager(adapter, R.id.video_player, first, last);
        recyclerView.addOnScrollListener(new CommentScrollListener(this));
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new CommentLoadMoreListener(this));
    }

    /**
     * 从第一页重新加载
     */
    private void reloadFromStart(boolean loadMore) {
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshData(loadMore);
    }

    private void refreshData(boolean loadMore) {
        if (loading) {
            return;
        }
        UserInfo userInfo = AccountHelper.getInstance(this).getUserInfo();
        if (userInfo == null) {
            showEmptyView();
            return;
        }
        loading = true;
        String uid = userInfo.userUid;
        String time = String.valueOf(System.currentTimeMillis());
        // 签名：用户id + 时间戳 + 盐值
        String sign = SignUtils.sign(uid + time + "YOUR_SIGN_SALT");
        DataManagerImpl.SingletonHolder.INSTANCE.getMyJokeCommentList(uid, sign, time, page, PAGE_SIZE)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new CommentObserver(this, loadMore));
    }

    private void showEmptyView() {
        adapter.setEmptyView(emptyView);
    }

    // Entry points for the listener classes in app.joke.listener
    public static SmartRefreshLayout getRefreshLayout(CommentActivity activity) {
        return activity.refreshLayout;
    }

    public static CommentAdapter getAdapter(CommentActivity activity) {
        return activity.adapter;
    }

    public static LinearLayoutManager getLayoutManager(CommentActivity activity) {
        return activity.layoutManager;
    }

    public static void showEmptyView(CommentActivity activity) {
        activity.showEmptyView();
    }

    public static void setLoading(CommentActivity activity, boolean loading) {
        activity.loading = loading;
    }

    public static void nextPage(CommentActivity activity) {
        activity.page++;
    }

    public static boolean isRefreshing(CommentActivity activity) {
        return activity.autoPlay;
    }

    public static void refreshDataFor(CommentActivity activity, boolean loadMore) {
        activity.refreshData(loadMore);
    }

    public static void reloadFromStartFor(CommentActivity activity, boolean loadMore) {
        activity.reloadFromStart(loadMore);
    }
}
