package app.joke.listener2;

import com.lornelio.browser.joke.fragment.JokeFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.resources4.AnalyticsTracker;

/**
 * 下拉刷新：重新加载笑话列表
 */
public class DownLoadMoreListener implements OnRefreshListener {

    public final JokeFragment fragment;

    public DownLoadMoreListener(JokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AnalyticsTracker.logEvent(fragment.getContext(), "refresh_joke_down");
        JokeFragment.refreshDataFor(fragment);
    }
}
