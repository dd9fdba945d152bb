package app.joke.listener2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelio.browser.joke.fragment.JokeFragment;

import app.resources4.AnalyticsTracker;

/**
 * 上拉加载更多
 */
public class UpLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final JokeFragment fragment;

    public UpLoadMoreListener(JokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        if (!fragment.loadMoreEnabled) {
            fragment.adapter.loadMoreEnd();
            return;
        }
        AnalyticsTracker.logEvent(fragment.getContext(), "loadingmore_joke_up");
        JokeFragment.loadMoreDataFor(fragment);
    }
}
