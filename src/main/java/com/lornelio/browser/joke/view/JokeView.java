package com.lornelio.browser.joke.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;
import com.lornelio.browser.joke.adapter.JokeFragmentPagerAdapter;
import com.lornelio.browser.joke.fragment.JokeFragment;

import java.util.ArrayList;
import java.util.List;

import app.resources4.AnalyticsTracker;
import app.joke.dialog.VideoPlayDialog;
import app.joke.listeners2.JokeNetworkCallback;
import app.joke.listeners2.JokePageChangeListener;
import app.joke.listeners2.JokeRefreshClickListener;
import app.joke.listeners2.JokeTabSelectListener;
import app.joke.listeners2.NetworkChangeReceiver;
import f.o.b.r.settings.PreferenceProvider;

/**
 * 笑话首页：推荐 / 视频 / 图片三个频道（TabLayout + ViewPager），作为浏览器首页内容显示。
 */
public class JokeView extends LinearLayout {
    public static final String TAG = "JokeView";

    /** 夜间模式（全部笑话页面共用） */
    public static boolean isNightMode;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView titleText;
    public View indicator;
    public ImageView refreshButton;
    public List<JokeFragment> fragments = new ArrayList<>();
    public JokeFragmentPagerAdapter pagerAdapter;
    public boolean autoPlay;
    public NetworkChangeReceiver networkReceiver;

    public JokeView(Context context) {
        this(context, null);
    }

    public JokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        autoPlay = PreferenceProvider.getBoolean("joke_auto_play", true);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout topBar = new FrameLayout(context);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        topBar.addView(titleText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
        tabLayout = new TabLayout(context);
        tabLayout.setId(R.id.joke_tab_layout);
        topBar.addView(tabLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        refreshButton = new ImageView(context);
        refreshButton.setImageResource(R.drawable.joke_refresh);
        refreshButton.setOnClickListener(new JokeRefreshClickListener(this));
        int size = (int) (40 * density);
        topBar.addView(refreshButton, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        indicator = new View(context);
        indicator.setBackgroundResource(R.color.joke_tab_indicator);
        indicator.setLayoutParams(new LayoutParams((int) (16 * density), (int) (3 * density)));

        viewPager = new ViewPager(context);
        viewPager.setId(R.id.joke_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        fragments.add(JokeFragment.newInstance(JokeFragment.TYPE_RECOMMEND, autoPlay));
        fragments.add(JokeFragment.newInstance(JokeFragment.TYPE_VIDEO, autoPlay));
        fragments.add(JokeFragment.newInstance(JokeFragment.TYPE_PICTURE, autoPlay));
        if (context instanceof FragmentActivity) {
            pagerAdapter = new JokeFragmentPagerAdapter(context,
                    ((FragmentActivity) context).getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(fragments.size());
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new JokeTabSelectListener(this, titleText, indicator));
        viewPager.addOnPageChangeListener(new JokePageChangeListener(this));
        applyTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnalyticsTracker.startJokeTiming();
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver(this);
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // 移动网络下先询问是否自动播放视频
        if (autoPlay && NetUtils.isMobileConnected(getContext())) {
            new VideoPlayDialog(getContext(), new JokeNetworkCallback(this)).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnalyticsTracker.reportJokeResidenceTime(getContext());
        if (networkReceiver != null) {
            try {
                getContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }
    }

    /**
     * 切换夜间模式
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        applyTheme();
        for (JokeFragment fragment : fragments) {
            fragment.applyTheme();
        }
    }

    public void applyTheme() {
        int bg = getResources().getColor(isNightMode ? R.color.dark_main_color : R.color.light_main_color);
        int text = getResources().getColor(isNightMode ? R.color.dark_text_color : R.color.color222222);
        setBackgroundColor(bg);
        titleText.setTextColor(text);
        tabLayout.setBackgroundColor(bg);
        tabLayout.setTabTextColors(text, text);
    }

    /**
     * 网络可用时加载当前页面（当前页面还没有数据时）
     */
    public void loadCurrentPage() {
        if (fragments.isEmpty()) {
            return;
        }
        JokeFragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment.adapter == null || fragment.adapter.getData().isEmpty()) {
            fragment.scrollToTop();
        }
    }

    public static TabLayout getTabLayout(JokeView view) {
        return view.tabLayout;
    }

    public static List<JokeFragment> getFragments(JokeView view) {
        return view.fragments;
    }

    public static ViewPager getViewPager(JokeView view) {
        return view.viewPager;
    }

    public static boolean isAutoPlay(JokeView view) {
        return view.autoPlay;
    }

    public static void setAutoPlayEnabled(JokeView view, boolean autoPlay) {
        view.autoPlay = autoPlay;
    }

    public static void loadCurrentPage(JokeView view) {
        view.loadCurrentPage();
    }
}
